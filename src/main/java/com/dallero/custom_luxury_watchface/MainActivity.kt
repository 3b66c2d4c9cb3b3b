/*
 * Main phone screen for a watch face editor. It lists dial previews from the app's files
 * directory, opens BuildActivity for each dial part, imports packaged dial files, and mirrors the
 * local pictures, previews and dials directories to the Wear data layer. networkData holds one
 * list per directory of item names known on the wearable side. connectWearableNetwork fills it
 * from the remote listing with every entry unsynchronised and then calls synchronizeAllFiles,
 * which marks the entries that have a local file, uploads new local files and deletes the rest. An
 * import is read on the IO dispatcher and writes its files, then hands one result code through a
 * conflated channel to a main-thread coroutine that shows a toast and animates the layout border.
 */
package com.dallero.custom_luxury_watchface

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dallero.custom_luxury_watchface.data.SyncDialData
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.data.PreviewDialData
import com.dallero.watchface.data.SyncNetData
import com.dallero.watchface.utils.Security
import com.dallero.watchface.utils.Utils
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.tasks.PostedRunnable
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataItemBuffer
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.internal.zzdb
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    /**
     * Its background value is the resting border colour that the import animation falls back to
     * once the stroke has faded out.
     */
    lateinit var mainColor: MainColors
    /**
     * Always this activity, assigned first in onCreate; the coroutine lambdas in importDialFromUri
     * reach the views through it.
     */
    private lateinit var context: MainActivity
    private lateinit var billingUtility: BillingUtility

    private lateinit var mainLayout: View
    lateinit var scrollLinearLayout: LinearLayout
    private lateinit var dialsScrollView: ScrollView

    /**
     * Maps a directory name ("pictures", "previews" or "dials") to the files known as data items
     * under that path. The synchronized_ flag is false only between the remote listing in
     * connectWearableNetwork and the local-file pass in synchronizeAllFiles. Only main-thread code
     * touches the map.
     */
    private val networkData: LinkedHashMap<String, ArrayList<SyncNetData>> =
        LinkedHashMap<String, ArrayList<SyncNetData>>()
    /**
     * Stays null until connectWearableNetwork builds it without an exception. While it is null,
     * every sync method starts a connection and skips its own upload or delete. The later listing
     * then runs synchronizeAllFiles, which uploads any local file that is not on the remote side.
     */
    private var wearDataClient: zzdb? = null
    /**
     * Used by importFile to turn header bytes into sizes, decode the dial bytes and compute the
     * mac that a dial must carry.
     */
    private val security: Security = Security()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        // initialisations
        this.context = this
        this.mainLayout = findViewById(R.id.mainLayout)
        this.scrollLinearLayout = findViewById(R.id.dials_vertical_layout)
        this.dialsScrollView = findViewById(R.id.scrollView)
        this.mainColor = MainColors(this)
        // the import result animates this border
        this.mainLayout.background = StrokeColorDrawable()

        // Previews are drawn from local files alone, so they show before any wearable work. On a
        // first start, synchronizeAllFiles only begins the connection.
        this.updatePreviews()
        this.synchronizeAllFiles()
        // Must be set before the import from the launching intent below, because importFile passes
        // it to Utils.checkPaidPacks.
        this.billingUtility = BillingUtility(this, this.lifecycleScope)

        // import dial if intent data contains uri
        if (intent.data != null) {
            val dataUri: Uri = intent.data!!
            val inputStream: InputStream? = contentResolver.openInputStream(dataUri)

            if (inputStream != null)
                this.importDialFromUri(inputStream)
        }

        // background
        findViewById<Button>(R.id.button).setOnClickListener {
            // Each of the five buttons opens the same BuildActivity and uses the "pref" extra to
            // name the part to edit. All of them share one result handler.
            val intent: Intent = Intent(this, BuildActivity::class.java)
            intent.putExtra("pref", "background")
            this.startBuildActivityForResult.launch(intent)
        }

        // hour hand
        findViewById<Button>(R.id.button_first).setOnClickListener {
            val intent: Intent = Intent(this, BuildActivity::class.java)
            intent.putExtra("pref", "hour_hand")
            this.startBuildActivityForResult.launch(intent)
        }

        // minute hand
        findViewById<Button>(R.id.button_first2).setOnClickListener {
            val intent: Intent = Intent(this, BuildActivity::class.java)
            intent.putExtra("pref", "minute_hand")
            this.startBuildActivityForResult.launch(intent)
        }

        // second hand
        findViewById<Button>(R.id.button_first3).setOnClickListener {
            val intent: Intent = Intent(this, BuildActivity::class.java)
            intent.putExtra("pref", "second_hand")
            this.startBuildActivityForResult.launch(intent)
        }

        // center
        findViewById<Button>(R.id.button2).setOnClickListener {
            val intent: Intent = Intent(this, BuildActivity::class.java)
            intent.putExtra("pref", "center")
            this.startBuildActivityForResult.launch(intent)
        }

        // updating purchased packs text
        this.billingUtility.onChangeListenerSet = {
            findViewById<TextView>(R.id.textView2).text = this.billingUtility.getPurchasedPacksString()
        }
        // the packs bought before this start
        this.lifecycleScope.launch {
            if (billingUtility.init())
                billingUtility.onChangeListenerSet?.invoke(null)
        }

        // show popup wear os 5
        val sharedPreferences: SharedPreferences = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // Only the presence of the key is tested, so the popup opens on the first start alone,
        // whatever value is stored.
        val hasPopup: Boolean = sharedPreferences.contains("popup_wear_os_5")

        if (!hasPopup) {
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putBoolean("popup_wear_os_5", true)
            editor.apply()

            this.startActivity(Intent(this, PopupWearOs5Activity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_import -> {
                val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                // Dial packages are offered as raw binary documents. The picker's result goes to
                // getResultImportFile.
                intent.type = "application/octet-stream"
                this.getResultImportFile.launch(intent)

                true
            }
            R.id.contact_us -> {
                this.startActivity(Intent(this, ContactUsActivity::class.java))

                true
            }
            R.id.how_to_use -> {
                this.startActivity(Intent(this, HowToUseActivity::class.java))

                true
            }
            R.id.how_to_sync -> {
                this.startActivity(Intent(this, HowToSyncActivity::class.java))

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The list is rebuilt only when it holds no child views. Otherwise the views made in
        // onCreate or after an activity result stay in place.
        if (this.scrollLinearLayout.childCount == 0)
            this.updatePreviews()
    }

    /**
     * Registered in a property initializer, so registration takes place while the activity is
     * constructed, before it is started, as registerForActivityResult requires.
     */
    val startBuildActivityForResult =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it: ActivityResult ->
            if (it.resultCode == RESULT_OK) {
                // the dial's changes as BuildActivity.finishActivity reports them; a preview has
                // its dial's name
                it.data?.getStringExtra("delete_dial_key")?.let { name ->
                    deleteSynchronizedFile("dials", name)
                    deleteSynchronizedFile("previews", name)
                }
                it.data?.getStringExtra("delete_picture_key")?.let { name -> deleteSynchronizedFile("pictures", name) }
                it.data?.getStringExtra("new_picture_key")?.let { name -> addSynchronizedFile("pictures", name) }
                it.data?.getStringExtra("new_dial_key")?.let { name ->
                    addSynchronizedFile("dials", name)
                    addSynchronizedFile("previews", name)
                }
                // Runs after the single adds and deletes so the whole directories are compared
                // with networkData once more.
                synchronizeAllFiles()
                updatePreviews()
            }
        }

    private val getResultImportFile =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it: ActivityResult ->
            if (it.resultCode == RESULT_OK && it.data != null) {
                // Opened the same way as a dial handed over in the launching intent, through
                // importDialFromUri.
                val dataUri: Uri = it.data!!.data!!
                val inputStream: InputStream? = this.contentResolver.openInputStream(dataUri)

                if (inputStream != null)
                    this.importDialFromUri(inputStream)
            }
        }

    private fun synchronizeAllFiles() {
        if (this.wearDataClient == null) {
            this.connectWearableNetwork()
            return
        }

        try {
            // On a call without a client, the method only opens the connection. The completion of
            // that connection calls it again with the remote listing already in networkData.
            val directories: ArrayList<String> = arrayListOf("pictures", "previews", "dials")
            for (dirName: String in directories) {
                val directory: File = File(this.filesDir, dirName)

                // Creates the list ahead of time so the adds below, which go through ?., do not
                // drop entries when the wearable had no items for this directory.
                if (!networkData.containsKey(dirName))
                    this.networkData[dirName] = ArrayList<SyncNetData>()

                if (!directory.exists())
                    // A missing local directory leaves that directory's remote entries unmarked,
                    // so the final pass deletes all of them.
                    continue

                val files: Array<File>? = directory.listFiles()
                val unSynchronizedFiles: ArrayList<SyncDialData> = ArrayList<SyncDialData>()

                if (files != null)
                    for (file: File in files) {
                        val netData: ArrayList<SyncNetData>? = this.networkData[dirName]
                        val index: Int = getSyncDataIndex(file.name, netData)

                        // Flags are only ever set to true here, never reset. An entry leaves the
                        // list only through deleteSynchronizedFile or a later reconnect.
                        if (index != -1)
                            this.networkData[dirName]?.get(index)?.synchronized_ = true
                        else
                            unSynchronizedFiles.add(SyncDialData(file.name, file.lastModified(), Uri.fromFile(file)))
                    }

                // Uploads go oldest first by lastModified. Each one is a data item at "/dir/name"
                // whose single asset is keyed by the file name.
                for (file: SyncDialData in unSynchronizedFiles.sortedWith(compareBy<SyncDialData> { it.date }))
                {
                    val dataMapRequest: PutDataRequest = PutDataRequest.create("/$dirName/${file.name}")
                    dataMapRequest.putAsset(file.name, Asset.createFromUri(file.uri))
                    this.wearDataClient?.putDataItem(dataMapRequest)
                    this.networkData[dirName]?.add(SyncNetData(file.name, true))
                }
            }

            // delete files that are not synchronized
            for (dirName: String in this.networkData.keys)
            {
                val netData: ArrayList<SyncNetData> = this.networkData[dirName]!!
                // iterate over a copy, deleteSynchronizedFile removes entries from this list
                for (file: SyncNetData in netData.toList())
                    if (!file.synchronized_)
                        this.deleteSynchronizedFile(dirName, file.key)
            }
        } catch (e: Exception) {
            Log.println(Log.ERROR, "synchronize data", e.stackTraceToString())
        }
    }

    private fun addSynchronizedFile(dirName: String, fileName: String) {
        if (this.wearDataClient == null) {
            this.connectWearableNetwork()
        } else {
            try {
                // Makes the same path and asset layout as the bulk upload in synchronizeAllFiles,
                // so both routes give matching items.
                val dataMapRequest: PutDataRequest = PutDataRequest.create("/$dirName/$fileName")
                val contentFile: File = File(this.filesDir, dirName)

                if (!contentFile.exists()) {
                    Log.println(Log.ERROR, "addSynchronizedFile", "File doesn't exist: ${contentFile.toURI()}")
                    return
                }

                val file: File = File(contentFile, fileName)

                if (!file.exists()) {
                    Log.println(Log.ERROR, "addSynchronizedFile", "File doesn't exist: ${file.toURI()}")
                    return
                }

                dataMapRequest.putAsset(file.name, Asset.createFromUri(Uri.fromFile(file)))
                this.wearDataClient?.putDataItem(dataMapRequest)
                // The entry is added with the flag already set, since this file is known to exist
                // locally.
                this.networkData[dirName]?.add(SyncNetData(file.name, true))

            } catch (e: Exception) {
                Log.println(Log.ERROR, "addSynchronizedFile", e.stackTraceToString())
            }
        }
    }

    private fun deleteSynchronizedFile(dirName: String, fileName: String) {
        // The local entry is dropped first, even when there is no client. A later listing would
        // bring it back as unsynchronised if the remote item is still there.
        val index: Int = getSyncDataIndex(fileName, this.networkData[dirName])
        if (index != -1)
            this.networkData[dirName]?.removeAt(index)

        if (this.wearDataClient == null) {
            this.connectWearableNetwork()
        } else {
            // The * host makes the delete match an item at this path from any node, not only from
            // this device.
            val uriString = "wear://*/$dirName/$fileName"
            val uri: Uri? = Uri.parse(uriString)

            if (uri == null) {
                Log.println(Log.ERROR, "deleteSynchronizeFile", "missing uri")
            } else {
                try {
                    this.wearDataClient?.deleteDataItems(uri)
                } catch (e: Exception) {
                    Log.println(Log.ERROR, "deleteSynchronizedFile", e.stackTraceToString())
                }
            }
        }
    }

    private fun updatePreviews() {
        val contentFile: File = File(this.filesDir, "previews")
        val dialsData: ArrayList<PreviewDialData> = ArrayList<PreviewDialData>()
        // The "add option" entry has a date of Long.MAX_VALUE, so the descending sort below always
        // puts it first.
        dialsData.add(PreviewDialData("add option", Long.MAX_VALUE, null))

        if (contentFile.exists()) {
            val files: Array<File>? = contentFile.listFiles()

            if (files != null)
                for (file: File in files) {
                    // Every preview file is read and decoded on the calling thread. For bytes it
                    // cannot decode, BitmapFactory returns a null bitmap.
                    val fileBytes: ByteArray = file.readBytes()

                    val dialData: PreviewDialData = PreviewDialData(file.name, file.lastModified(), BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size))
                    dialsData.add(dialData)
                }
        }

        // Posting to the scroll view hands the sorted list to the UI thread after any pending
        // layout of that view.
        this.dialsScrollView.post(
            PostedRunnable(this, 12, dialsData.sortedWith(compareByDescending<PreviewDialData> { it.date }))
        )
    }

    private fun importDialFromUri(inStream: InputStream) {
        // The file is read and written on the IO dispatcher. The inner launch runs on the
        // lifecycle scope's default main dispatcher and waits for the single code.
        this.lifecycleScope.launch(Dispatchers.IO) {
            // importFile sends exactly one code on each path and returns straight after, so one
            // receive is enough. A conflated channel never suspends the sender.
            val output: Channel<Int> = Channel<Int>(Channel.CONFLATED)
            this@MainActivity.lifecycleScope.launch {
                val message: Int = output.receive()
                // animate red or green the border of mainLayout
                if (message == 0)
                    context.updatePreviews()

                // Any code other than 0 gives a red border. A -1 from an exception has no branch
                // in the when below, so it shows no toast.
                val color: Int = if (message == 0) Color.GREEN else Color.RED
                // The cast below relies on onCreate having set a StrokeColorDrawable as this
                // background.
                context.mainLayout.background = context.mainLayout.background.mutate()
                (context.mainLayout.background as StrokeColorDrawable).strokeColor = color

                // life cycle
                context.lifecycleScope.launch {
                    // The loop only runs while the stroke still holds the colour set above (its
                    // alpha fades below), so anything else that recolours the border ends this
                    // animation.
                    while (((context.mainLayout.background as StrokeColorDrawable).strokeColor and 0xFFFFFF) == (color and 0xFFFFFF)) {

                        // increment the width of the border to create a radial animation
                        if ((context.mainLayout.background as StrokeColorDrawable).strokeWidth < resources.getDimension(R.dimen.import_success_border_width)) {
                            (context.mainLayout.background as StrokeColorDrawable).strokeWidth += 1 // pixels
                            // Example: with animation_frames at 60, each step waits 1000 / 60 = 16
                            // ms. The width then grows one pixel per step until it reaches
                            // import_success_border_width.
                            delay(1000L / resources.getInteger(R.integer.animation_frames).toLong())
                            continue
                        }

                        // increment the transparency of the color of the border
                        var a: Int = Color.alpha((context.mainLayout.background as StrokeColorDrawable).strokeColor)
                        if (a > 0) {
                            // The alpha falls by one per step. Starting from the fully opaque
                            // GREEN or RED, that takes 255 steps, about 4 s at 60 frames.
                            a--
                            (context.mainLayout.background as StrokeColorDrawable).strokeColor = Color.argb(a,
                                Color.red((context.mainLayout.background as StrokeColorDrawable).strokeColor),
                                Color.green((context.mainLayout.background as StrokeColorDrawable).strokeColor),
                                Color.blue((context.mainLayout.background as StrokeColorDrawable).strokeColor)
                            )

                            delay(1000L / resources.getInteger(R.integer.animation_frames).toLong())
                        } else {
                            (context.mainLayout.background as StrokeColorDrawable).strokeColor = context.mainColor.background
                            (context.mainLayout.background as StrokeColorDrawable).strokeWidth = 0.0f
                        }
                    }
                }

                when (message) {
                    0 -> {}
                    1 -> {Toast.makeText(context, context.getString(R.string.error_import_1), Toast.LENGTH_SHORT).show()}
                    2 -> {Toast.makeText(context, context.getString(R.string.error_import_2), Toast.LENGTH_SHORT).show()}
                    3 -> {Toast.makeText(context, context.getString(R.string.error_import_3), Toast.LENGTH_SHORT).show()}
                    4 -> {Toast.makeText(context, context.getString(R.string.error_import_4), Toast.LENGTH_SHORT).show()}
                    5 -> {Toast.makeText(context, context.getString(R.string.import_info_1), Toast.LENGTH_SHORT).show()}
                    6 -> {Toast.makeText(context, context.getString(R.string.import_warn_1), Toast.LENGTH_SHORT).show()}
                    7 -> {Toast.makeText(context, context.getString(R.string.import_warn_2), Toast.LENGTH_SHORT).show()}
                    8 -> {Toast.makeText(context, context.getString(R.string.error_purchase_list), Toast.LENGTH_SHORT).show()}
                    9 -> {Toast.makeText(context, context.getString(R.string.error_purchase_token), Toast.LENGTH_SHORT).show()}
                    10 -> {Toast.makeText(context, context.getString(R.string.missing_purchased_bg_brush), Toast.LENGTH_SHORT).show()}
                    11 -> {Toast.makeText(context, context.getString(R.string.missing_purchased_sounds), Toast.LENGTH_SHORT).show()}
                    12 -> {Toast.makeText(context, context.getString(R.string.missing_purchased_gyrotextures), Toast.LENGTH_SHORT).show()}
                }
            }

            // Runs in the outer IO coroutine, while the receiver above waits on the main thread.
            this@MainActivity.importFile(inStream, output)
        }
    }

    private suspend fun importFile(inStream: InputStream, output: Channel<Int>) {
        try {
            val header: ByteArray = ByteArray(8)

            //
            // reading header
            // ----------------------
            //

            // first read : magic header
            if (readFully(inStream, header) < header.size) {
                inStream.close()
                output.send(1) // wrong file format
                return
            }

            if (!header.contentEquals(".CLW....".toByteArray(Charsets.UTF_8))) {
                inStream.close()
                output.send(1)// wrong file format
                return
            }

            // second read
            if (readFully(inStream, header) < header.size) {
                inStream.close()
                output.send(2) // broken file
                return
            }
            // The sizes are read in the order dial, picture, thumbnail. That is not the order of
            // the checks that follow.
            val dialDataSize: Long = this.security.byteArrayToLong(header)

            // third read
            if (readFully(inStream, header) < header.size) {
                inStream.close()
                output.send(2) // broken file
                return
            }
            val pictureDataSize: Long = this.security.byteArrayToLong(header)

            // fourth read
            if (readFully(inStream, header) < header.size) {
                inStream.close()
                output.send(2) // broken file
                return
            }
            val imageDataSize: Long = this.security.byteArrayToLong(header)

            // The dial and thumbnail blocks must be present, while a picture size of zero means
            // the dial has no picture.
            if (dialDataSize <= 0 || imageDataSize <= 0 || pictureDataSize < 0) {
                inStream.close()
                output.send(2) // broken file
                return
            }

            // A ByteArray is sized by an Int, so any larger block is refused before an allocation
            // is tried.
            if (dialDataSize > Int.MAX_VALUE || imageDataSize > Int.MAX_VALUE || pictureDataSize > Int.MAX_VALUE) {
                inStream.close()
                output.send(3) // buffer not supported, file size too high
                return
            }

            //
            // reading rawData
            // ----------------------
            //

            // read dial data
            val dialRawDataBytes: ByteArray = ByteArray(
                dialDataSize.toInt()
            )
            if (readFully(inStream, dialRawDataBytes) != dialDataSize.toInt()) {
                inStream.close()
                output.send(2) // broken file
                return
            }

            // read picture data
            val pictureRawDataBytes: ByteArray?
            if (pictureDataSize != 0L) {
                pictureRawDataBytes = ByteArray(
                    pictureDataSize.toInt()
                )
                if (readFully(inStream, pictureRawDataBytes) != pictureDataSize.toInt()) {
                    inStream.close()
                    output.send(2) // broken file
                    return
                }
            } else
                pictureRawDataBytes = null

            // read thumbnail data
            val thumbnailRawDataBytes: ByteArray = ByteArray(
                imageDataSize.toInt()
            )
            if (readFully(inStream, thumbnailRawDataBytes) != imageDataSize.toInt()) {
                inStream.close()
                output.send(2) // broken file
                return
            }

            // there is remaining data
            if (inStream.available() != 0) {
                inStream.close()
                output.send(3) // broken file
                return
            }

            inStream.close()

            //
            // parsing rawData
            // ----------------------
            //

            val dialDataJson: String = String(this.security.decodeDialData(dialRawDataBytes))
            val dialData: JsonDialData = Gson().fromJson(dialDataJson, JsonDialData::class.java)

            // check mac
            if (!dialData.mac.contentEquals(this.security.getDialDataHashMac(dialData))) {
                output.send(3) // broken file
                return
            }

            // picture name must designate a file directly inside the pictures directory
            if (pictureRawDataBytes != null && !isFileInDirectory(File(this.filesDir, "pictures"), dialData.pictureHash)) {
                output.send(3) // broken file
                return
            }

            // check version
            if (dialData.version > resources.getInteger(R.integer.version)) {
                output.send(6) // version is newer than current
                return
            }

            if (dialData.version < resources.getInteger(R.integer.min_version)) {
                output.send(7) // version is older than supported version, not reliable
                return
            }

            // check purchased pack
            val packIndex: Int = Utils.checkPaidPacks(dialData, this.billingUtility)

            if (packIndex == 1) {
                output.send(10) // background brush pack
                return
            } else if (packIndex == 2) {
                output.send(12) // gyrotextures pack
                return
            } else if (packIndex == 3) {
                output.send(11) // sounds pack
                return
            }

            // name declaration
            val md: MessageDigest = MessageDigest.getInstance("SHA1")
            val digest: ByteArray = md.digest(dialRawDataBytes)
            // The name depends only on the encoded dial bytes, so importing the same package again
            // gives the same name and ends at code 5. joinToString keeps its default ", "
            // separator between the 20 byte strings.
            val name: String = digest.joinToString(transform = BuildActivity::byteToHexString)

            //
            // write dialData on DIALS directory
            // ----------------------
            //

            // directory of the dial files in the app storage
            val dialsDirectory: File = File(this.filesDir, "dials")

            if (!dialsDirectory.exists()) {
                dialsDirectory.mkdirs()
            }

            val dialFile: File = File(dialsDirectory, name)

            // A duplicate stops here, before anything is written, so neither its picture nor its
            // preview is touched.
            if (dialFile.exists()) {
                output.send(5) // watch face already exist
                return
            }

            // The dial file is written before the picture and the preview. An exception after this
            // point leaves the dial file in place and sends -1.
            dialFile.createNewFile()

            val outStream: FileOutputStream = FileOutputStream(dialFile)
            outStream.use { it.write(dialRawDataBytes) }

            //
            // write pictureData on PICTURES directory if any
            // ----------------------
            //

            val picturesDirectory: File = File(this.filesDir, "pictures")

            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs()
            }

            if (pictureRawDataBytes != null) {
                val pictureFile: File = File(picturesDirectory, dialData.pictureHash)

                // Pictures are named by pictureHash and can be shared between dials, so an
                // existing one is kept rather than written again.
                if (!pictureFile.exists()) {
                    pictureFile.createNewFile()
                    val pictureOutStream: FileOutputStream = FileOutputStream(pictureFile)
                    pictureOutStream.use { it.write(pictureRawDataBytes) }
                }
            }

            //
            // write imageData on PREVIEWS directory
            // ----------------------
            //

            val previewsDirectory: File = File(this.filesDir, "previews")

            if (!previewsDirectory.exists()) {
                previewsDirectory.mkdirs()
            }

            val thumbnailFile: File = File(previewsDirectory, name)

            // An older preview with the same name is replaced by the thumbnail from this package.
            if (thumbnailFile.exists())
                thumbnailFile.delete()

            thumbnailFile.createNewFile()

            val imageOutStream: FileOutputStream = FileOutputStream(thumbnailFile)
            imageOutStream.use { it.write(thumbnailRawDataBytes) }

            // synchronize the files that have been write, on the main thread that owns networkData
            withContext(Dispatchers.Main) {
                // Entries are added before code 0 is sent, so the previews refreshed by the
                // receiver match networkData.
                if (pictureRawDataBytes != null)
                    this@MainActivity.addSynchronizedFile("pictures", dialData.pictureHash)

                this@MainActivity.addSynchronizedFile("previews", name)
                this@MainActivity.addSynchronizedFile("dials", name)
            }

            // successful import
            output.send(0)

        } catch (ex: Exception) {
            Log.println(Log.ERROR, "import file", ex.stackTraceToString())
            inStream.close()
            output.send(-1)
        }
    }

    /**
     * canonicalFile resolves "..", "." and symbolic links, so the test holds only for a direct
     * child of the directory. An empty name resolves to the directory itself, whose parent
     * differs, so it fails.
     */
    private fun isFileInDirectory(directory: File, fileName: String): Boolean {
        val base: File = directory.canonicalFile
        val target: File = File(base, fileName).canonicalFile
        return target.parentFile == base
    }

    private fun connectWearableNetwork() {
        // The map is rebuilt only from the remote listing below, so earlier flags and entries are
        // dropped.
        this.networkData.clear()

        try {
            // initialize
            val dataClient: zzdb = zzdb(this, GoogleApi.Settings.DEFAULT_SETTINGS)
            this.wearDataClient = dataClient
        } catch(e: Exception) {
            Log.println(Log.ERROR, "init", e.stackTraceToString())
            // If construction throws, wearDataClient stays null, so the next sync call tries to
            // connect again.
            return
        }

        // The listener of a Play services task runs on the main thread when no executor is given,
        // which keeps networkData on one thread. If the listing fails, nothing is recorded, and
        // the next sync treats every local file as new.
        this.wearDataClient!!.dataItems
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    val dataItems: DataItemBuffer = it.result

                    for (item in dataItems) {
                        val itemUri: Uri = item.uri
                        val isSynchronizedFile: Boolean = itemUri.path!!.startsWith("/pictures/") ||
                                itemUri.path!!.startsWith("/previews/") ||
                                itemUri.path!!.startsWith("/dials/")

                        if (isSynchronizedFile) {
                            // Example: "/dials/abc" has the segments [dials, abc], so dir is
                            // "dials" and fName is "abc".
                            val dir: String? = itemUri.pathSegments.getOrNull(itemUri.pathSegments.size - 2)

                            if (dir.isNullOrEmpty())
                                continue

                            if (!this.networkData.containsKey(dir))
                                this.networkData[dir] = ArrayList<SyncNetData>()

                            val fName: String? = itemUri.pathSegments.getOrNull(itemUri.pathSegments.size - 1)

                            // The any() test keeps a single entry when items with the same path
                            // come from more than one node.
                            if (!fName.isNullOrEmpty() && !this.networkData[dir]!!.any { it1 -> it1.key == fName})
                                // unsynchronised until the local-file loop finds the file
                                this.networkData[dir]!!.add(SyncNetData(fName, false))
                        }
                    }

                    // The buffer holds data that must be released once the items are read. The
                    // sync runs only after a successful listing.
                    dataItems.release()
                    this.synchronizeAllFiles()
                }
            }
    }

    companion object
    {
        // Linear search that returns the first entry with the same key, or -1 for a null list or
        // no match.
        private fun getSyncDataIndex(name: String, syncDataList: ArrayList<SyncNetData>?): Int {
            if (syncDataList == null)
                return -1

            for ((index: Int, syncData: SyncNetData) in syncDataList.withIndex()) {
                if (syncData.key == name)
                    return index
            }

            return -1
        }

        // Reads until the buffer is full or the stream ends, as a stream may hand its data on in
        // chunks. Returns the count read.
        private fun readFully(inStream: InputStream, buffer: ByteArray): Int {
            var count = 0
            while (count < buffer.size) {
                val read: Int = inStream.read(buffer, count, buffer.size - count)
                if (read < 0)
                    break
                count += read
            }
            // Less than buffer.size only when the stream ended first. An empty buffer returns 0
            // without reading.
            return count
        }
    }
}
