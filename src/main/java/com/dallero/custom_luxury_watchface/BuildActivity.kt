/*
 * Runs the editor for one watch face dial. It loads a saved dial into DialData, builds a ViewPager
 * of option pages that all edit that same object, and redraws a square preview bitmap through a
 * PreviewRenderer after changes. Chips, page list indexes and OptionsEnum entries are linked by
 * index: a page's list index is its enum ordinal minus one, and disabled pages are left out of the
 * pager but keep their chip slot. onCreate binds the views that init then uses, and init wires the
 * pages, billing, listeners and the preview loop. Leaving goes through finishActivity, which
 * reports the dial and picture files to add or delete.
 */
package com.dallero.custom_luxury_watchface

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHostHelper
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.wear.watchface.DrawMode

import com.dallero.custom_luxury_watchface.view_pager.ChronoHandsColorPage
import com.dallero.custom_luxury_watchface.view_pager.ChronoHandsTypePage
import com.dallero.custom_luxury_watchface.view_pager.DateColorPage
import com.dallero.custom_luxury_watchface.view_pager.DateTypePage
import com.dallero.custom_luxury_watchface.view_pager.DayColorPage
import com.dallero.custom_luxury_watchface.view_pager.DayTypePage
import com.dallero.custom_luxury_watchface.view_pager.DialPage
import com.dallero.custom_luxury_watchface.view_pager.GmtHandColorPage
import com.dallero.custom_luxury_watchface.view_pager.GmtHandTypePage
import com.dallero.custom_luxury_watchface.view_pager.GmtPage
import com.dallero.custom_luxury_watchface.view_pager.HandsColorPage
import com.dallero.custom_luxury_watchface.view_pager.HandsTypePage
import com.dallero.custom_luxury_watchface.view_pager.LanguagePage
import com.dallero.custom_luxury_watchface.view_pager.LuminescenceColorPage
import com.dallero.custom_luxury_watchface.view_pager.PageValueSetter
import com.dallero.custom_luxury_watchface.view_pager.SecondHandColorPage
import com.dallero.custom_luxury_watchface.view_pager.SecondHandTypePage
import com.dallero.watchface.config.OptionsEnum
import com.dallero.watchface.config.PreviewRenderer
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.Packs
import com.dallero.watchface.options.getPack
import com.dallero.watchface.options.getPackData
import com.dallero.watchface.utils.Security
import com.dallero.watchface.utils.Utils
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File
import java.io.FileInputStream
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("ResourceType")
class BuildActivity : AppCompatActivity() {
    /**
     * Set to this in onCreate; updatePacksIncluded uses it to build its TextViews, so that method
     * must not run before onCreate.
     */
    lateinit var context: BuildActivity
    /**
     * Main-thread scope that runs init from onCreate and the package-level saveBuild.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Picture hash of the dial loaded in init, or null for a new dial; finishActivity compares it
     * with pictureStored and deleteOriginalPicture to decide which picture keys to return.
     */
    var originalPictureHash: String? = null
    /**
     * finishActivity returns it as new_picture_key only when it is non-empty and differs from
     * originalPictureHash.
     */
    var pictureStored: String? = null

    /**
     * File name the dial was loaded from; finishActivity reports it for deletion when the dial is
     * removed or saved under another name.
     */
    private var originalDialName: String? = null
    /**
     * Set by checkUnusedPictures when it deletes the file named by originalPictureHash.
     */
    var deleteOriginalPicture = false

    /**
     * Display width minus 24 dp, used by updateChipScrolling to centre the selected chip.
     */
    private var chipScrollWidth = 0

    lateinit var mainLayout: View
    private lateinit var optionDescription: TextView

    lateinit var pagerAdapter: MenuHostHelper
    lateinit var viewPager: ViewPager
    /**
     * List index, not pager position, of the page shown last; optionChanged reads it as the
     * previous option before overwriting it.
     */
    var lastOptionPosition = 0

    /**
     * Shared by reference with every page and with the renderer, so init must replace it with the
     * loaded dial before any of them is built.
     */
    var dialData = DialData()

    lateinit var render: PreviewRenderer

    lateinit var packSpinner: Spinner

