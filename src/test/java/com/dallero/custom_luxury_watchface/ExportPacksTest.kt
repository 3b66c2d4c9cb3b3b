/*
 * Drives BuildActivity and MainActivity under Robolectric to check two things: a dial exported to
 * a .clwf document imports back with the same options and picture, and paid option packs stay
 * locked until BillingClient reports a purchase. Each test builds fresh activities, then calls
 * settle to pump the main looper while background work finishes. It then reads the shadowed
 * started intents, toasts, views and the files under filesDir. buy must add a purchase to
 * BillingClient.ownedPurchases before the activities that query it are built. clearStores empties
 * that list, resets the setup response code and clears zzdb.store after every test.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dallero.custom_luxury_watchface.view_pager.ViewPagerPage
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.getPackData
import com.dallero.watchface.utils.Security
import com.dallero.watchface.utils.Utils
import com.google.android.gms.wearable.internal.zzdb
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J10: export a dial and import it again; J11: option packs through the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportPacksTest {
    /**
     * Tag of the hands option card that these tests expect to need pack_rolex; card 0 is expected
     * unlocked from the start, and card 10 unlocked once pack_omega is owned.
     */
    private val rolexHands = 1

    /**
     * Runs after every test, because purchases added by buy and a failing setup code set by a test
     * would otherwise still be in BillingClient for the next one.
     */
    @After
    fun clearStores() {
        BillingClient.ownedPurchases.clear()
        BillingClient.setupResponseCode = BillingClient.BillingResponseCode.OK
        zzdb.store.clear()
    }

    /** Runs main-thread work and waits for the coroutines that hop to Dispatchers.IO. */
    private fun settle(until: (() -> Boolean)? = null) {
        // With no condition the loop only gives background work 300 ms; with one it polls for up
        // to 5 s and stops at the first round where the condition holds, e.g. a wait on
        // isFinishing returns right after the idle that finishes the activity.
        val end = System.currentTimeMillis() + if (until == null) 300 else 5000
        do {
            // Idling runs tasks posted to the main thread, including results that background
            // coroutines post back; the sleep between rounds lets those threads make progress.
            shadowOf(Looper.getMainLooper()).idle()
            if (until?.invoke() == true) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // A last idle drains anything posted after the final check; settle never fails on timeout
        // itself, so a condition that never holds shows up as a failing assertion in the caller.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits until billing has initialized and the hands page has built its option cards, since
     * handCard and locked read card views that only exist after that.
     */
    private fun buildActivity(): BuildActivity =
        Robolectric.buildActivity(BuildActivity::class.java).setup().get().also { a ->
            settle { a.billingUtility.initialized && handCard(a, rolexHands) != null }
        }

    /**
     * The token is built from the pack id, e.g. "pack_rolex" gives "token-pack_rolex"; the
     * purchase must be added before an activity queries BillingClient to be seen as owned.
     */
    private fun buy(pack: String) = Purchase(listOf(pack), "token-$pack").also { BillingClient.ownedPurchases.add(it) }

    /** The hands type page's option card for [id]. */
    private fun handCard(a: BuildActivity, id: Int): View? =
        (a.pagerAdapter.pages[1] as ViewPagerPage).view.findViewWithTag(id)

    /** Whether the lock (R.drawable.paid) is drawn over the centre of the option's thumbnail. */
    private fun locked(a: BuildActivity, id: Int): Boolean {
        // Expects the card's first child to be an ImageView holding a BitmapDrawable; any other
        // layout makes these casts throw.
        val thumb = ((handCard(a, id) as ViewGroup).getChildAt(0) as ImageView).drawable as BitmapDrawable
        val lock = BitmapFactory.decodeResource(a.resources, R.drawable.paid)
        // Only the centre pixels are compared, so an unlocked thumbnail counts as locked if its
        // centre happens to have the lock's centre colour.
        return thumb.bitmap.getPixel(thumb.bitmap.width / 2, thumb.bitmap.height / 2) ==
            lock.getPixel(lock.width / 2, lock.height / 2)
    }

    /**
     * Collects the text of every TextView under v, depth-first, so a message can be found anywhere
     * in the window.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * Gives the file names in filesDir/name, or an empty list when that directory does not exist
     * yet.
     */
    private fun dir(a: Activity, name: String) = File(a.filesDir, name).list()?.toList() ?: emptyList()

    /** The dial's options, without what each write stamps anew. */
    private fun options(d: JsonDialData) = (Gson().toJsonTree(d) as JsonObject).apply {
        // Dropping these fields lets a dial that went through export and import compare equal to
        // the one captured before export.
        listOf("version", "lastModificationDate", "pictureHash", "mac").forEach { remove(it) }
    }

    /** Imports [file] through the main menu of a new main screen. */
    private fun importThroughMenu(file: File): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // MainActivity may start other activities while launching; clearing them makes
        // nextStartedActivity return the picker that the menu click starts.
        shadowOf(main).clearNextStartedActivities()
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_import))
        val pick = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // Counting toasts first lets the wait below tell a new refusal toast from one shown
        // earlier.
        val toasts = ShadowToast.shownToastCount()
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // a refusal shows a toast; a success lists the dial after the "add" tile
        settle { ShadowToast.shownToastCount() > toasts || main.scrollLinearLayout.childCount > 1 }
        return main
    }

    @Test
    fun j10_exportedDialImportsAsTheSameDial() {
        val build = buildActivity()
        // a picture, through the dial page's picker
        build.pickPicture(solidPicture(300, 200, Color.rgb(20, 90, 160)))
        // Selecting the rolexHands card makes the exported dial need pack_rolex, which the first
        // import must refuse while the pack is not owned.
        handCard(build, rolexHands)!!.performClick()
        settle()
        // Kept so the picture stored by the later import can be compared pixel by pixel.
        val picture = build.dialData.originalDial!!
        val expected = options(JsonDialData(build.dialData))

        // deleteDialButton2 starts the export's ACTION_CREATE_DOCUMENT picker, as the asserts
        // below check; answering it with a file URI writes the document there.
        build.findViewById<View>(R.id.deleteDialButton2).performClick()
        val create = shadowOf(build).nextStartedActivity
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        assertEquals("application/octet-stream", create.type)
        assertEquals("${build.getString(R.string.rolex)}.clwf", create.getStringExtra(Intent.EXTRA_TITLE))
        val clwf = File(build.cacheDir, "export.clwf")
        shadowOf(build).receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clwf)))
        // The exported document must start with exactly these eight bytes.
        assertEquals(".CLW....", String(clwf.readBytes().copyOf(8)))
        // Exporting writes only the document and saves no dial in this install's dials directory.
        assertTrue(dir(build, "dials").isEmpty())

        // a fresh install without the pack refuses it and writes nothing
        val refused = importThroughMenu(clwf)
        assertEquals(refused.getString(R.string.missing_purchased_bg_brush), ShadowToast.getTextOfLatestToast())
        assertTrue(dir(refused, "dials").isEmpty())

        // The pack is bought before the second importThroughMenu builds its MainActivity, so that
        // import sees it as owned.
        buy("pack_rolex")
        val main = importThroughMenu(clwf)
        val dials = dir(main, "dials")
        assertEquals(1, dials.size)
        val imported = Utils.extractFileData(Security(), File(File(main.filesDir, "dials"), dials[0]))
        assertEquals(expected, options(imported))
        val stored = File(File(main.filesDir, "pictures"), imported.pictureHash).readBytes()
        // The stored picture file is decoded from byte 413 onward, and the result must equal the
        // picked picture.
        assertTrue(BitmapFactory.decodeByteArray(stored, 413, stored.size - 413).sameAs(picture))
        val preview = File(File(main.filesDir, "previews"), dials[0]).readBytes()
        assertNotNull(BitmapFactory.decodeByteArray(preview, 0, preview.size))
    }

    @Test
    fun j11_unpaidPackIsLockedAndAsksToBuyUntilAPurchaseUnlocksIt() {
        val build = buildActivity()
        assertTrue(locked(build, rolexHands))
        assertFalse(locked(build, 0))

        handCard(build, rolexHands)!!.performClick()
        // Saving with an unpaid option records the pack as purchasePending instead of saving: no
        // dial file appears and the screen stays open.
        build.findViewById<View>(R.id.fab).performClick()
        settle()
        assertEquals(getPackData(Pack.ROLEX), build.billingUtility.purchasePending)
        assertTrue(dir(build, "dials").isEmpty())
        assertFalse(build.isFinishing)

        // the store reports the purchase
        val purchase = buy("pack_rolex")
        // Calls the listener directly with an OK result and the new purchase, as the store would
        // after a purchase.
        BillingUtilityListener(build.billingUtility)
            .onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK, ""), mutableListOf(purchase))
        settle()
        val message = build.getString(R.string.pack_successfully_bought, build.getString(R.string.rolex))
        assertTrue(texts(build.window.decorView).contains(message))
        assertFalse(locked(build, rolexHands))

        // With the pack owned, the same fab saves exactly one dial, sets RESULT_OK and finishes
        // the screen.
        build.findViewById<View>(R.id.fab).performClick()
        settle { build.isFinishing }
        assertEquals(1, dir(build, "dials").size)
        assertEquals(Activity.RESULT_OK, shadowOf(build).resultCode)
    }

    @Test
    fun j11_boughtPackIsUnlockedAndNamedOnTheMainScreen() {
        // Owned before MainActivity starts, so the pack's name is expected in textView2 once
        // billing has loaded.
        val purchase = buy("pack_omega")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.findViewById<TextView>(R.id.textView2).text.isNotEmpty() }
        assertEquals(main.getString(R.string.omega), main.findViewById<TextView>(R.id.textView2).text.toString())

        val build = buildActivity()
        assertFalse(locked(build, 10))
        assertTrue(locked(build, rolexHands))
        // The purchase is acknowledged by background work, so the test waits for the flag before
        // asserting it.
        settle { purchase.isAcknowledged }
        assertTrue(purchase.isAcknowledged)
    }

    @Test
    fun failedBillingSetupShowsTheNetworkErrorAndLeaves() {
        // A non-OK setup code must lead to the network error dialog and a finishing screen;
        // SERVICE_UNAVAILABLE is the code tested.
        BillingClient.setupResponseCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
        val build = Robolectric.buildActivity(BuildActivity::class.java).setup().get()
        settle { build.isFinishing }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.toString().contains(build.getString(R.string.error_msg_network)))
        assertTrue(build.isFinishing)
    }
}
