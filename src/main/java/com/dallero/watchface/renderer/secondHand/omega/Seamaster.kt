/*
 * Draws a slim second hand with a rectangular counterweight, a ring near its tip filled with a
 * luminous cover, and a centre cap, all rotated about the dial centre. updateSurface builds the
 * paths from the dial size and then calls updateFaceRenderer to size the shadow. updateColors sets
 * the paint colours. render fills the prebuilt paths, shadows first and colours after, and in
 * ambient mode it draws nothing at all.
 */
package com.dallero.watchface.renderer.secondHand.omega

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import androidx.wear.watchface.DrawMode

import com.dallero.watchface.data.DialData
import com.dallero.watchface.renderer.secondHand.RenderBase
import com.dallero.watchface.renderer.secondHand.nsPerSecond

import java.time.ZonedDateTime

class Seamaster(dialData: DialData) : RenderBase(dialData) {
    
	/**
	 * Set in updateSurface to 0.92 of mCenterX.
	 */
	private var mSecondHandLength = 0f
	
	/**
	 * The shaft half-width as a fraction of mCenterX, 1.23 px at mCenterX 200; the counterweight
	 * is three times as wide.
	 */
	private val SECONDS_HAND_SIZE = 0.00615f
	private val SHADOW_RADIUS = 0.035353f
	
    private var mCenterX = 100f
    private var mCenterY = 100f
	private var secondCircle = Path()
	private var secondCircleCover = Path()
	private var secondHandPath = Path()
	private val mSecondPaint = Paint()
	private val mSecondShadowPaint = Paint()
	private val shadowPaint = Paint()
	private val coverPaintStroke = Paint()
	private val coverPaint = Paint()
	
	/**
	 * The cover is filled and then outlined with a 1 px stroke, both on the same path.
	 */
	init {
		coverPaint.style = Paint.Style.FILL
		coverPaintStroke.apply{
			strokeWidth = 1f
		    style = Paint.Style.STROKE
		}
	}
    
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        
        // Ambient mode leaves the hand out entirely.
        if (drawMode == DrawMode.AMBIENT) {
		}
		else{
		
		    val seconds = if (drawMode == DrawMode.AMBIENT) {
                36.2f
            }
		    else{
                zonedDateTime.second + zonedDateTime.nano / nsPerSecond
		    }
                        
            // animationElapsedTime / 1000 is integer division, so only whole seconds are added
            // before converting at 6° per second; for example, 45.5 s gives 273°.
            val secondsRotation = (seconds + animationElapsedTime / 1000) * 6f
			
			canvas.apply{
			
			    // The cap shadow is drawn before the rotation; it is centred, so turning it would
			    // change nothing.
			    drawCircle(mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE * 5.5f, shadowPaint)

				save()
				rotate(
				    secondsRotation,
				    mCenterX,
				    mCenterY)

				// The hand and ring shadows go first, then the coloured fills, then the cover on
				// top, so the ring shows as a band around the cover.
				drawPath(secondHandPath, shadowPaint)
			
				drawPath(secondCircle, shadowPaint)

				drawPath(secondHandPath, mSecondPaint)

				drawPath(secondCircle, mSecondPaint)
                
				drawPath(secondCircleCover, coverPaint)
                drawPath(secondCircleCover, coverPaintStroke)

				drawCircle(mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE * 5.5f, mSecondPaint)
				
				// holePaint comes from RenderBase; the hole radius is two thirds of the shaft
				// half-width.
				drawCircle(mCenterX, mCenterY, mCenterX * SECONDS_HAND_SIZE / 1.5f, holePaint)
		
				restore()
			}
		}
    }
	
	override fun updateColors(){
		super.updateColors()
		mSecondPaint.color = colorSet[0]
		mSecondShadowPaint.color = colorSet[1]
		// luminescenceColorSet[0] fills the cover, which always gets a black outline.
		coverPaint.color = luminescenceColorSet[0]
		coverPaintStroke.color = Color.BLACK
	}
    
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

		// This override dims only mSecondPaint, to alpha 100 of 255, in mute mode.
		if(drawMode === DrawMode.MUTE){
			mSecondPaint.alpha = 100
		}
		else{
			mSecondPaint.alpha = 255
		}
		
	    mSecondShadowPaint.isAntiAlias = true
		mSecondPaint.isAntiAlias = true
		shadowPaint.apply{
			isAntiAlias = true
			// The blur radius is 0.035353 of mCenterX, about 7.1 px at 200; the shadow layer is
			// not set while mCenterX is zero.
			if (mCenterX != 0f) {
			    setShadowLayer(
			        mCenterX * SHADOW_RADIUS,
			        0f,
			        0f,
			        Color.BLACK)
			}
		}
		coverPaint.isAntiAlias = true
		coverPaintStroke.isAntiAlias = true
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f
		
		mSecondHandLength =
			0.92f *
			(mCenterX)
		
		// The outline runs up the left side from the counterweight (y from 1.35 to 1.15 of
		// mCenterY, half-width 3.69 at mCenterX 200), along the shaft to a 2 px tip at mCenterY -
		// mSecondHandLength, and back down the right side.
		secondHandPath = Path()
		secondHandPath.apply{
			
			fillType = Path.FillType.EVEN_ODD
			
			moveTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE * 3f, 
                mCenterY * 1.35f)
				
			lineTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE * 3f, 
                mCenterY * 1.15f)
				
			lineTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.15f)
			
			lineTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterY - mSecondHandLength * 0.56f)
			
			// Points at y = mCenterX - 0.6*mSecondHandLength mark the height of the ring centre;
			// at mCenterX 200 that is 200 - 110.4 = 89.6.
			lineTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterX - mSecondHandLength * 0.6f)
				
			lineTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterX - mSecondHandLength * 0.6f)
				
            lineTo(
				mCenterX - 1f, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX + 1f, 
				mCenterY - mSecondHandLength)
				
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
				mCenterX - mSecondHandLength * 0.6f)
		    
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
                mCenterX - mSecondHandLength * 0.6f)
				
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
                mCenterY - mSecondHandLength * 0.56f)
				
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.15f)
				
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE * 3f, 
                mCenterY * 1.15f)
				
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE * 3f, 
                mCenterY * 1.35f)
		}
		
		// The ring path starts as a copy of the hand outline and adds a circle of radius
		// 0.06*mCenterX (12 at 200) at the ring centre.
		secondCircle = Path(secondHandPath)
		secondCircle.addCircle(
			mCenterX,
			mCenterX - mSecondHandLength * 0.6f,
			mCenterX * 0.06f,
			Path.Direction.CW)
			
		secondCircleCover = Path()
		// The cover radius is mCenterX*(0.06 - 0.00615*4.927317/2), about 0.04485*mCenterX or 8.97
		// at 200, which leaves a band of the ring about 3 px wide showing around it.
		secondCircleCover.addCircle(
			mCenterX,
			mCenterX - mSecondHandLength * 0.6f,
			mCenterX * 0.06f - SECONDS_HAND_SIZE * 4.927317f * mCenterX * 0.5f,
			Path.Direction.CW)

		// Reapplies the paint settings so the shadow radius follows the new mCenterX.
		updateFaceRenderer(null)
    }
}