    private lateinit var deleteDialButton: ImageButton
    private lateinit var exportDialButton: ImageButton

    private lateinit var preview: ImageView
    val handler = Handler(Looper.getMainLooper())
    private val updatePreviewRunnable = object : Runnable {
        override fun run() {
            updatePreview()
        }
    }

    /**
     * Zero stops the preview loop in updatePreview; any other value is the delay in ms before the
     * next redraw.
     */
    var renderDelay = 0L
    /**
     * Square area the preview is drawn into, sized in init; renderPreview hands this same Rect to
     * the renderer as its screen size.
     */
    private val previewBounds = Rect()

    /**
     * When true, finishActivity(false) asks whether to save instead of closing at once.
     */
    var dataChanges = false

    /**
     * Draws into previewBitmap; both are created once in init and reused by every renderPreview
     * call.
     */
    lateinit var canvas: Canvas
    lateinit var previewBitmap: Bitmap

    companion object {
        // One byte as two lowercase hex digits, as BuildActivityHexFormatter formats it.
        fun byteToHexString(value: Byte): String = BuildActivityHexFormatter.FORMATTER_0(value)
    }

    /**
     * Runs from the coroutine that onCreate launches on the main dispatcher, so the views that
     * onCreate binds are already available here.
     */
    @SuppressLint("DiscouragedApi")
    fun init() {
        val displayWidth: Int
        // Before API 30 the display metrics give the width directly; from API 30 the window width
        // is reduced by the left and right system bar insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            displayWidth = metrics.widthPixels
        }
        else
        {
            val windowMetrics = this.windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            val insets = windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            displayWidth = windowMetrics.bounds.width() - insets.left - insets.right
        }

        preview = findViewById(R.id.dialPreview)
        // The preview is a square whose side is 40% of the usable width; for example, 1080 px
        // gives 432 × 432.
        previewBounds.set(0, 0, (0.4 * displayWidth).toInt(), (0.4 * displayWidth).toInt())

        viewPager = findViewById(R.id.viewPager)

