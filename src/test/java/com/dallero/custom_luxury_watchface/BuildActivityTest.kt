/*
 * Drives BuildActivity and MainActivity under Robolectric with native graphics. The tests check
 * the dial, preview and picture files written under filesDir, the result intents, and how chips,
 * pager pages and the preview stay in step. The main looper only advances when idle is called;
 * waitFor adds real sleeps for work that runs on background threads. Shared static collections are
 * emptied after each test so one test's state does not reach the next.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.BillingClient
import com.dallero.watchface.utils.Security
import com.dallero.watchface.utils.Utils
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.internal.zzdb
import com.google.android.material.card.MaterialCardView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/** J7, J8, J9, J12, J13: building, editing and deleting a dial in BuildActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BuildActivityTest {
    /**
     * A getter, so each use reads the current application's filesDir rather than a value captured
     * when the test class was built.
     */
    private val files get() = RuntimeEnvironment.getApplication().filesDir

    /**
     * Purchases, attached nodes and stored entries live in static collections, so without this
     * they would carry over into the next test.
     */
    @After
    fun clearStandIns() {
        BillingClient.ownedPurchases.clear()
        Wearable.attachedNodes.clear()
        zzdb.store.clear()
    }

    /**
     * Advances the main looper's clock by ms (50 by default) and runs every task that falls due in
     * that window, including delayed ones.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Work the app runs on Dispatchers.IO (billing) needs real time. */
    private fun waitFor(condition: () -> Boolean) {
        // At most 100 rounds of idle plus a 50 ms sleep, about 10 s in total. If the condition
        // never holds it returns quietly, and the caller's next assertion reports the failure.
        for (i in 0 until 100) { idle(); if (condition()) return; Thread.sleep(50) }
    }

    private fun open(intent: Intent = Intent()): BuildActivity {
        intent.setClass(RuntimeEnvironment.getApplication(), BuildActivity::class.java)
        val activity = Robolectric.buildActivity(BuildActivity::class.java, intent).setup().get()
        // A second idle runs tasks that were posted by tasks from the first round.
        idle(); idle()
        return activity
    }

    private fun mainScreen() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private val BuildActivity.pages get() = pagerAdapter.pages

    /**
     * Depth-first, with the view itself first and then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun cards(view: View) = views(view).filterIsInstance<MaterialCardView>()

    /** Taps the chip of list index page, then the option card with that id. */
    private fun BuildActivity.choose(page: Int, option: Int) {
        chipGroup.getChildAt(page).performClick(); idle()
        // page is a list index, not a pager position; getListIndex converts back, so this checks
        // that the chip moved the pager to that page.
        assertEquals(page, pagerAdapter.getListIndex(viewPager.currentItem))
        // Option cards are found by their tag, which holds the option id.
        cards(pages[page].view).first { it.tag == option }.performClick(); idle()
    }

    private fun BuildActivity.selected(page: Int) =
        cards(pages[page].view).filter { it.strokeColor == mainColors.primary }.map { it.tag }

    private fun BuildActivity.pick(picture: Bitmap) {
        pickPicture(picture)
        idle()
    }

    private fun BuildActivity.save(): Intent {
        findViewById<View>(R.id.fab)!!.performClick()
        // Saving finishes the activity only after background work completes, hence the wait
        // instead of a single idle.
        waitFor { isFinishing }
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    /**
     * 900 by 600, so the tests can tell whether the dial was made square by cropping or by
     * scaling.
     */
    private fun picture(color: Int = Color.BLUE) =
        Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A dial saved through the build screen; returns its file name. */
    private fun newDial(handsColor: Int, picture: Bitmap? = null): String {
        val activity = open()
        activity.choose(2, handsColor)
        picture?.let { activity.pick(it) }
        return activity.save().getStringExtra("new_dial_key")!!
    }

    /**
     * Sorted file names, or an empty list when the folder does not exist yet.
     */
    private fun list(dir: String) = File(files, dir).list()?.sorted() ?: emptyList()

    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick(); idle()
    }

    @Test
    fun j7_newDialFromTheAddTileIsSavedAndListed() {
        val main = mainScreen()
        main.scrollLinearLayout.getChildAt(0).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(BuildActivity::class.java.name, started.intent.component!!.className)
        val build = open(started.intent)
        // One chip per option page, 19 in all, whether or not the page is shown.
        assertEquals(19, build.chipGroup.childCount)

        build.choose(2, 2)
        build.choose(3, 1)
        assertEquals(2, build.dialData.handsColorSet)
        assertEquals(listOf<Any>(1), build.selected(3))
        build.pick(picture())
        // The 900 by 600 picture becomes a 450 by 450 dial.
        assertEquals(450, build.dialData.originalDial!!.width)
        assertEquals(450, build.dialData.originalDial!!.height)
        assertEquals(Color.BLUE, build.previewBitmap.getPixel(2, 2))
        assertTrue(build.dataChanges)
        val result = build.save()

        val name = result.getStringExtra("new_dial_key")!!
        assertEquals(listOf(name), list("dials"))
        assertEquals(listOf(name), list("previews"))
        val data = Utils.extractFileData(Security(), File(files, "dials/$name"))
        assertTrue(Security().getDialDataHashMac(data).contentEquals(data.mac))
        assertEquals(2, data.handsColorSet)
        // The luminescence set is never chosen here, yet it is expected to be 1.
        assertEquals(1, data.luminescenceColorSet)
        assertEquals(listOf(data.pictureHash), list("pictures"))
        assertEquals(data.pictureHash, result.getStringExtra("new_picture_key"))
        val bytes = File(files, "pictures/${data.pictureHash}").readBytes()
        // The stored picture file has 413 bytes before the PNG data, and bytes 1 to 3 of a PNG
        // signature read "PNG".
        val png = bytes.copyOfRange(413, bytes.size)
        assertEquals("PNG", String(png, 1, 3))
        // The picture's file name is the lower-case hex SHA-1 of its PNG bytes, so identical
        // pictures share one file.
        assertEquals(data.pictureHash, MessageDigest.getInstance("SHA1").digest(png).joinToString("") { "%02x".format(it) })
        assertEquals(450, BitmapFactory.decodeByteArray(png, 0, png.size).width)

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        // The list holds the "+" tile and the new dial.
        assertEquals(2, main.scrollLinearLayout.childCount)
    }

    @Test
    fun j8_aDialTileOpensTheDialForEditingAndSavingReplacesIt() {
        val old = newDial(3, picture(Color.RED))
        val pictures = list("pictures")
        val main = mainScreen()
        // Child 0 is the "+" tile, so child 1 is the saved dial.
        main.scrollLinearLayout.getChildAt(1).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val build = open(started.intent)

        assertEquals(old, build.dialData.filename)
        assertEquals(3, build.dialData.handsColorSet)
        assertEquals(Color.RED, build.dialData.originalDial!!.getPixel(10, 10))
        assertEquals(listOf<Any>(3), build.selected(2))
        assertEquals(listOf<Any>(0), build.selected(1))
        assertEquals(View.VISIBLE, build.findViewById<View>(R.id.deleteDialButton)!!.visibility)
        // Only an existing dial has the two toolbar items and the visible delete button.
        assertEquals(2, build.findViewById<Toolbar>(R.id.toolbar)!!.menu.size())

        build.choose(2, 1)
        val result = build.save()
        val new = result.getStringExtra("new_dial_key")!!
        // Saving an edit writes under a new name and reports the old name for deletion. The
        // picture is unchanged, so no picture file is added or removed.
        assertEquals(old, result.getStringExtra("delete_dial_key"))
        assertEquals(listOf(new), list("dials"))
        assertEquals(listOf(new), list("previews"))
        assertEquals(pictures, list("pictures"))
        assertEquals(1, Utils.extractFileData(Security(), File(files, "dials/$new")).handsColorSet)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        assertEquals(2, main.scrollLinearLayout.childCount)
    }

    @Test
    fun j9_deleteKeepsPicturesAnotherDialStillUses() {
        val first = newDial(1, picture())
        val second = newDial(2, picture())
        // Both dials were built from the same picture, so they share one picture file.
        val shared = list("pictures").single()

        val a = open(Intent().putExtra("dialData", first))
        a.findViewById<View>(R.id.deleteDialButton)!!.performClick()
        assertTrue(a.isFinishing)
        assertEquals(first, shadowOf(a).resultIntent.getStringExtra("delete_dial_key"))
        // No picture key is reported while the second dial still uses the shared picture.
        assertNull(shadowOf(a).resultIntent.getStringExtra("delete_picture_key"))
        assertEquals(listOf(second), list("dials"))
        assertEquals(listOf(second), list("previews"))
        assertEquals(listOf(shared), list("pictures"))

        val b = open(Intent().putExtra("dialData", second))
        shadowOf(b).clickMenuItem(R.id.action_delete)
        assertTrue(b.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(b).resultCode)
        // The last dial using the picture is deleted, so its key is reported and all three folders
        // end up empty.
        assertEquals(shared, shadowOf(b).resultIntent.getStringExtra("delete_picture_key"))
        assertEquals(emptyList<String>(), list("dials") + list("previews") + list("pictures"))
        // Only the "+" tile is left.
        assertEquals(1, mainScreen().scrollLinearLayout.childCount)
    }

    @Test
    fun j12_tapsStartStopAndResetTheChronograph() {
        val build = open()
        // Choosing option 1 on page 9 gives the preview a chronograph hand.
        build.choose(9, 1)
        val preview = build.findViewById<ImageView>(R.id.dialPreview)!!
        val render = build.render
        assertNotNull(render.chronoHand)

        preview.performClick()
        assertTrue(render.chronoAnimation)
        // While running, the preview redraws every 1000 ms.
        assertEquals(1000L, build.renderDelay)
        val running = build.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)
        // Real sleep plus looper time, so the redraw sees that wall-clock time has passed.
        Thread.sleep(1100); idle(1000)
        assertFalse("the preview redraws each second", running.sameAs(build.previewBitmap))

        Thread.sleep(600)
        preview.performClick()
        assertFalse(render.chronoAnimation)
        // Stopping keeps the elapsed time, at least the 1.1 s slept, as the offset.
        assertTrue(render.elapsedTimeOffset >= 1000)
        idle(1000)
        val stopped = build.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)
        Thread.sleep(1100); idle(1000)
        assertTrue(stopped.sameAs(build.previewBitmap))

        Thread.sleep(600)
        // After a 600 ms pause, two taps in a row leave the chronograph stopped with its offset
        // reset to 0.
        preview.performClick()
        preview.performClick()
        assertFalse(render.chronoAnimation)
        assertEquals(0L, render.elapsedTimeOffset)
    }

    @Test
    fun j13_backWithUnsavedChangesAsks() {
        val unchanged = open()
        // With no changes, back finishes without asking.
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)

        val build = open()
        build.choose(2, 1)
        build.onBackPressed()
        // Neutral keeps the screen open; negative leaves without saving; positive saves and then
        // finishes.
        answer(DialogInterface.BUTTON_NEUTRAL)
        assertFalse(build.isFinishing)
        shadowOf(build).clickMenuItem(android.R.id.home)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(build.isFinishing)
        assertEquals(emptyList<String>(), list("dials"))

        val again = open()
        again.choose(2, 1)
        again.onBackPressed()
        answer(DialogInterface.BUTTON_POSITIVE)
        waitFor { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals(1, list("dials").size)
    }

    @Test
    fun pagesAndChipsOfAbsentPartsFollowTheTypesAndStayInStep() {
        val build = open()
        fun visible() = (0 until 19).filter { build.chipGroup.getChildAt(it).visibility == View.VISIBLE }
        fun checkInStep() {
            // The pager holds exactly one page for each visible chip.
            assertEquals(visible().size, build.pagerAdapter.count)
            for (chip in visible()) {
                build.chipGroup.getChildAt(chip).performClick(); idle()
                assertEquals(chip, build.lastOptionPosition)
                assertEquals(chip, build.pagerAdapter.getListIndex(build.viewPager.currentItem))
                val description = build.pages[chip].descriptionRes != 0
                // A page with a description shows the description text; otherwise the pack spinner
                // is shown instead.
                assertEquals(description, build.findViewById<TextView>(R.id.optionDescription)!!.visibility == View.VISIBLE)
                assertEquals(!description, build.packSpinner.visibility == View.VISIBLE)
            }
            // Walking pager positions backwards checks the other direction: moving the pager
            // checks the matching chip.
            for ((position, chip) in visible().withIndex().reversed()) {
                build.viewPager.currentItem = position; idle()
                assertEquals(build.chipGroup.getChildAt(chip).id, build.chipGroup.checkedChipId)
            }
        }
        // For a new dial, 5, 7, 8, 10, 11, 13, 14 and 16 to 18 are hidden. Choosing 1 on page 9
        // shows 10 and 11, and choosing 1 on page 15 shows 16 to 18.
        assertEquals(listOf(0, 1, 2, 3, 4, 6, 9, 12, 15), visible())
        build.choose(9, 1)
        build.choose(15, 1)
        assertEquals(listOf(0, 1, 2, 3, 4, 6, 9, 10, 11, 12, 15, 16, 17, 18), visible())
        checkInStep()
        build.choose(4, 1)
        build.choose(6, 1)
        build.choose(12, 1)
        // Option 1 on pages 4, 6 and 12 shows 5, 7, 8, 13 and 14, so all 19 chips are visible.
        assertEquals((0 until 19).toList(), visible())
        build.choose(9, 0)
        build.choose(15, 0)
        // Back to option 0 on pages 9 and 15 hides 10, 11 and 16 to 18 again, while the pages
        // shown by 4, 6 and 12 stay.
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15), visible())
        checkInStep()
    }

    @Test
    fun seekBarsAndTheColourPickerEditThePartsShownInThePreview() {
        val build = open()
        build.choose(6, 1)
        build.choose(9, 1)
        build.choose(12, 1)
        fun bar(page: Int, id: Int, progress: Int) {
            build.chipGroup.getChildAt(page).performClick(); idle()
            build.pages[page].view.findViewById<SeekBar>(id)!!.progress = progress; idle()
        }
        bar(8, R.id.seekBarGmt, 3)
        assertEquals(3, build.dialData.gmtDecay)
        // The GMT bar's progress is the hour offset itself: 3 gives gmtDecay 3 and the label
        // "+3H".
        assertEquals("+3H", build.pages[8].view.findViewById<TextView>(R.id.textView)!!.text.toString())
        bar(10, R.id.seekBarY2, 300)
        // Position bars are read as progress / 1000: 300 gives 0.3, and 700 below gives 0.7.
        assertEquals(0.3f, build.dialData.chronoPositions[2])
        val before = build.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)
        bar(13, R.id.seekBarSize, 700)
        bar(13, R.id.seekBarX, 400)
        assertEquals(0.7f, build.dialData.dateWheelSize)
        assertEquals(0.4f, build.dialData.dateWheelPosition[0])
        assertFalse(before.sameAs(build.previewBitmap))

        build.chipGroup.getChildAt(14).performClick(); idle()
        build.pages[14].view.findViewById<View>(R.id.buttonSetColor)!!.performClick(); idle()
        val grid = views(ShadowAlertDialog.getLatestDialog().window!!.decorView).filterIsInstance<GridLayout>().single()
        val moved = build.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)
        // The fifth swatch's colour, taken from R.array.colorPicker[4], must reach the data, the
        // page's swatch image and the preview.
        grid.getChildAt(4).performClick(); idle()
        val colour = build.resources.getIntArray(R.array.colorPicker)[4]
        assertEquals(colour, build.dialData.dateWheelColorSet[1])
        val swatch = (build.pages[14].view.findViewById<ImageView>(R.id.imageViewColor2)!!.drawable as BitmapDrawable).bitmap
        assertEquals(colour, swatch.getPixel(50, 50))
        assertFalse(moved.sameAs(build.previewBitmap))
    }

    @Test
    fun packSpinnerFiltersTheTypePages() {
        val build = open()
        build.choose(1, 0)
        build.packSpinner.setSelection(2); idle()
        // Pack position 2 leaves only the cards tagged 0 and 10 to 13; position 0 brings back all
        // 14.
        assertEquals(listOf<Any>(0, 10, 11, 12, 13), cards(build.pages[1].view).map { it.tag })
        build.packSpinner.setSelection(0); idle()
        assertEquals(14, cards(build.pages[1].view).size)
    }

    @Test
    fun pictureIsCroppedOrScaledWhole() {
        val build = open()
        // The left 150 columns are red. A centred 600-pixel square starts at x 150, just past the
        // stripe, so a cropped dial's left edge is blue, while the whole picture scaled down is
        // red there.
        val striped = picture().apply { for (x in 0 until 150) for (y in 0 until 600) setPixel(x, y, Color.RED) }
        build.pick(striped)
        assertEquals(Color.BLUE, build.dialData.originalDial!!.getPixel(0, 225))
        build.dialPage.view.findViewById<View>(R.id.switch_dial_expand)!!.performClick(); idle()
        assertEquals(Color.RED, build.dialData.originalDial!!.getPixel(0, 225))
        assertEquals(450, build.dialData.originalDial!!.width)

        // a picked file that is no picture leaves the dial as it was
        val dial = build.dialData.originalDial
        build.pickFile(File(build.cacheDir, "notes.txt").apply { writeText("not a picture") }); idle()
        // An identity check: the same bitmap object is still in place, not merely an equal one.
        assertTrue(dial === build.dialData.originalDial)
    }

    @Test
    fun aFailedSaveKeepsTheScreenOpenAndSaysSo() {
        val build = open()
        build.choose(2, 1)
        // the preview cannot be written where a plain file stands in for its folder
        File(files, "previews").writeText("")
        ShadowToast.reset()
        build.findViewById<View>(R.id.fab)!!.performClick()
        // The error shows up as a toast from the background save, hence the wait.
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(build.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(build.isFinishing)
    }

    @Test
    fun aDialWhoseMacDoesNotMatchOpensAsANewDial() {
        val name = newDial(2)
        val file = File(files, "dials/$name")
        // Decoding, editing one field and encoding again yields a readable file whose MAC no
        // longer matches its content.
        val json = String(Security().decodeDialData(file.readBytes()))
        val tampered = json.replace("\"handsColorSet\":2", "\"handsColorSet\":1")
        assertFalse(json == tampered)
        file.writeBytes(Security().encodeDialData(tampered.toByteArray()))

        val build = open(Intent().putExtra("dialData", name))
        // The rejected file opens as a blank dial: no file name, default hands set, no delete
        // button and an empty toolbar menu.
        assertEquals("", build.dialData.filename)
        assertEquals(0, build.dialData.handsColorSet)
        assertEquals(View.GONE, build.findViewById<View>(R.id.deleteDialButton)!!.visibility)
        assertEquals(0, build.findViewById<Toolbar>(R.id.toolbar)!!.menu.size())
    }
}
