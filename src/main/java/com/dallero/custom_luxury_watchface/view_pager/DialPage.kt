/*
 * Imports a dial image and stores a square version of it, at most 450 pixels on a side, in
 * dialData.originalDial. The image button and the text view both launch the same image pick intent
 * through the activity's getResultPickDial launcher. resizeDial builds the stored dial from
 * rawDial, which is not assigned within this class. The expand switch chooses between stretching
 * and center-cropping, and changing it reruns resizeDial.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.scale
import androidx.viewpager.widget.ViewPager
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.data.DialData
import com.google.android.material.switchmaterial.SwitchMaterial

class DialPage(inflater: LayoutInflater, container: ViewPager, val context: BuildActivity, private val dialData: DialData, private val dialDataUpdate: () -> Unit) : ViewPagerPage() {
    private val switch_: SwitchMaterial
    /**
     * When this is null, resizeDial does nothing.
     */
    var rawDial: Bitmap? = null
    override val descriptionRes: Int
        get() = R.string.import_a_dial

    init {
        view = inflater.inflate(R.layout.dial_fragment, container, false)
        switch_ = view.findViewById(R.id.switch_dial_expand)
        view.findViewById<ImageButton>(R.id.selectDialButton)
                .setOnClickListener {
                    val pickDialIntent = Intent(Intent.ACTION_PICK)
                    pickDialIntent.type = "image/*"
                    context.getResultPickDial.launch(pickDialIntent)
                }
        view.findViewById<TextView>(R.id.textView).setOnClickListener {
            val pickDialIntent = Intent(Intent.ACTION_PICK)
            pickDialIntent.type = "image/*"
            context.getResultPickDial.launch(pickDialIntent)
        }
        // Each run starts again from rawDial, so switching back and forth does not compound
        // earlier scaling or cropping.
        switch_.setOnCheckedChangeListener { _, _ -> resizeDial() }
    }

    fun resizeDial() {
        rawDial?.let {
            // newSize ends up as the shorter side.
            var newSize = it.width
            if (newSize > it.height) newSize = it.height
            // When checked, the whole image is stretched into a square. When unchecked, a centered
            // square is cropped; for example, 800×600 gives x = 100, y = 0 and a 600×600 crop,
            // which is later scaled to 450×450.
            var resizedDial: Bitmap = if (switch_.isChecked) {
                it.scale(newSize, newSize)
            } else {
                if (it.width != it.height) {
                    val x: Int
                    val y: Int
                    if (newSize == it.width) {
                        x = 0
                        y = (it.height - newSize) / 2
                    } else {
                        x = (it.width - newSize) / 2
                        y = 0
                    }
                    Bitmap.createBitmap(it, x, y, newSize, newSize)
                } else {
                    // The image is already square, so the source bitmap itself is used; if its
                    // side is 450 or less, it is stored unchanged.
                    it
                }
            }
            // The result is square here, so checking only the width caps both sides.
            resizedDial = if (resizedDial.width > 450) {
                resizedDial.scale(450, 450)
            } else {
                resizedDial
            }
            dialData.originalDial = resizedDial
            dialDataUpdate()
        }
    }
}
