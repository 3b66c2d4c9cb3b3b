/*
 * Saves the dial being built in BuildActivity to app-private storage, once the pack check lets it
 * through. The source picture is written to "pictures" under the SHA-1 of its PNG bytes, preceded
 * by random bytes. The JSON of a JsonDialData record, stamped and given a mac, is encoded and
 * written to "dials" under the SHA-1 of the plain JSON, and a JPEG preview goes to "previews"
 * under that same name. Files under the previous filename are removed first. On success the
 * activity finishes; on any exception it logs, shows a toast and stays open.
 */
package com.dallero.custom_luxury_watchface

import android.app.AlertDialog
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.utils.Utils
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.time.ZonedDateTime
import kotlin.random.Random

 suspend fun saveBuild(bap: BuildActivity) {
        // Only the else branch saves. Code 1 returns with no dialog, and codes 2 and 3 show a
        // message whose OK listener is built with that same code.
        when (Utils.checkPaidPacks(bap.dialData, bap.billingUtility)) {
            1 -> {}
            2 -> {
                AlertDialog.Builder(bap.context).setMessage(bap.getString(R.string.error_msg_network))
                    .setPositiveButton(R.string.ok, bap.buildOkListener(2)).create().show()
            }
            3 -> {
                AlertDialog.Builder(bap.context).setMessage(bap.getString(R.string.error_msg_missing_pack))
                    .setPositiveButton(
                        R.string.ok,
                        bap.buildOkListener(3)
                    ).create().show()
            }
            else -> {
                val dialData = bap.dialData
                val security = bap.security
                // The version and the modification time, in epoch seconds, are stamped on
                // dialBackup, the record that gets serialized.
                val dialBackup = JsonDialData(dialData)
                dialBackup.version = bap.resources.getInteger(R.integer.version)
                dialBackup.lastModificationDate = ZonedDateTime.now().toEpochSecond()

                try {
                    var picturesDiff = false

                    if (bap.dialData.originalDial != null) {
                        val pictureByte = ByteArrayOutputStream()
                        // The hash is taken over the plain PNG bytes made here, before any
                        // padding, so the same picture always maps to the same file name. In the
                        // hex string, a byte of -1 masked with 0xff becomes 255, giving "ff";
                        // without the mask %02x would print "ffffffff".
                        bap.dialData.originalDial!!.compress(Bitmap.CompressFormat.PNG, 100, pictureByte)
                        val pictureArray = pictureByte.toByteArray()

                        val digest = MessageDigest.getInstance("SHA1")
                        val pictureDigested = digest.digest(pictureArray)
                        dialBackup.pictureHash =
                            pictureDigested.joinToString("") { String.format("%02x", it.toInt() and 0xff) }

                        val pictureDirectory = File(bap.filesDir, "pictures")
                        if (!pictureDirectory.exists())
                            pictureDirectory.mkdirs()

                        // picturesDiff is true only when the new hash differs from
                        // originalPictureHash, and only then is checkUnusedPictures run at the
                        // end.
                        bap.pictureStored = dialBackup.pictureHash; picturesDiff = bap.originalPictureHash != dialBackup.pictureHash

                        val picturePath = dialBackup.pictureHash
                        val pictureFile = File(pictureDirectory, picturePath)

                        // A file already stored under this hash is reused without being rewritten,
                        // since an equal hash means equal PNG content.
                        if (!pictureFile.exists()) {
                            var fos: FileOutputStream?

                            pictureFile.createNewFile()
                            fos = FileOutputStream(pictureFile)
                            try {
                                // random padding written before the PNG data
                                val rand = ByteArray(413)
                                Random.nextBytes(rand)
                                fos.write(rand)

                                bap.dialData.originalDial!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            } catch (e: Exception) {
                                // a partial file under this hash would be reused as is by later saves
                                pictureFile.delete()
                                throw e
                            } finally {
                                fos.close()
                            }
                        }
                    }

                    // mac is computed from dialBackup after pictureHash, version and date are set.
                    // It must be assigned before toJson so that it is part of the serialized JSON.
                    dialBackup.mac = security.getDialDataHashMac(dialBackup)
                    val dialDataString = Gson().toJson(dialBackup)
                    val dialDataByte = dialDataString.toByteArray()

                    // Only the encoded bytes reach the disk, but the file name below is derived
                    // from the plain JSON bytes.
                    val encodedByte = security.encodeDialData(dialDataByte)

                    val dialDirectory: File
                    // A non-empty filename means the dial was saved before. Its old dial and
                    // preview files are deleted because the new name is recomputed from content
                    // that includes this save's timestamp.
                    if (bap.dialData.filename.isNotEmpty()) {
                        val previewdirectory = File(bap.filesDir, "previews")
                        if (previewdirectory.exists()) {
                            val previewFile = File(previewdirectory, bap.dialData.filename)
                            if (previewFile.exists())
                                previewFile.delete()
                        }
                        dialDirectory = File(bap.filesDir, "dials")
                        if (dialDirectory.exists()) {
                            val dialFile = File(dialDirectory, bap.dialData.filename)
                            if (dialFile.exists())
                                dialFile.delete()
                        } else
                            dialDirectory.mkdirs()
                    } else {
                        dialDirectory = File(bap.filesDir, "dials")
                        if (!dialDirectory.exists())
                            dialDirectory.mkdirs()
                    }

                    val digest = MessageDigest.getInstance("SHA1")
                    val digested = digest.digest(dialDataByte)
                    // filename is reassigned here and shared by the dial file and the preview, for
                    // example dials/<hash> and previews/<hash>. This keeps the pair linked for the
                    // deletion step on the next save.
                    bap.dialData.filename =
                        digested.joinToString("") { String.format("%02x", it.toInt().and(0xff)) }
                    val dialFile = File(dialDirectory, bap.dialData.filename)
                    var fos: FileOutputStream?

                    if (dialFile.exists())
                        dialFile.delete()
                    dialFile.createNewFile()
                    fos = FileOutputStream(dialFile)
                    fos.use { it.write(encodedByte) }

                    // The preview is rendered only at this point, after mute mode is reset. It is
                    // written from previewBitmap as a JPEG at quality 80.
                    bap.render.resetMuteMode()
                    bap.renderPreview()

                    val previewdirectory = File(bap.filesDir, "previews")
                    if (!previewdirectory.exists())
                        previewdirectory.mkdirs()
                    val previewFile = File(previewdirectory, bap.dialData.filename)
                    if (previewFile.exists())
                        previewFile.delete()
                    previewFile.createNewFile()
                    fos = FileOutputStream(previewFile)
                    fos.use { bap.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }

                    if (picturesDiff)
                        bap.checkUnusedPictures()
                } catch (e: Exception) {
                    // A failure keeps the activity open, with the dial still in it, so that it can
                    // be saved again.
                    Log.println(Log.ERROR, "saveBuild", e.stackTraceToString())
                    Toast.makeText(bap, bap.getString(R.string.error_msg), Toast.LENGTH_SHORT).show()
                    return
                }

                // This is reached only when every write above succeeded.
                bap.finishActivity(true)
            }
        }
    }
