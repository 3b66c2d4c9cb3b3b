/*
 * Draws a tapered second hand with a looped tail and a centre cap, all rotated about the dial
 * centre. updateSurface builds every path from the dial size and then calls updateFaceRenderer, so
 * the shadow radius matches the size. updateColors and updateFaceRenderer set paint colours and
 * alpha. render only rotates the canvas and fills the prebuilt paths, so updateSurface must run
 * before render can draw at the right size.
 */
package com.dallero.watchface.renderer.secondHand.audemars_piguet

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

class RoyalOak2(dialData: DialData) : RenderBase(dialData) {
    
	/**
	 * Set in updateSurface to 0.95 of mCenterX; the tip lies this far above the centre.
	 */
	private var mSecondHandLength = 0f
	
	/**
	 * SECONDS_HAND_SIZE, SHADOW_RADIUS and OVAL_STROKE_WIDTH are fractions of mCenterX, so the
	 * whole hand scales with the dial.
	 */
	private val SECONDS_HAND_SIZE = 0.01515f
	private val SHADOW_RADIUS = 0.035353f
	private val OVAL_STROKE_WIDTH = 0.034f
	
    /**
     * Placeholders until updateSurface sets them to half the dial bounds.
     */
    private var mCenterX = 100f
    private var mCenterY = 100f
	private var secondHandPath = Path()
	private val secondHandShadowPath = Array(2){ Path() }
	private val circlesPaths = Array(2){ Path() }
	private val mSecondPaint = Paint()
	private val mSecondShadowPaint = Paint()
	private val secondCirclePaint = Paint()
	private val shadowPaint = Paint()
	private var ovalPath = Path()
    
