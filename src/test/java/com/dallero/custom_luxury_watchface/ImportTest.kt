/*
 * Exports a dial from BuildActivity into .clwf files under cacheDir, then imports them into
 * MainActivity through the menu's document picker or an ACTION_VIEW intent. A success turns the
 * mainLayout border green, writes one file into each of dials, pictures and previews, and adds a
 * tile. It also gives zzdb.store one key per written file, whose path is "/dir/name". A refusal
 * shows a toast, turns the border red and writes nothing. variant rebuilds an exported file with
 * edited dial JSON to cause each kind of refusal. await pumps the main looper because imports
 * finish on background threads.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.utils.Security
import com.google.android.gms.wearable.internal.zzdb
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FilterInputStream
import java.nio.ByteBuffer
import java.time.Duration

/** J6: importing a .clwf dial through the menu's document picker or a VIEW intent, and its refusals. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The directories an import writes into: each success must add one file to every one of them,
     * and each refusal must leave all three empty.
     */
    private val dirs = listOf("dials", "pictures", "previews")

    /**
     * Clearing after every test keeps counts such as the six keys checked below from including
     * another test's files.
     */
    @After
    fun clear() = zzdb.store.clear()

    /** A new BuildActivity whose dial has a picture picked through its dial page. */
    private fun buildWithPicture(): BuildActivity {
        val build = Robolectric.buildActivity(BuildActivity::class.java).setup().get()
        // Runs the activity's posted setup before a picture is picked through the dial page.
        shadowOf(Looper.getMainLooper()).idle()
        build.pickPicture(solidPicture(60, 40, Color.BLUE))
        return build
    }

    /** Exports the dial through the build screen's export button into the document [name]. */
    private fun export(build: BuildActivity, name: String): File {
        build.findViewById<ImageButton>(R.id.deleteDialButton2).performClick()
        val create = shadowOf(build).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        val file = File(app.cacheDir, name)
        shadowOf(build).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return file
    }

    private fun start(intent: Intent? = null): MainActivity {
        // With an intent, MainActivity starts as if a document had been opened with it; without
        // one, as a plain launch.
        val main = (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun importThroughMenu(main: MainActivity, file: File) {
        // Resetting the toast count lets callers wait for the first toast of this import alone.
        ShadowToast.reset()
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_import))
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun borderRgb(main: MainActivity) =
        (main.findViewById<View>(R.id.mainLayout).background as StrokeColorDrawable).strokeColor and 0xFFFFFF

    /** Runs the import's posted work until [done]. */
    private fun await(done: () -> Boolean) {
        // Polls up to 300 rounds of 20 ms sleep, about 6 s in all, then fails with an
        // AssertionError if done never held.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the import gave no result")
    }

    /**
     * Gives an empty list when the directory has not been created yet.
     */
    private fun files(dir: String) = File(app.filesDir, dir).list()?.toList().orEmpty()

    @Test
    fun acceptedThroughMenuAndViewIntent() {
        val build = buildWithPicture()
        val first = export(build, "first.clwf")
        val second = export(build, "second.clwf")

        val main = start()
        importThroughMenu(main, first)
        await { borderRgb(main) == Color.GREEN and 0xFFFFFF }
        // the border widens, fades out and is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(0.0f, (main.findViewById<View>(R.id.mainLayout).background as StrokeColorDrawable).strokeWidth)
        for (dir in dirs) assertEquals(dir, 1, files(dir).size)
        // Two children: the add tile and the imported dial's ImageView tile.
        assertEquals(2, main.scrollLinearLayout.childCount)
        assertTrue(main.scrollLinearLayout.getChildAt(1) is ImageView)
        // The set of zzdb.store key paths must equal exactly the set of "/dir/name" paths of the
        // written files.
        assertEquals(dirs.flatMap { dir -> files(dir).map { "/$dir/$it" } }.toSet(), zzdb.store.keys.map { it.path }.toSet())

        // a .clwf opened with the app, whose provider hands the data on in small chunks
        val uri = Uri.parse("content://downloads/second.clwf")
        // Every read returns at most 1000 bytes, so the import must keep reading until it has the
        // whole document rather than rely on one read.
        val chunks = object : FilterInputStream(second.inputStream()) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, minOf(len, 1000))
        }
        shadowOf(app.contentResolver).registerInputStream(uri, chunks)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream")
        // Checks that the manifest routes a VIEW of application/octet-stream to MainActivity, as a
        // file manager would.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val opened = start(view)
        await { borderRgb(opened) == Color.GREEN and 0xFFFFFF }
        for (dir in dirs) assertEquals(dir, 2, files(dir).size)
        assertEquals(3, opened.scrollLinearLayout.childCount)
        // Six keys: one for each of the three files of each of the two imported dials.
        assertEquals(6, zzdb.store.size)
    }

    /** [file] with its dial JSON changed by [edit], the MAC recomputed when [remac]. */
    private fun variant(file: File, name: String, remac: Boolean, edit: (JsonObject) -> Unit): File {
        val bytes = file.readBytes()
        // Bytes 8 to 31 hold three 8-byte lengths; sizes[0] is the length of the encoded dial
        // JSON, which starts at byte 32.
        val sizes = (1..3).map { ByteBuffer.wrap(bytes, it * 8, 8).long.toInt() }
        val security = Security()
        val json = Gson().fromJson(String(security.decodeDialData(bytes.copyOfRange(32, 32 + sizes[0]))), JsonObject::class.java)
        edit(json)
        val data = Gson().fromJson(json, JsonDialData::class.java)
        // Without remac the old MAC stays, so the edited JSON no longer matches it.
        if (remac) data.mac = security.getDialDataHashMac(data)
        val encoded = security.encodeDialData(Gson().toJson(data).toByteArray())
        return File(app.cacheDir, name).apply {
            // The rebuilt file has the same first 8 bytes, the new encoded length in place of
            // sizes[0], the other two lengths unchanged, the new encoded JSON, then every byte
            // that followed the old JSON.
            writeBytes(bytes.copyOfRange(0, 8) + Security.longToByteArray(encoded.size.toLong()) + bytes.copyOfRange(16, 32) +
                encoded + bytes.copyOfRange(32 + sizes[0], bytes.size))
        }
    }

    @Test
    fun refusalsShowTheirMessageAndWriteNothing() {
        val file = export(buildWithPicture(), "dial.clwf")
        val bytes = file.readBytes()
        val main = start()
        // Each file breaks one check: a different header, a body cut short by one byte or to 20
        // bytes, one extra trailing byte, a field changed without a new MAC, a newer or older
        // version, or a hand from a pack that is not owned.
        val refusals = listOf(
            File(app.cacheDir, "header.clwf").apply { writeBytes("PNG.....".toByteArray() + bytes.copyOfRange(8, bytes.size)) } to R.string.error_import_1,
            File(app.cacheDir, "short.clwf").apply { writeBytes(bytes.copyOfRange(0, bytes.size - 1)) } to R.string.error_import_2,
            File(app.cacheDir, "header-only.clwf").apply { writeBytes(bytes.copyOfRange(0, 20)) } to R.string.error_import_2,
            File(app.cacheDir, "leftover.clwf").apply { writeBytes(bytes + 0) } to R.string.error_import_3,
            variant(file, "mac.clwf", remac = false) { it.addProperty("handsType", 2) } to R.string.error_import_3,
            variant(file, "newer.clwf", remac = true) { it.addProperty("version", 2) } to R.string.import_warn_1,
            variant(file, "older.clwf", remac = true) { it.addProperty("version", 0) } to R.string.import_warn_2,
            // a Rolex hand, a pack the billing stand-in says is unpaid: its purchase is asked
            variant(file, "unpaid.clwf", remac = true) { it.addProperty("handsType", 1) } to R.string.missing_purchased_bg_brush,
        )
        for ((refused, message) in refusals) {
            importThroughMenu(main, refused)
            // Every refusal must leave the directories empty, so the same main screen can try the
            // next file from the same starting state.
            await { ShadowToast.shownToastCount() > 0 }
            assertEquals(refused.name, app.getString(message), ShadowToast.getTextOfLatestToast())
            assertEquals(Color.RED and 0xFFFFFF, borderRgb(main))
            for (dir in dirs) assertEquals(refused.name, emptyList<String>(), files(dir))
        }
        // No refusal may add a key to zzdb.store either.
        assertTrue(zzdb.store.isEmpty())

        importThroughMenu(main, file)
        await { borderRgb(main) == Color.GREEN and 0xFFFFFF }
        // Importing the same valid file a second time must be turned down with import_info_1 and
        // add no files or tile.
        importThroughMenu(main, file)
        await { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.import_info_1), ShadowToast.getTextOfLatestToast())
        for (dir in dirs) assertEquals(1, files(dir).size)
        assertEquals(2, main.scrollLinearLayout.childCount)
    }
}
