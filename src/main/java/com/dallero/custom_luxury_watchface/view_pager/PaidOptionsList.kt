/*
 * Builds a grid of square option thumbnails, three to a row, inside the page's LinearLayout with
 * id list. Each add call paints a bitmap through the drawOption callback over the background
 * colour. When the pack is not DEFAULT and not marked paid, it darkens the bitmap and puts the
 * lock icon on it. It then wraps the image in a stroked card and places it in the current row,
 * opening a new horizontal row whenever a row is full. A tap on a card restyles every card through
 * setSelectedItem before passing the id to optionSelected, and clear empties the grid so a caller
 * can rebuild it.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.dallero.watchface.options.Pack
import com.google.android.material.card.MaterialCardView
import kotlin.math.roundToInt

class PaidOptionsList(
    context: Context,
    private val mainColors: MainColors,
    private val billingUtility: BillingUtility,
    viewPagerPageView: View,
) {
    private val list: LinearLayout
    private var linearLayout: LinearLayout? = null
    lateinit var cardView: MaterialCardView
    private lateinit var imageView: ImageView
    private val context = context

    private val columns = 3
    /**
     * Pixels per dp on this display; 16 dp is the gap used both between rows and between cards in
     * a row.
     */
    private val dipUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, context.resources.displayMetrics)
    /**
     * Side of each square item: the page's inner width minus two 16 dp gaps, split over three
     * columns and rounded. E.g. width 1080 px, no padding, 2.625 px per dp: 16 dp truncates to 42,
     * so (1080 - 84) / 3 = 332. The width is read only once, here, so the page view must already
     * be laid out.
     */
    private val itemSize = (
        (viewPagerPageView.width - viewPagerPageView.paddingStart - viewPagerPageView.paddingEnd
                - ((dipUnit * 16).toInt() * 2).toFloat()) / columns
    ).roundToInt().toFloat()
    private var leftMargin: Int = 0
    private var cardViewLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private val imageViewLayoutParams = LinearLayout.LayoutParams(itemSize.toInt(), itemSize.toInt())
    private val paint = Paint()
    /**
     * Lock icon as a bitmap at the drawable's intrinsic size: a BitmapDrawable's bitmap is reused
     * as is or rescaled to that size, and any other drawable is drawn into a new ARGB_8888 bitmap.
     */
    private val lockBitmap = run {
        val drawable = context.getDrawable(R.drawable.paid)!!

        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

        if (drawable is BitmapDrawable) {
            if (drawable.bitmap == null) {
                throw IllegalArgumentException("bitmap is null")
            }

            return@run if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                drawable.bitmap
            } else Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
        } else {
            val left = drawable.bounds.left
            val top = drawable.bounds.top
            val right = drawable.bounds.right
            val bottom = drawable.bounds.bottom

            val bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )

            // Bounds are moved to the bitmap's size for drawing and put back afterwards, so the
            // drawable keeps its former bounds.
            drawable.setBounds(0, 0, width, height)
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)

            drawable.setBounds(left, top, right, bottom)

            return@run bitmap
        }
    }

    init {
        list = viewPagerPageView.findViewById<LinearLayout>(R.id.list)
    }


    fun add(
        id: Int,
        pack: Pack,
        drawOption: (Canvas, Int, Float) -> Unit,
        optionSelected: (Int) -> Unit,
    ) {
        val bitmap = Bitmap.createBitmap(itemSize.toInt(), itemSize.toInt(), Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        // Position of the new item among all items already added to the rows
        val position: Int
        // Assumes every row but the last is full, e.g. two rows whose last holds one card give (2
        // - 1) * 3 + 1 = 4.
        if (list.childCount != 0) {
            position = ((list.childCount - 1) * columns) + ((list.getChildAt(list.childCount - 1) as ViewGroup).childCount)
        } else {
            position = 0
        }

        canvas.drawColor(mainColors.background)
        drawOption(canvas, id, itemSize)

        // Locked items are darkened and get the icon over the middle third: for itemSize 332 the
        // rect runs from 110 to 221 on both axes.
        if (pack != Pack.DEFAULT && billingUtility.paidPacks[pack] != true) {
            canvas.drawColor(Color.argb(80, 0, 0, 0))
            canvas.drawBitmap(
                lockBitmap, null,
                Rect(
                    (itemSize / 2 - itemSize / 6).toInt(),
                    (itemSize / 2 - itemSize / 6).toInt(),
                    (itemSize / 2 + itemSize / 6).toInt(),
                    (itemSize / 2 + itemSize / 6).toInt()
                ),
                paint
            )
        }
        // Column within the row, e.g. position 4 gives 1; column 0 opens a new row, held in
        // linearLayout for the next adds.
        val index = position % columns

        if (index == 0) {
            linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            val linearLayoutLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Rows after the first get a 16 dp top gap.
            if (position >= columns) {
                linearLayoutLayoutParams.setMargins(0, (dipUnit * 16).toInt(), 0, 0)
            } else {
                linearLayoutLayoutParams.setMargins(0, 0, 0, 0)
            }

            linearLayout!!.layoutParams = linearLayoutLayoutParams
            list.addView(linearLayout)
        }

        // cardView and imageView hold the last card and image created; the card's tag carries the
        // option id that setSelectedItem matches.
        cardView = MaterialCardView(context, null)

        imageView = ImageView(context)

        cardView.tag = id
        cardView.setCardBackgroundColor(Color.TRANSPARENT)
        cardView.radius = 500F
        cardView.strokeColor = mainColors.text
        cardView.strokeWidth = 2


        // Cards after the first in a row get a 16 dp left gap, one of the two gaps taken out of
        // itemSize.
        if (index != 0) {
            leftMargin = (dipUnit * 16).toInt()
        } else leftMargin = 0

        cardViewLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.setMargins(leftMargin, 0, 0, 0)
        }

        cardView.layoutParams = cardViewLayoutParams

        imageView.setImageBitmap(bitmap)

        imageView.layoutParams = imageViewLayoutParams

        cardView.addView(imageView)


        linearLayout?.addView(cardView)

        // Restyling runs before the callback, so the highlight is already shown when
        // optionSelected sees the id.
        cardView.setOnClickListener {
            setSelectedItem(id)
            optionSelected(id)
        }
    }

    /**
     * Once the rows are gone, the next add computes position 0 and starts a fresh row.
     */
    fun clear() {
        list.removeAllViews()
    }

    /**
     * Walks every card in every row: the card whose tag equals selectedId gets a 2 dp stroke in
     * the primary colour, and all others return to the 2 px text-coloured stroke set in add. An id
     * that was never added leaves every card unhighlighted.
     */
    fun setSelectedItem(selectedId: Int) {
        for (linearLayoutView in list.children) {
            for (cardView in (linearLayoutView as ViewGroup).children) {
                cardView as MaterialCardView
                if (cardView.tag == selectedId) {
                    cardView.strokeColor = mainColors.primary
                    cardView.strokeWidth = (2 * dipUnit).toInt()
                } else {
                    cardView.strokeColor = mainColors.text
                    cardView.strokeWidth = 2
                }
            }
        }
    }
}