    override fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, animationElapsedTime: Long) {
        
		// In ambient mode the hand is parked at a fixed 36.2 s (217.2°) instead of following the
		// clock; animationElapsedTime / 1000 is integer division on a Long, so only whole seconds
		// of animation count.
		val seconds = if (drawMode == DrawMode.AMBIENT) {
            36.2f
        }
		else{
            zonedDateTime.second + zonedDateTime.nano / nsPerSecond
		} + animationElapsedTime / 1000
                        
        // Six degrees per second: 15 s gives 90°, with the hand pointing at three o'clock.
        val secondsRotation = seconds * 6f

		canvas.apply{
			
			// save and restore keep the rotation from affecting whatever is drawn after this
			// renderer.
			save()
			rotate(
				secondsRotation,
				mCenterX,
				mCenterY)

			// The hand, the loop and the cap are first filled with the shadow paint, so the
			// coloured fills drawn later cover the middle of each shadow and only its blurred edge
			// shows.
			drawPath(
				secondHandPath,
				shadowPaint)

			drawPath(
				ovalPath,
				shadowPaint)

			drawPath(
				circlesPaths[0],
				shadowPaint)

			drawPath(
				secondHandPath,
				mSecondPaint)

			// Before 30 s the right half gets the second colour, after it the left half.
			if(seconds < 30f){
				drawPath(
				    secondHandShadowPath[0],
				    mSecondShadowPaint)
			}
			else{
				drawPath(
				    secondHandShadowPath[1],
				    mSecondShadowPaint)
			}

			drawPath(
				ovalPath,
				mSecondPaint)

			drawPath(
				circlesPaths[0],
				secondCirclePaint)

			// holePaint comes from RenderBase; this small disc is painted last, on top of the cap.
			drawPath(
				circlesPaths[1],
				holePaint)
		
			restore()
		}
    }
	
	/**
	 * colorSet[0] fills the hand and the loop, colorSet[1] the half overlay, and baseColorSet[0]
	 * the centre cap.
	 */
	override fun updateColors(){
		super.updateColors()
		mSecondPaint.color = colorSet[0]
		mSecondShadowPaint.color = colorSet[1]
		secondCirclePaint.color = baseColorSet[0]
	}
    
    override fun updateFaceRenderer(_drawMode: DrawMode?) {
        super.updateFaceRenderer(_drawMode)

		// Mute mode dims the three colour paints to alpha 100 of 255; shadowPaint is left as it
		// is.
		if(drawMode === DrawMode.MUTE){
			mSecondPaint.alpha = 100
		    mSecondShadowPaint.alpha = 100
			secondCirclePaint.alpha = 100
		}
		else{
			mSecondPaint.alpha = 255
		    mSecondShadowPaint.alpha = 255
			secondCirclePaint.alpha = 255
		}
		
	    mSecondShadowPaint.isAntiAlias = true
		mSecondPaint.isAntiAlias = true
		secondCirclePaint.isAntiAlias = true
		shadowPaint.apply{
			isAntiAlias = true
			// The blur radius is 0.035353 of mCenterX, about 7.1 px at mCenterX 200; the shadow
			// layer is not set while the centre is zero.
			if (mCenterX != 0f) {
			    setShadowLayer(
			        mCenterX * SHADOW_RADIUS,
			        0f,
			        0f,
			        Color.BLACK)
            }
        }
    }

    override fun updateSurface(bounds: Rect) {
        super.updateSurface(bounds)
        
        mCenterX = dialBounds.width() / 2f
        mCenterY = dialBounds.height() / 2f
		
		mSecondHandLength =
			0.95f *
			(mCenterX)
		
		// With mCenterX = mCenterY = 200, top_y = 216 + 6.8 - 1 = 221.8 and top_eye_y = 276. Both
		// lie below the centre, so the loop sits on the tail; top_x_shift = 4.08 is the inset of
		// its inner outline.
		val top_y = mCenterY * 1.08f + mCenterX * 0.034f - 1f
		val top_eye_y = mCenterX * 1.38f
		
		val top_x_shift = mCenterX * 0.034f * 0.6f
		
		// A trapezoid whose base at y = 1.08*mCenterY has a half-width of
		// mCenterX*SECONDS_HAND_SIZE (3.03 at 200) and which narrows to a 2 px tip; the fill
		// closes the open end.
		secondHandPath = Path()
		secondHandPath.apply{
			
			fillType = Path.FillType.EVEN_ODD
			
			moveTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.08f)
			
			lineTo(
				mCenterX -1f, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX + 1f, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.08f)
		}
		
		// Path 0 is the right half of the hand, path 1 the left half.
		secondHandShadowPath[0] = Path()
		// Same outline split on the centre line, with its base moved to 1.11*mCenterY, so the
		// overlay runs a little further down the tail than the hand.
		secondHandShadowPath[0].apply{
			
			fillType = Path.FillType.EVEN_ODD
			
			moveTo(
				mCenterX, 
                mCenterY * 1.11f)
			
			lineTo(
				mCenterX, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX + 1f, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX + mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.11f)
		}
		
		secondHandShadowPath[1] = Path()
        secondHandShadowPath[1].apply{
			
			fillType = Path.FillType.EVEN_ODD
			
			moveTo(
				mCenterX - mCenterX * SECONDS_HAND_SIZE, 
                mCenterY * 1.11f)
			
			lineTo(
				mCenterX -1f, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX, 
				mCenterY - mSecondHandLength)
			
			lineTo(
				mCenterX, 
			    mCenterY * 1.11f)
		}
		
		// The first two arcs trace a capsule: the lower half circle around top_eye_y, then the
		// upper half around top_y, joined by lines. The last two repeat this inset by top_x_shift
		// as a new contour, and EVEN_ODD leaves the inner one hollow, so a loop remains.
		ovalPath = Path()
		ovalPath.apply{
			
			fillType = Path.FillType.EVEN_ODD
			
			arcTo(
				mCenterX - mCenterX * OVAL_STROKE_WIDTH, 
                top_eye_y - mCenterX * OVAL_STROKE_WIDTH + 1f,
				mCenterX + mCenterX * OVAL_STROKE_WIDTH, 
                top_eye_y + mCenterX * OVAL_STROKE_WIDTH,
				0f,
				180f,
				true)
            
			arcTo(
				mCenterX - mCenterX * OVAL_STROKE_WIDTH, 
                top_y - mCenterX * OVAL_STROKE_WIDTH - 1f,
				mCenterX + mCenterX * OVAL_STROKE_WIDTH, 
                top_y + mCenterX * OVAL_STROKE_WIDTH,
				180f,
				180f,
				false)
            
            arcTo(
				mCenterX - mCenterX * OVAL_STROKE_WIDTH + top_x_shift, 
                top_eye_y - mCenterX * OVAL_STROKE_WIDTH * 0.3f,
				mCenterX + mCenterX * OVAL_STROKE_WIDTH - top_x_shift, 
                top_eye_y + mCenterX * OVAL_STROKE_WIDTH - top_x_shift,
				0f,
				180f,
				true)
            
			arcTo(
				mCenterX - mCenterX * OVAL_STROKE_WIDTH + top_x_shift, 
                top_y - mCenterX * OVAL_STROKE_WIDTH * 0.3f,
				mCenterX + mCenterX * OVAL_STROKE_WIDTH - top_x_shift, 
                top_y + mCenterX * OVAL_STROKE_WIDTH - top_x_shift,
				180f,
				180f,
				false)
            
		}
		
        //circle on second hand
		circlesPaths[0] = Path()
		// The cap radius is twice the hand half-width (6.06 at mCenterX 200), and the hole radius
		// is a quarter of that (1.515).
		circlesPaths[0].addCircle(
		    mCenterX,
			mCenterY,
			mCenterX * SECONDS_HAND_SIZE * 2f,
		    Path.Direction.CW)
		
		circlesPaths[1] = Path()
		circlesPaths[1].addCircle(
		    mCenterX,
			mCenterY,
			mCenterX * SECONDS_HAND_SIZE / 2,
		    Path.Direction.CW)
		
		// Reapplies the paint settings so the shadow radius follows the new mCenterX.
		updateFaceRenderer(null)
    }
}
