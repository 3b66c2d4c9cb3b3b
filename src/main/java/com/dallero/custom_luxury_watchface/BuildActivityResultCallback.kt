/*
 * Handles activity results for the build screen, branching on classId. With 0, it takes the
 * document URI returned by the picker and writes a container: a marker, three lengths, then the
 * encoded dial JSON, the optional dial image and a JPEG preview. Any other classId decodes a
 * picked image and hands it to the dial page, which resizes it. Both branches do nothing unless
 * the result is RESULT_OK with a data URI.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dallero.custom_luxury_watchface.view_pager.DialPage
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.utils.Security
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.time.ZonedDateTime
import kotlin.random.Random

/**
 * classId is fixed at construction, so one instance serves either saving or image picking, never
 * both.
 */
class BuildActivityResultCallback(private val activity: BuildActivity, private val classId: Int): ActivityResultCallback<ActivityResult> {
    @Suppress("DEPRECATION")
    override fun onActivityResult(result: ActivityResult) {
        when(this.classId) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.data?.apply {
                        if (path != null) {
                            // openOutputStream can return null for a URI it cannot open, and in
                            // that case nothing is written.
                            activity.contentResolver.openOutputStream(this).let { output ->
                                if (null != output) {
                                    val security = activity.security
                                    // The JSON form of the dial data is stamped with the resource
                                    // version and the current time in epoch seconds.
                                    val dialToWrite = JsonDialData(activity.dialData).apply {
                                        version = activity.resources.getInteger(R.integer.version)
                                        lastModificationDate = ZonedDateTime.now().toEpochSecond()
                                    }
                                    var images: ByteArray? = null
                                    try {
                                        if (activity.dialData.originalDial != null) {
                                            val picBOS = ByteArrayOutputStream()
                                            // 413 random bytes precede the PNG data
                                            picBOS.write(Random.nextBytes(413))
                                            activity.dialData.originalDial!!.compress(Bitmap.CompressFormat.PNG, 100, picBOS)
                                            images = picBOS.toByteArray()
                                            // The SHA-1 covers the random prefix plus the PNG, so
                                            // it matches the exact bytes written below; each of
                                            // the 20 digest bytes becomes two hex digits (for
                                            // example -1 becomes ff), giving 40 characters.
                                            dialToWrite.pictureHash = MessageDigest.getInstance("SHA1").digest(images).joinToString("") { "%02x".format(it) }
                                        }
                                        // The mac is taken only after version, date and
                                        // pictureHash are set, so it is derived from the values
                                        // that get serialized.
                                        dialToWrite.mac = security.getDialDataHashMac(dialToWrite)
                                        val encodedJson = security.encodeDialData(Gson().toJson(dialToWrite).toByteArray())
                                        // The preview is re-rendered after resetMuteMode so the
                                        // JPEG below reflects that state instead of an older
                                        // previewBitmap.
                                        activity.render.resetMuteMode()
                                        activity.renderPreview()
                                        val previewBOS = ByteArrayOutputStream()
                                        activity.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 80, previewBOS)
                                        val preview = previewBOS.toByteArray().apply { previewBOS.close() }

                                        if (encodedJson.size > Int.MAX_VALUE || (images != null && images.size > Int.MAX_VALUE) || preview.size > Int.MAX_VALUE) {
                                            output.close()
                                        } else {
                                            // Layout: the ASCII marker comes first. Next come the
                                            // lengths of the JSON, the image (0 when there is no
                                            // original dial) and the preview, each written through
                                            // Security.longToByteArray. The three blobs follow in
                                            // that same order, so a reader can split them by the
                                            // lengths.
                                            output.write(".CLW....".toByteArray())
                                            output.write(Security.longToByteArray(encodedJson.size.toLong()))
                                            output.write(Security.longToByteArray((images?.size ?: 0).toLong()))
                                            output.write(Security.longToByteArray(preview.size.toLong()))
                                            output.write(encodedJson)
                                            images?.let { output.write(it) }
                                            output.write(preview)
                                            output.close()
                                        }
                                    } catch (e: Exception) {
                                        // Any failure while encoding, rendering or writing is only
                                        // logged under the saveBuild tag; the stream is still
                                        // closed and the user gets no message.
                                        Log.println(Log.ERROR, "saveBuild", e.stackTraceToString())
                                        output.close()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Image picking result: the decoded bitmap replaces the dial page's raw dial.
                val dialPage: DialPage = activity.dialPage
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data?.data
                    if (data != null) {
                        // ImageDecoder needs API 28. Older versions use the deprecated MediaStore
                        // call, which is why deprecation is suppressed. The preview canvas is a
                        // software one, so ImageDecoder is asked for a software bitmap.
                        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                ImageDecoder.decodeBitmap(ImageDecoder.createSource(dialPage.context.contentResolver, data)) { decoder, _, _ ->
                                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                                }
                            } catch (e: Exception) {
                                // A decode failure logs and returns, leaving rawDial and the
                                // current dial as they were.
                                Log.println(Log.ERROR, "ImageDecoder.decodeBitmap", e.toString())
                                return
                            }
                        } else {
                            try {
                                MediaStore.Images.Media.getBitmap(dialPage.context.contentResolver, data)
                            } catch (e: Exception) {
                                Log.println(Log.ERROR, "MediaStore.Images.Media.getBitmap", e.toString())
                                return
                            }
                        }
                        dialPage.rawDial = bitmap
                        dialPage.resizeDial()
                    }
                }
            }
        }
    }
}
