/*
 * Starts the activity that the manifest marks as launcher under Robolectric, draws its decor view
 * into a bitmap and writes it as a PNG to the screenshot system property or target/launch.png.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: runs the launcher activity in its host, Robolectric, and writes a PNG of the
 * screen it opens (-Dscreenshot=path, default target/launch.png). Run with `-Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Resolved from the manifest, so the test starts whichever activity is the launcher rather
        // than naming one.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Uses the decor view's size after setup and idle; NATIVE graphics mode makes draw produce
        // real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot", "target/launch.png"))
        // Creates missing parent directories so the default relative path works from a clean
        // checkout.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${cls.simpleName}; screenshot: ${file.absolutePath}")
    }
}
