package androidx.emoji2.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.wear.watchface.DrawMode
import com.dallero.watchface.data.DialData

/**
 * The app's dial-background renderer of the build preview (its own class, under the name its
 * callers use): the dial's picture scaled to the preview bounds. MUTE dims it so the date or day
 * wheel drawn under it shows while that wheel is edited.
 */
@Suppress("UNUSED_PARAMETER")
class MetadataRepo(private val dialData: DialData, context: Context) {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val bounds = Rect()
    private var dial: Bitmap? = null

    /**
     * Re-reads dialData.originalDial, which may be null; nothing is drawn for empty bounds.
     */
    fun updateSurface(bounds: Rect) {
        this.bounds.set(bounds)
        val originalDial = dialData.originalDial
        dial = if (originalDial == null || bounds.isEmpty) null
            else Bitmap.createScaledBitmap(originalDial, bounds.width(), bounds.height(), true)
    }

    fun updateFaceRenderer(drawMode: DrawMode) {
        paint.alpha = if (drawMode == DrawMode.MUTE) MUTE_ALPHA else 255
    }

    fun draw(canvas: Canvas) {
        dial?.let { canvas.drawBitmap(it, bounds.left.toFloat(), bounds.top.toFloat(), paint) }
    }

    companion object {
        private const val MUTE_ALPHA = 64
    }
}
