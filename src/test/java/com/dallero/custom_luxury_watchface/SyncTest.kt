/*
 * Robolectric tests checking that the app mirrors the files under pictures, previews and dials
 * into the stub data layer's store, zzdb.store, which both the app and these tests read. Each test
 * starts MainActivity and idles the main looper so queued work finishes. It then compares the set
 * of stored item paths with the files on disk. runBuild drives the BuildActivity that the main
 * activity started and hands its result back, so a dial can be saved, then deleted, with the store
 * checked after each step.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.ImageButton
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.internal.zzdb
import com.google.android.material.floatingactionbutton.FloatingActionButton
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
import java.io.File

/** J14: the dial, picture and preview files kept in step with the watch's data layer (zzdb.store). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SyncTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * zzdb.store is static and shared by every test in the run, so items left over from one test
     * would show up in the next test's paths().
     */
    @After
    fun clear() = zzdb.store.clear()

    private fun paths() = zzdb.store.keys.map { it.path }.toSet()

    private fun start(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs what start-up posted to the main looper before the store is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Taking the popup's intent here leaves nextStartedActivity free for the activity that a
        // test starts next.
        shadowOf(main).nextStartedActivity // the first-launch popup
        return main
    }

    @Test
    fun startPutsEveryFileAndDeletesStaleItems() {
        for (path in listOf("pictures/p1", "previews/d1", "dials/d1"))
            File(app.filesDir, path).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        val stale = Uri.parse("wear://watch/dials/gone")
        // The store starts with one item that no file backs (/dials/gone), which start must
        // delete, and one that a file backs (/previews/d1), which must stay; comparing exact sets
        // checks both.
        zzdb.store[stale] = DataItem(stale, emptyMap())
        val kept = Uri.parse("wear://watch/previews/d1")
        zzdb.store[kept] = DataItem(kept, emptyMap())

        start()
        assertEquals(setOf("/pictures/p1", "/previews/d1", "/dials/d1"), paths())
    }

    /** Runs [build] from the intent [main] started, then hands its result back to [main]. */
    private fun runBuild(main: MainActivity, act: (BuildActivity) -> Unit) {
        // Each call consumes one started activity, so the click that starts BuildActivity must
        // come right before it.
        val started = shadowOf(main).nextStartedActivity
        val build = Robolectric.buildActivity(BuildActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        act(build)
        // The looper is idled up to 200 times, 20 ms apart (about 4 s), until build is finishing;
        // if it never finishes, the result-code check below fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (build.isFinishing) break
            Thread.sleep(20)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(build).resultCode)
        // Delivers build's result intent to main as if the started activity had returned, then
        // idles so that what main does with it has run before paths() is read.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(build).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedThenDeletedDialFollowedOnTheWatch() {
        val main = start()
        // The click on the list's first child starts the BuildActivity that runBuild picks up.
        main.scrollLinearLayout.getChildAt(0).performClick()
        runBuild(main) { build ->
            build.pickPicture(solidPicture(60, 60, Color.RED))
            build.findViewById<FloatingActionButton>(R.id.fab).performClick()
        }
        // single() throws unless exactly one dial file and one picture file exist; the store must
        // then hold both plus the preview, keyed by the dial's file name.
        val dial = File(app.filesDir, "dials").list()!!.single()
        val picture = File(app.filesDir, "pictures").list()!!.single()
        assertEquals(setOf("/pictures/$picture", "/previews/$dial", "/dials/$dial"), paths())

        // The click on the second child is taken to open the dial just saved; deleting it must
        // remove all three items.
        main.scrollLinearLayout.getChildAt(1).performClick()
        runBuild(main) { build -> build.findViewById<ImageButton>(R.id.deleteDialButton).performClick() }
        assertTrue(paths().toString(), paths().isEmpty())
    }
}
