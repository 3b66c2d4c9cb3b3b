package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Picks [picture] as the dial through the dial page's button and the image picker's result. */
internal fun BuildActivity.pickPicture(picture: Bitmap) {
    val file = File(cacheDir, "picked.png")
    file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    pickFile(file)
}

/** Picks [file] as the dial picture through the dial page's button and the image picker's result. */
internal fun BuildActivity.pickFile(file: File) {
    dialPage.view.findViewById<View>(R.id.selectDialButton)!!.performClick()
    val picker = shadowOf(this).nextStartedActivityForResult
    assertEquals(Intent.ACTION_PICK, picker.intent.action)
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** A plain picture of [width] x [height] in one [color]. */
internal fun solidPicture(width: Int, height: Int, color: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
