/*
 * Launches MainActivity through the launcher intent and checks its tile strip. The strip has an
 * add tile first, then one tile per file in filesDir/previews, newest first by last-modified time.
 * The add tile and the listed buttons start BuildActivity; a dial tile passes its preview file
 * name as the dialData extra. A result from BuildActivity makes the strip reload from previews.
 * The first launch also starts PopupWearOs5Activity, and a later launch in the same test does not.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.Button
import com.google.android.gms.wearable.internal.zzdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J1: the main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        zzdb.store.clear()
    }

    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Writes a 4×4 PNG and sets its modified time, which orders the tiles: a preview at 2_000_000
     * comes before one at 1_000_000.
     */
    private fun savePreview(name: String, modified: Long) = File(app.filesDir, "previews/$name").apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        setLastModified(modified)
    }

    private fun startedBuild(main: MainActivity): Intent {
        val started = shadowOf(main).nextStartedActivity
        assertEquals(BuildActivity::class.java.name, started.component!!.className)
        return started
    }

    @Test
    fun startShowsAddTileAndPopupOnce() {
        val main = launch()
        assertEquals(1, main.scrollLinearLayout.childCount)
        assertEquals(app.getString(R.string.new_dial), main.scrollLinearLayout.getChildAt(0).contentDescription)
        // The first launch also starts the popup; it is consumed here so the clicks below are read
        // next.
        assertEquals(PopupWearOs5Activity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.scrollLinearLayout.getChildAt(0).performClick()
        // The add tile starts BuildActivity without dialData, so a new dial is built.
        assertFalse(startedBuild(main).hasExtra("dialData"))
        for (id in listOf(R.id.button, R.id.button_first, R.id.button_first2, R.id.button_first3, R.id.button2)) {
            main.findViewById<Button>(id).performClick()
            startedBuild(main)
        }

        // A second launch in the same test starts nothing, so the popup shows only on the first
        // launch.
        assertNull(shadowOf(launch()).nextStartedActivity)
    }

    @Test
    fun dialTilesNewestFirstAndRebuiltAfterBuild() {
        savePreview("older", 1_000_000L)
        savePreview("newer", 2_000_000L)
        val main = launch()
        shadowOf(main).nextStartedActivity // the first-launch popup
        // Three children: the add tile, then "newer" and "older".
        assertEquals(3, main.scrollLinearLayout.childCount)
        main.scrollLinearLayout.getChildAt(1).performClick()
        val build = startedBuild(main)
        assertEquals("newer", build.getStringExtra("dialData"))

        // BuildActivity saved a third dial: the list is rebuilt, each tile once
        savePreview("third", 3_000_000L)
        // Answers BuildActivity with RESULT_OK after "third" was saved, which must reload the
        // strip from previews.
        shadowOf(main).receiveResult(build, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        // Four children: the add tile plus the three previews, with "third" as the newest at index
        // 1.
        assertEquals(4, main.scrollLinearLayout.childCount)
        main.scrollLinearLayout.getChildAt(1).performClick()
        assertEquals("third", startedBuild(main).getStringExtra("dialData"))
    }
}
