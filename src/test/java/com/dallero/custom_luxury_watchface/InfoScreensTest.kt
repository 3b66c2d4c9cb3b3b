/*
 * Checks the info screens reached from MainActivity's menu, and the Wear OS 5 popup, by clicking
 * their views and reading the intents, toasts and texts they produce. fromMainMenu clicks a menu
 * item on a fresh MainActivity and starts the activity named by the resulting intent, so each
 * screen starts from the intent the menu builds. Watch connection is simulated through
 * Wearable.attachedNodes, which clearWatch empties after every test.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J2–J5: the Wear OS 5 popup, Contact us, How to use and How to sync, opened from the main menu. */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    /**
     * Play Store page prefix; each expected link is this followed by the app's package name.
     */
    private val store = "https://play.google.com/store/apps/details?id="

    @After
    fun clearWatch() = Wearable.attachedNodes.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen that the main menu's [itemId] starts. */
    private fun <T : Activity> fromMainMenu(itemId: Int, cls: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drops what MainActivity started while launching, so nextStartedActivity returns the
        // intent of the menu click.
        shadowOf(main).clearNextStartedActivities()
        assertTrue(shadowOf(main).clickMenuItem(itemId))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Starts the screen with the menu's own intent, so any extras it carries reach the
        // activity.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun texts(v: View): List<CharSequence> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text)

    @Test
    fun j2_popupOpensStoreLinksOnlyWhenViewableAndConfirmCloses() {
        val popup = Robolectric.buildActivity(PopupWearOs5Activity::class.java).setup().get()
        click(popup, R.id.imageView34)
        // While no installed app can view the https link, the click must start nothing.
        assertNull("no store app: the link is not started", shadowOf(popup).nextStartedActivity)

        // Registers a default, browsable https VIEW handler so that the store links can be
        // resolved and started; the component itself is never run.
        val viewer = ComponentName("com.example.browser", "com.example.browser.View")
        shadowOf(popup.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(popup.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https")
        })
        // Each app is reached from both an image and a button, and both must open the same store
        // page.
        val expected = mapOf(
            R.id.imageView34 to "com.dallero.luxury_watchface", R.id.button444 to "com.dallero.luxury_watchface",
            R.id.imageView27 to "com.dallero.owatchface", R.id.button445 to "com.dallero.owatchface",
        )
        for ((id, pkg) in expected) {
            click(popup, id)
            val started = shadowOf(popup).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
            assertEquals(store + pkg, started.dataString)
        }
        click(popup, R.id.buttonConfirmPopup)
        assertTrue(popup.isFinishing)
    }

    @Test
    fun j3_contactUsMailsBugReportAndSuggestionsThroughAChooser() {
        val contact = fromMainMenu(R.id.contact_us, ContactUsActivity::class.java)
        val app = contact.getString(R.string.app_name)
        for ((id, subject) in listOf(R.id.textView34 to "$app - Bug report", R.id.textView35 to "$app - Suggestions")) {
            click(contact, id)
            val chooser = shadowOf(contact).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, mail.action)
            assertArrayEquals(arrayOf(contact.getString(R.string.report_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
            // Only the bug report is checked for a prefilled body text.
            if (id == R.id.textView34) assertNotNull(mail.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun j4_howToUseSaysWhetherAWatchIsConnected() {
        val screen = fromMainMenu(R.id.how_to_use, HowToUseActivity::class.java)
        // The connection check answers through posted work, so the looper is idled before the
        // toast is read.
        click(screen, R.id.textView5); idle()
        assertEquals("Your Wearable is not connected", ShadowToast.getTextOfLatestToast())
        // A single attached node is enough for the screen to report a connected watch.
        Wearable.attachedNodes.add(object : Node {})
        click(screen, R.id.textView5); idle()
        assertEquals("Your Wearable is connected", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j5_howToSyncTellsTheConnectionOnItsLayout() {
        val screen = fromMainMenu(R.id.how_to_sync, HowToSyncActivity::class.java)
        click(screen, R.id.textView8); idle()
        // This screen shows the status as text in its own layout instead of a toast, so every
        // TextView in the window is searched.
        assertTrue(texts(screen.window.decorView).contains("Your Wearable is not connected"))
        Wearable.attachedNodes.add(object : Node {})
        click(screen, R.id.textView8); idle()
        assertTrue(texts(screen.window.decorView).contains("Your Wearable is connected"))
    }
}