        packSpinner = findViewById(R.id.packSpinner)
        val items = ArrayList<String>()
        // Spinner item i is the name of Packs.values[i], so the spinner position can be passed
        // straight to getPack in optionChanged.
        Packs.values.forEach { pack -> items.add(getString(pack.name)) }
        packSpinner.adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            items
        )

        pagerAdapter = MenuHostHelper(9)

        // 30 is above the 19 pages added below, so the ViewPager keeps every page instead of
        // destroying those off screen.
        viewPager.offscreenPageLimit = 30

        // The dialData extra names a file in filesDir/dials; without it the activity edits a new,
        // empty DialData.
        val filePicked = intent.getStringExtra("dialData")
        filePicked?.let {
            try {
                val directory = File(filesDir, "dials")
                if (directory.exists()) {
                    val dialFile = File(directory, it)
                    if (dialFile.exists()) {
                        val data = Utils.extractFileData(security, dialFile)

                        // The dial is accepted only when the MAC computed over its data equals the
                        // stored one byte for byte; otherwise the default DialData is kept and the
                        // delete button stays hidden.
                        if (security.getDialDataHashMac(data).contentEquals(data.mac)) {
                            dialData = DialData(data)
                            dialData.filename = it
                            originalDialName = it
                            originalPictureHash = data.pictureHash
                            // Showing the delete button also marks the dial as already saved: it
                            // gates the delete listener below and the menu in onCreateOptionsMenu.
                            deleteDialButton.visibility = View.VISIBLE
                            // When a picture hash is recorded, the picture file in
                            // filesDir/pictures is named after that hash.
                            if (data.pictureHash != "") {
                                val directory = File(filesDir, "pictures")
                                if (directory.exists()) {
                                    val pictureFile = File(directory, data.pictureHash)

                                    if (pictureFile.exists()) {
                                        val inputStream = FileInputStream(pictureFile)

                                        var bytes = ByteArray(0)

                                        inputStream.use {
                                            // Skip the header stored before the picture data
                                            var bytesToSkip = 413L
                                            // skip may skip fewer bytes than asked, so the loop
                                            // subtracts what it actually skipped and stops when
                                            // the header is passed or no bytes remain.
                                            var available = inputStream.available()
                                            while (available > 0 && bytesToSkip > 0L) {
                                                bytesToSkip -= inputStream.skip(bytesToSkip)
                                                available = inputStream.available()
                                            }

                                            // The rest of the file is read in chunks of
                                            // available() bytes and joined; if the file ends
                                            // within the header, bytes stays empty and
                                            // decodeByteArray returns null.
                                            while (inputStream.available() > 0) {
                                                val buffer = ByteArray(inputStream.available())
                                                inputStream.read(buffer)
                                                bytes += buffer
                                            }
                                        }

                                        dialData.originalDial = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading is logged and the editor goes on with whatever
                // dialData holds at that point.
                Log.println(Log.ERROR, "loadDataFromFiles", e.stackTraceToString())
            }

            // Lists the packs the loaded dial uses; it runs only when a file name was passed.
            updatePacksIncluded()
        }

        exportDialButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.type = "application/octet-stream"

            var info = ""
            // Finds the pack whose hand type map contains the dial's hands type. return@forEach
            // only skips to the next key, and stop is reset for each pack here, so a later pack
            // holding the same key can overwrite info.
            HAND_TYPES_CLASSES.forEach { (pack, packs) ->
                var stop = false
                packs.keys.forEach { key ->
                    if (stop) return@forEach
                    if (key == dialData.handsType) {
                        if (pack != Pack.DEFAULT) {
                            info = getString(getPack(pack.ordinal).name)
                        }
                        stop = true
                    }
                }
            }
            // A non-default pack gives a title of its name plus .clwf; the default pack or no
            // match gives Watchface.clwf.
            if (info.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_TITLE, "$info.clwf")
            } else {
                intent.putExtra(Intent.EXTRA_TITLE, "Watchface.clwf")
            }

            getResultPickFolder.launch(intent)
        }

        // The delete listener is attached only for a dial loaded from a file.
        if (deleteDialButton.visibility == View.VISIBLE) {
            deleteDialButton.setOnClickListener {
                deleteDial()
            }
        }

        // The dial page is added first, so it has list index 0, before any other page and before
        // the renderer exists.
        dialPage = DialPage(layoutInflater, viewPager, this, dialData, BuildActivityInitAction(this, 0))
        pagerAdapter.pages.add(dialPage)

        // Created before the type pages below, which all receive it.
        billingUtility = BillingUtility(this, lifecycleScope)

        viewPager.adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()

        // The renderer takes the same dialData object, so edits made by pages show up on the next
        // renderPreview.
        render = PreviewRenderer(this, dialData,
            updateRenderDelayCallback = PageValueSetter(this)
        )

        // ARGB_8888 bitmap matching previewBounds, drawn over by each renderPreview.
        previewBitmap =
            Bitmap.createBitmap(previewBounds.width(), previewBounds.height(), Bitmap.Config.ARGB_8888)
        canvas = Canvas(previewBitmap)

        // A tap starts or stops the chronograph, two taps within 500 ms reset it.
        preview.setOnClickListener(BuildActivityViewClickListener(this, 3))

        // The first preview is drawn now, as soon as render and canvas exist and before the
        // remaining pages are added.
        updatePreview()

        // Created before the pages that take it.
        mainColors = MainColors(this)

        // Pages are added in OptionsEnum order, so list index i matches ordinal i + 1;
        // optionChanged and settingEnabled depend on this order.
        pagerAdapter.pages.let {
            it.add(HandsTypePage(
                layoutInflater, viewPager, this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 15)
            ))
            it.add(HandsColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 16), this, mainColors, dialData
            ))
            it.add(LuminescenceColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 17), this, mainColors, dialData
            ))

            it.add(SecondHandTypePage(
                layoutInflater, viewPager, this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 18)
            ))
            it.add(SecondHandColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 19),
                this, mainColors, dialData
            ))

            it.add(GmtHandTypePage(
                layoutInflater, viewPager,this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 20)
            ))
            it.add(GmtHandColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 1),
                this, mainColors, dialData
            ))
            it.add(GmtPage(
                layoutInflater, viewPager, dialData,
                BuildActivityInitAction(this, 2), 0.toByte())
            )

            it.add(ChronoHandsTypePage(
                layoutInflater, viewPager,this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 3)
            ))
            it.add(GmtPage(
                layoutInflater, viewPager, dialData,
                BuildActivityInitAction(this, 4)
            ))
            it.add(ChronoHandsColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 5),
                this, mainColors, dialData
            ))

            it.add(DateTypePage(
                layoutInflater, viewPager,this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 7)
            ))
            it.add(GmtPage(
                layoutInflater, viewPager, dialData,
                BuildActivityInitAction(this, 8), 2
            ))
            it.add(DateColorPage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 9),
                this, mainColors, dialData
            ))

            it.add(DayTypePage(
                layoutInflater, viewPager,this,
                dialData, mainColors, billingUtility,
                BuildActivityInitAction(this, 11)
            ))
            it.add(GmtPage(
                layoutInflater, viewPager, dialData,
                BuildActivityInitAction(this, 12), 3
            ))
            it.add(DayColorPage(
                layoutInflater, viewPager,this,
                mainColors, dialData,
                BuildActivityInitAction(this, 13)
            ))

            it.add(LanguagePage(
                layoutInflater, viewPager,
                BuildActivityInitAction(this, 14),
                this, mainColors, dialData
            ))
        }

        // Called a second time so the pager also shows the pages added after the dial page.
        pagerAdapter.notifyDataSetChanged()

        // A billing change re-runs optionChanged on the current page, tells which pack was bought
        // and refreshes the pages, so pack options and the spinner reflect new ownership.
        billingUtility.onChangeListenerSet = { packData ->
            optionChanged(lastOptionPosition)
            lifecycleScope.launch {
                packData?.let { showPackPurchased(it) }
                // Runs inside lifecycleScope, so it stops if the activity is destroyed.
                PagerUpdateCoroutine(this@BuildActivity)()
            }
        }

        chipScrollView = findViewById(R.id.chipScrollView)
        chipGroup = findViewById(R.id.chipGroup)

        // Converts 24 dp to pixels; for example, at density 2.75 that is 66 px, so a 1080 px width
        // gives a chipScrollWidth of 1014.
        val dp24 = 24 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        chipScrollWidth = (displayWidth - dp24).toInt()

        // A chip's child index, including chips hidden with GONE, is the list index of its page;
        // the pager shows it at that page's position among the enabled ones.
        chipGroup.setOnCheckedStateChangeListener { _, checkedIds ->
            for (checkedId in checkedIds) {
                // Only the first checked chip found is used for each id; break stops the scan once
                // the pager has moved.
                for (i in 0 until chipGroup.childCount) {
                    val chip = chipGroup.getChildAt(i)
                    if (chip.id == checkedId) {
                        viewPager.currentItem = pagerAdapter.getPagerPosition(i)

                        break
                    }
                }
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pager positions skip disabled pages, so the position is converted back to a list
                // index before optionChanged.
                optionChanged(pagerAdapter.getListIndex(position))
            }
        })

        packSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Changing the pack reruns optionChanged on the current page so it offers that
                // pack's options.
                optionChanged(pagerAdapter.getListIndex(viewPager.currentItem))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A second render is queued 10 ms later on the main looper, after the first one drawn in
        // init.
        handler.postDelayed({
            updatePreview()
        }, 10)


        // Pages and chips of absent parts start hidden.
        handler.post(BuildActivityRunnable(this, 1))

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(BuildActivityViewClickListener(this, 0))

        // The billing check runs first and the pager update after it, both on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            CheckBillingCoroutine(this@BuildActivity).run()
            PagerUpdateCoroutine(this@BuildActivity)()
        }
    }

    /**
     * Scrolled by updateChipScrolling so the selected chip is centred.
     */
    private lateinit var chipScrollView: HorizontalScrollView
    lateinit var chipGroup: ChipGroup

    /**
     * Filled by updatePacksIncluded with one TextView per pack the dial uses.
     */
    private lateinit var packsIncludedView: LinearLayout

    val security = Security()

    lateinit var mainColors: MainColors
    internal lateinit var dialPage: DialPage

    lateinit var billingUtility: BillingUtility

    /**
     * Rebuilds the list from the current dialData; packs for which getPackData returns null are
     * left out.
     */
    fun updatePacksIncluded() {
        val packs = Utils.extractPacks(dialData)

        packsIncludedView.removeAllViews()

        packs.forEach { pack ->
            val checkBox = TextView(context)
            checkBox.textSize = 12f
            val packData = getPackData(pack)
            if (packData != null) {
                checkBox.text = getString(packData.name)

                packsIncludedView.addView(checkBox)
            }
        }
    }

    /**
     * Both launchers are registered while the fields are initialised, which the Activity Result
     * API requires to happen before the activity reaches STARTED.
     */
    val getResultPickDial =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BuildActivityResultCallback(this, 1))

    /**
     * The export button and the export menu item both launch this with an ACTION_CREATE_DOCUMENT
     * intent.
     */
    val getResultPickFolder =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BuildActivityResultCallback(this, 0))

    /**
     * Deletes every file in filesDir/pictures that no saved dial refers to. A dial counts only if
     * a file of the same name exists in both previews and dials, so a dial whose preview was just
     * removed no longer keeps its picture.
     */
    fun checkUnusedPictures() {
        val previewsDir = File(filesDir, "previews")
        if (!previewsDir.exists()) return
        previewsDir.list()?.let {
            val dialsDir = File(filesDir, "dials")
            if (!dialsDir.exists()) return
            val hashes = ArrayList<String>()
            // Any directory missing returns early and nothing is deleted.
            it.forEach { name ->
                val dialFile = File(dialsDir, name)
                if (dialFile.exists())
                    hashes.add(Utils.extractFileData(security, dialFile).pictureHash)
            }

            val picturesDir = File(filesDir, "pictures")
            if (!picturesDir.exists()) return

            picturesDir.list()?.let {
                val exist = BooleanArray(it.size)
                it.forEachIndexed { index, picture ->
                    hashes.forEach { hash ->
                        if (!exist[index]) {
                            if (picture == hash) {
                                exist[index] = true
                            }
                        }
                    }
                }

                // Each picture whose name matched no collected hash is deleted; deleting the
                // loaded dial's own picture sets deleteOriginalPicture so finishActivity can
                // report it.
                it.forEachIndexed { index, picture ->
                    if (!exist[index]) {
                        File(picturesDir, picture).delete()
                        if (picture == originalPictureHash)
                            deleteOriginalPicture = true
                    }
                }
            }
        }
    }

    /**
     * Deletes the dial file, its preview and any pictures left without a dial. The early returns
     * inside try also skip finishActivity, so with no dials directory or no filename the activity
     * stays open.
     */
    fun deleteDial() {
        try {
            val directory = File(filesDir, "dials")
            if (!directory.exists()) return
            if (dialData.filename.isEmpty()) return
            val file = File(directory, dialData.filename)
            if (file.exists())
                file.delete()

            // The mute mode is reset and the preview redrawn before the preview file is removed.
            render.resetMuteMode()
            renderPreview()
            val previewsDirectory = File(filesDir, "previews")
            if (!previewsDirectory.exists()) previewsDirectory.mkdirs()
            val previewFile = File(previewsDirectory, dialData.filename)
            if (previewFile.exists())
                previewFile.delete()

            // Runs after the dial and preview files are gone, so this dial's picture is no longer
            // counted as used.
            checkUnusedPictures()
            // Clearing filename makes finishActivity report originalDialName as delete_dial_key.
            dialData.filename = ""
        } catch (e: Exception) {
            Log.println(Log.ERROR, "saveBuild", e.stackTraceToString())
        }
        // Reached after a successful delete or a caught exception, and returns RESULT_OK.
        finishActivity(true)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishActivity(false)
            return true
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Back is routed through finishActivity(false) so unsaved changes still prompt.
     */
    override fun onBackPressed() {
        finishActivity(false)
    }

    fun saveBuild() {
        // Delegates to the package-level saveBuild, launched on the main-thread scope.
        scope.launch { com.dallero.custom_luxury_watchface.saveBuild(this@BuildActivity) }
    }

    fun buildOkListener(classId: Int) = BuildActivityDialogCancelListener(classId)

    /**
     * With save, returns RESULT_OK and the file changes. An emptied filename reports the original
     * name for deletion, which is null for a dial never saved. A new name reports both the old and
     * the new one, and an unchanged name reports neither.
     */
    fun finishActivity(save: Boolean) {
        if (save) {
            val returnIntent = Intent()
            // The original picture is reported for deletion only when checkUnusedPictures removed
            // it.
            if (originalPictureHash?.isNotEmpty() == true && deleteOriginalPicture)
                returnIntent.putExtra("delete_picture_key", originalPictureHash)

            // A stored picture is reported as new when there was no original one or it differs
            // from it.
            if (pictureStored?.isNotEmpty() == true && (originalPictureHash.isNullOrEmpty() || pictureStored != originalPictureHash))
                returnIntent.putExtra("new_picture_key", pictureStored)

            if (dialData.filename.isEmpty()) {
                returnIntent.putExtra("delete_dial_key", originalDialName)
            } else if (originalDialName != dialData.filename) {
                returnIntent.putExtra("delete_dial_key", originalDialName)
                returnIntent.putExtra("new_dial_key", dialData.filename)
            }

            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
        else {
            // Without save, unsaved changes trigger a prompt. Yes saves as the FAB does, No leaves
            // without saving.
            if (dataChanges) {
                // 1. Instantiate an AlertDialog.Builder with its constructor.
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)

                // 2. Chain together various setter methods to set the dialog characteristics.
                builder.setMessage(R.string.ask_save)
                    .setPositiveButton(R.string.yes, BuildActivityDialogClickListener(this, 0))
                    .setNegativeButton(R.string.no, BuildActivityDialogClickListener(this, 1))
                    .setNeutralButton(R.string.cancel
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }

                // 3. Get the AlertDialog from create()
                builder.create().show()
            } else {
                // Nothing changed, so the activity closes without setting a result.
                finish()
            }
        }
    }

    /**
     * The views bound here are used by init, which is launched only after they are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_build)
        setSupportActionBar(findViewById(R.id.toolbar))

        context = this

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mainLayout = findViewById(R.id.mainLayout)
        optionDescription = findViewById(R.id.optionDescription)
        deleteDialButton = findViewById(R.id.deleteDialButton)
        // The export button is looked up by this id.
        exportDialButton = findViewById(R.id.deleteDialButton2)
        packsIncludedView = findViewById(R.id.packs_included)

        scope.launch {
            init()
        }
    }

    fun renderPreview() {
        // The preview always shows this fixed moment, not the current time; only the animated
        // chronograph hand uses the clock.
        val currDate = ZonedDateTime.of(2022, 2, 23, 10, 10, 31, 0, ZoneId.systemDefault())
        val screenSize = previewBounds

        // The wheels are updated only when the day of year differs from the renderer's, which
        // after the first call is never, because the same moment is used each time.
        if (currDate.dayOfYear != render.currDate.dayOfYear) {
            render.currDate = currDate

            render.dateWheel?.updateDate(currDate)
            render.dayWheel?.updateDate(render.currDate)
        }

        // Puts every component back into interactive mode if it is not already there. Through
        // updateRenderDelayCallback this also sets a 1000 ms redraw delay while the chronograph is
        // animating and 0 otherwise.
        if (render.drawMode != DrawMode.INTERACTIVE) {
            render.drawMode = DrawMode.INTERACTIVE

            render.updateRenderDelayCallback.invoke(if (render.chronoAnimation) 1000L else 0L)

            render.dial.updateFaceRenderer(render.drawMode)
            render.hands.updateFaceRenderer(render.drawMode)
            render.secondHand?.updateFaceRenderer(render.drawMode)
            render.gmtHand?.updateFaceRenderer(render.drawMode)
            render.chronoHand?.updateFaceRenderer(render.drawMode)
            render.dateWheel?.updateFaceRenderer(render.drawMode)
            render.dayWheel?.updateFaceRenderer(render.drawMode)
        }

        // Rect equality compares coordinates; after the first call render.screenSize is this same
        // Rect, so surfaces are resized only if the renderer's size is replaced.
        if (screenSize != render.screenSize) {
            render.screenSize = screenSize
            render.dial.updateSurface(render.screenSize)
            render.hands.updateSurface(render.screenSize)
            render.secondHand?.updateSurface(render.screenSize)
            render.gmtHand?.updateSurface(render.screenSize)
            render.chronoHand?.updateSurface(render.screenSize)
            render.dateWheel?.updateSurface(render.screenSize)
            render.dayWheel?.updateSurface(render.screenSize)
        }

        // Layers are painted back to front: grey background, day and date wheels, dial,
        // chronograph, GMT hand, main hands and second hand on top.
        canvas.drawColor(Color.LTGRAY)

        render.dayWheel?.render(canvas, currDate, render.elapsedTimeOffset)
        render.dateWheel?.render(canvas, currDate, render.elapsedTimeOffset)

        render.dial.draw(canvas)

        render.chronoHand?.let {
            if (render.chronoAnimation)
                // While animating, elapsed time is the current ms plus elapsedTimeOffset minus
                // animationBegin; for example, begin 1000, now 4000 and offset 0 give 3000 ms.
                it.render(canvas, currDate, Calendar.getInstance().time.time + render.elapsedTimeOffset - render.animationBegin)
            else
                it.render(canvas, currDate, render.elapsedTimeOffset)
        }

        render.gmtHand?.render(canvas, currDate, 0)
        render.hands.render(canvas, currDate, 0)
        render.secondHand?.render(canvas, currDate, 0)

        // The same bitmap is set again each time so the ImageView shows the new drawing.
        preview.setImageBitmap(previewBitmap)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The delete and export menu appears only for a dial loaded from a file.
        if (deleteDialButton.visibility == View.VISIBLE) {
            // Inflate the menu; this adds items to the action bar if it is present.
            menuInflater.inflate(R.menu.menu_build, menu)
        }
        return true
    }

    override fun onDestroy() {
        // Stop the preview updates when the activity is destroyed.
        handler.removeCallbacks(updatePreviewRunnable)
        // Runs after the pending preview callbacks are removed.
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                deleteDial()
                true
            }
            R.id.action_export -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.type = "application/octet-stream"

                var info = ""
                // Here stop is shared across all packs, so the first pack whose map holds the
                // hands type sets the title.
                var stop = false
                HAND_TYPES_CLASSES.forEach { (pack, packs) ->
                    packs.keys.forEach { key ->
                        if (stop) return@forEach
                        if (key == dialData.handsType) {
                            if (pack != Pack.DEFAULT) {
                                info = getString(getPack(pack.ordinal).name)
                            }
                            stop = true
                        }
                    }
                }
                if (info.isNotEmpty()) {
                    intent.putExtra(Intent.EXTRA_TITLE, "$info.clwf")
                } else {
                    intent.putExtra(Intent.EXTRA_TITLE, "Watchface.clwf")
                }

                getResultPickFolder.launch(intent)
                true
            }
            android.R.id.home -> {
                finishActivity(false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the page at list index position, then syncs the chip, the scroll and the draw modes.
     * Pages with a description show that text instead of the pack spinner; the others refresh
     * their options for the pack chosen in the spinner.
     */
    private fun optionChanged(position: Int) {
        pagerAdapter.pages.let {
            if (position < it.size) {
                val descriptionRes = it[position].descriptionRes
                if (descriptionRes != 0) {
                    optionDescription.text = getString(descriptionRes)

                    packSpinner.visibility = View.INVISIBLE
                    optionDescription.visibility = View.VISIBLE
                } else {
                    it[position].updateOptions(
                        false, getPack(packSpinner.selectedItemPosition).pack)
                    optionDescription.visibility = View.INVISIBLE
                    packSpinner.visibility = View.VISIBLE
                }
            }
        }

        updateChipScrolling(position)
        // Chip i belongs to page i, so the chip is checked by the same list index.
        chipGroup.check(chipGroup.getChildAt(position).id)
        // OptionsEnum entries are offset by one from list indexes, so index 0, the dial page, maps
        // to ordinal 1.
        val previousOp = OptionsEnum.values()[lastOptionPosition + 1]
        val newOp = OptionsEnum.values()[position + 1]
        // Leaving the date options returns the day wheel and the dial to interactive mode, and
        // leaving the day options does the same for the date wheel and the dial. Moving between
        // the two pages of one pair, such as DATE_TYPE to DATE_POSITION, changes nothing.
        if (previousOp == OptionsEnum.DATE_TYPE || previousOp == OptionsEnum.DATE_POSITION) {
            if (newOp != OptionsEnum.DATE_TYPE && newOp != OptionsEnum.DATE_POSITION) {
                render.dayWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
                render.dial.updateFaceRenderer(DrawMode.INTERACTIVE)
            }
        } else if (previousOp == OptionsEnum.DAY_TYPE || previousOp == OptionsEnum.DAY_POSITION) {
            if (newOp != OptionsEnum.DAY_TYPE && newOp != OptionsEnum.DAY_POSITION) {
                render.dateWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
                render.dial.updateFaceRenderer(DrawMode.INTERACTIVE)
            }
        }

        // Entering the date options from elsewhere mutes the dial and the day wheel, and entering
        // the day options mutes the dial and the date wheel, but only when the wheel for that
        // option exists.
        if (newOp == OptionsEnum.DATE_TYPE || newOp == OptionsEnum.DATE_POSITION) {
            if (render.dateWheel != null && previousOp != OptionsEnum.DATE_TYPE && previousOp != OptionsEnum.DATE_POSITION) {
                render.dial.updateFaceRenderer(DrawMode.MUTE)
                render.dayWheel?.updateFaceRenderer(DrawMode.MUTE)
            }
        } else if (newOp == OptionsEnum.DAY_TYPE || newOp == OptionsEnum.DAY_POSITION) {
            if (render.dayWheel != null && previousOp != OptionsEnum.DAY_TYPE && previousOp != OptionsEnum.DAY_POSITION) {
                render.dial.updateFaceRenderer(DrawMode.MUTE)
                render.dateWheel?.updateFaceRenderer(DrawMode.MUTE)
            }
        }

        // Stored before redrawing so the next call compares against this page.
        lastOptionPosition = position
        renderPreview()
    }

    /**
     * Shows or hides the chip and page for option, both at list index ordinal minus one. The chip
     * visibility is always applied, but the pager is rebuilt only when the page's enabled flag
     * actually changes.
     */
    fun settingEnabled(option: OptionsEnum, enabled: Boolean) {
        val indexChip = option.ordinal - 1
        chipGroup.getChildAt(indexChip).visibility = if (enabled) View.VISIBLE else View.GONE

        pagerAdapter.pages.let {
            if (it[indexChip].enabled != enabled) {
                it[indexChip].enabled = enabled

                if (!enabled) {
                    // The current item is shifted so the same page stays shown. For example, with
                    // current 5, hiding the page at position 3 gives 4 and showing it gives 6.
                    var index = viewPager.currentItem
                    if (index >= pagerAdapter.getPagerPosition(indexChip)) index--

                    viewPager.adapter = null
                    viewPager.adapter = pagerAdapter
                    viewPager.setCurrentItem(index, false)
                } else {
                    var index = viewPager.currentItem
                    if (index >= pagerAdapter.getPagerPosition(indexChip)) index++

                    viewPager.adapter = null
                    viewPager.adapter = pagerAdapter
                    viewPager.setCurrentItem(index, false)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateChipScrolling(index: Int) {
        val x = chipGroup[index].left + (chipGroup[index].width / 2) - (chipScrollWidth / 2)

        chipScrollView.smoothScrollTo(x, 0)
    }

    /**
     * Draws the preview once and, while renderDelay is set, queues updatePreviewRunnable, which
     * calls back here and so keeps the loop running.
     */
    fun updatePreview() {
        renderPreview()
        // The preview repeats only while renderDelay is nonzero. The renderer sets that delay
        // through its updateRenderDelayCallback.
        if (renderDelay != 0L)
            handler.postDelayed(updatePreviewRunnable, renderDelay)
    }
}
