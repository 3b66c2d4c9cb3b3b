/*
 * Lays out option previews as a grid with three items per row inside the list view. add draws each
 * option into a square bitmap, wraps it in a rounded card and appends it to the current row,
 * starting a new horizontal row every third item. Item size is taken from the view's width at
 * construction, so the view must already be laid out. Clicking a card highlights it through
 * setSelectedItem and then passes its option id to the caller.
 */
package com.dallero.custom_luxury_watchface.view_pager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children

import com.dallero.custom_luxury_watchface.MainColors
import com.dallero.custom_luxury_watchface.R
import com.google.android.material.card.MaterialCardView

import kotlin.math.roundToInt

class OptionsList (
    private val context: Context,
    private val mainColors: MainColors,
    view: View
) {
    /**
     * This is the row currently being filled; add replaces it whenever a new row starts.
     */
    private var linearLayout: LinearLayout? = null
    private val list: LinearLayout = view.findViewById(R.id.list)
    private val dipUnit = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        1f,
        context.resources.displayMetrics
    )
    /**
     * The width left after padding and two 16dp gaps is split into three. A 400px view with no
     * padding at 2px per dp gives (400 − 64) / 3 = 112px.
     */
    private val itemSize = ((
            view.width
                    - view.paddingStart
                    - view.paddingEnd
                    - (16 * dipUnit).toInt().toFloat() * 2
            ) / 3)
        .roundToInt().toFloat()
    private val canvasPaint = Paint()
    private lateinit var cardView: MaterialCardView
    private lateinit var imageView: ImageView

    private var leftMargin =  0
    private var cardViewLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private val imageViewLayoutParams = LinearLayout.LayoutParams(
        itemSize.toInt(),
        itemSize.toInt()
    )

    fun add(option: Int, drawFunction: (Canvas, Int, Float) -> Unit, onClick: (Int) -> Unit)
    {
        val bitmap = Bitmap.createBitmap(itemSize.toInt(), itemSize.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The new item's position is counted from the rows already present. Two rows whose last
        // row holds one card give (2 − 1) * 3 + 1 = 4.
        val i = list.run {
            if (childCount != 0)
                (childCount - 1) * 3 + (getChildAt(childCount - 1) as ViewGroup).childCount
            else
                0
        }
        canvas.drawColor(mainColors.background)
        drawFunction(canvas, option, itemSize)

        // Positions 0, 3, 6 and so on open a new row, and every row after the first gets a 16dp
        // top gap.
        if (i % 3 == 0) {
            linearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    0,
                    if (i > 2) (16 * dipUnit).toInt() else 0,
                    0,
                    0
                )
            }
            linearLayout!!.layoutParams = layoutParams
            list.addView(linearLayout)
        }

        cardView = MaterialCardView(context, null)
        imageView = ImageView(context)

        // The tag holds the option id that the click handler and setSelectedItem read back.
        cardView.tag = option
        cardView.setCardBackgroundColor(Color.TRANSPARENT)
        cardView.radius = 500F
        cardView.strokeColor = mainColors.text
        cardView.strokeWidth = 2

        // Only the first card in a row has no left margin, which matches the two 16dp gaps
        // subtracted in itemSize.
        leftMargin = if (i % 3 != 0) (16 * dipUnit).toInt() else 0
        cardViewLayoutParams =  LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(leftMargin, 0, 0, 0) }
        cardView.layoutParams = cardViewLayoutParams

        imageView.setImageBitmap(bitmap)
        imageView.layoutParams = imageViewLayoutParams

        cardView.addView(imageView)
        linearLayout?.addView(cardView)
        // The lambda parameter shadows the field, so each click reads its own card's tag rather
        // than that of the last card added.
        cardView.setOnClickListener { cardView ->
            val cardViewOption = cardView.tag as Int
            setSelectedItem(cardViewOption)
            onClick(cardViewOption)
        }
    }

    /**
     * The card whose tag equals the id gets the primary color and a 2dp stroke, while every other
     * card goes back to the text color and a 2px stroke.
     */
    fun setSelectedItem(selectedItem: Int)
    {
        for (linearLayout in list.children)
        {
            linearLayout as ViewGroup
            for (cardView in linearLayout.children)
            {
                cardView as MaterialCardView
                if (cardView.tag == selectedItem)
                {
                    cardView.strokeColor = mainColors.primary
                    cardView.strokeWidth = (2 * dipUnit).toInt()
                }
                else
                {
                    cardView.strokeColor = mainColors.text
                    cardView.strokeWidth = 2
                }
            }
        }
    }
}
