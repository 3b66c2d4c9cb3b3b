/*
 * Builds and keeps current the renderers that draw a dial preview from one DialData: a
 * MetadataRepo dial, the main hands, and optional second, GMT and chrono hands and date and day
 * wheels. Each renderer class is chosen by matching a type key from dialData against nested option
 * maps. It is then created by reflection and readied with init(null), updateFaceRenderer(drawMode)
 * and updateSurface(screenSize), in that order. The constructor does this once for every part, and
 * updateDialData later rebuilds or refreshes only the parts tied to one options page. Date and day
 * wheel changes move the dial and the other wheel between MUTE and INTERACTIVE, and resetMuteMode
 * puts them back to INTERACTIVE.
 */
package com.dallero.watchface.config

import android.content.Context
import android.graphics.Rect
import androidx.emoji2.text.MetadataRepo
import androidx.wear.watchface.DrawMode
import com.dallero.custom_luxury_watchface.BuildActivity
import com.dallero.watchface.data.DialData
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.dallero.watchface.renderer.IRenderBase
import com.dallero.watchface.renderer.IRenderDate
import com.dallero.watchface.renderer.hands.DefaultRender
import com.dallero.watchface.renderer.secondHand.DefaultRender as DefaultSecondHandRender
import java.time.ZonedDateTime

// Renders the dial preview in the build activity
class PreviewRenderer(context: BuildActivity, val dialData: DialData, val updateRenderDelayCallback: (Long) -> Unit) {
    private val context: Context = context
    /**
     * Captured once at construction; this class only reads it, passing it to the date and day
     * wheels through updateDate.
     */
    var currDate:ZonedDateTime = ZonedDateTime.now()
    var drawMode = DrawMode.INTERACTIVE
    /**
     * Starts as an empty rect, and every renderer built in init is sized with it, so they stay
     * zero-sized until screenSize is replaced and updateDialData re-runs updateSurface.
     */
    var screenSize = Rect(0, 0, 0, 0)
    var animationBegin:Long = 0
    var elapsedTimeOffset:Long = 0
    var chronoAnimation:Boolean = false
    var lastTap:Long = 0


    /**
     * The dial is sized with the current screenSize right after creation; the let hands back the
     * same instance.
     */
    val dial: MetadataRepo = MetadataRepo(dialData, context).let {
        it.updateSurface(screenSize)
        it
    }
    /**
     * Always assigned in init because the hands lookup falls back to DefaultRender, so reading it
     * never hits an uninitialised lateinit.
     */
    lateinit var hands: IRenderBase
    var secondHand: IRenderBase? = null
    var gmtHand: IRenderBase? = null
    var chronoHand: IRenderBase? = null
    var dateWheel: IRenderDate? = null
    var dayWheel: IRenderDate? = null

    init {

        // Scans each inner map of the option groups in iteration order and takes the class of the
        // first entry whose key equals dialData.handsType. If two groups share that key, the
        // earlier group wins; if no group has it, DefaultRender is used.
        val handsClass = HAND_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.handsType) entry.value else null
            }
        } ?: DefaultRender::class
        // Reflection calls the first listed constructor with one DialData argument, so every class
        // in HAND_TYPES_CLASSES must have a constructor of that shape there or the call throws.
        hands = handsClass.constructors.first().call(dialData).apply {
            init(null)
            this.updateFaceRenderer(drawMode)
            updateSurface(screenSize)
        }
        // Because of the DefaultSecondHandRender fallback, a second hand is built even when the
        // stored type matches no entry.
        val secondHandClass = SECOND_HAND_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.secondHandType) entry.value else null
            }
        } ?: DefaultSecondHandRender::class

        // GMT, chrono, date and day lookups have no fallback, so an unmatched key leaves that part
        // null and it is simply not drawn.
        val gmtHandClass = HAND_GMT_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.gmtHandType) entry.value else null
            }
        }

        val chronoHandClass = HAND_CHRONO_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.chronoHandType) entry.value else null
            }
        }

        val dateWheelClass = DATE_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.dateWheelType) entry.value else null
            }
        }
        val dayWheelClass = DAY_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
            types.firstNotNullOfOrNull { entry ->
                if (entry.key == dialData.dayWheelType) entry.value else null
            }
        }

        secondHand = if(secondHandClass != null) {
            secondHandClass.constructors.first().call(dialData).let {
                it.init(null)
                it.updateFaceRenderer(drawMode)
                it.updateSurface(screenSize)
                it
            }
        } else null

        gmtHand = if(gmtHandClass != null) {
            gmtHandClass.constructors.first().call(dialData).let {
                it.init(null)
                it.updateFaceRenderer(drawMode)
                it.updateSurface(screenSize)
                it
            }
        } else null

        chronoHand = if(chronoHandClass != null) {
            chronoHandClass.constructors.first().call(dialData).let {
                it.init(null)
                it.updateFaceRenderer(drawMode)
                it.updateSurface(screenSize)
                it
            }
        } else null

        // Date and day wheel constructors take the context plus dialData, and the result is cast
        // to IRenderDate. Unlike the type branches in updateDialData, this path does not copy
        // positionData into dialData, so positions already stored are kept.
        dateWheel = if(dateWheelClass != null) {
            (dateWheelClass.constructors.first().call(context, dialData) as IRenderDate).let {
                it.init(null)
                it.updateDate(currDate)
                it.updateFaceRenderer(drawMode)
                it.updateSurface(screenSize)
                it
            }
        } else null

        dayWheel = if(dayWheelClass != null) {
            (dayWheelClass.constructors.first().call(context, dialData) as IRenderDate).let {
                it.init(null)
                it.updateDate(currDate)
                it.updateFaceRenderer(drawMode)
                it.updateSurface(screenSize)
                it
            }
        } else null

    }

    /**
     * Refreshes only what the given options page affects, and ALL runs every branch. Type pages
     * rebuild a renderer from the current dialData key, while position and color pages call
     * updateSurface or updateColors on the existing one.
     */
    fun updateDialData(pageType: OptionsEnum = OptionsEnum.ALL){

        // The dial object is never rebuilt here; a background change only re-runs updateSurface on
        // it.
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DIAL_BACKGROUND) dial.updateSurface(screenSize)
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.HANDS_TYPE){
            val handsClass = HAND_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.handsType) entry.value else null
                }
            } ?: DefaultRender::class
            hands = handsClass.constructors.first().call(dialData).apply {
                init(null)
                this.updateFaceRenderer(drawMode)
                updateSurface(screenSize)
            }

        }
        // HANDS_COLOR and LUMINESCENCE_PAD also recolor the second, GMT and chrono hands further
        // down, so these two pages touch every hand.
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.HANDS_COLOR || pageType == OptionsEnum.LUMINESCENCE_PAD) hands.updateColors()
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.SECOND_HAND_TYPE){

            val secondHandClass = SECOND_HAND_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.secondHandType) entry.value else null
                }
            } ?: DefaultSecondHandRender::class

            secondHand = if(secondHandClass != null) {
                secondHandClass.constructors.first().call(dialData).let {
                    it.init(null)
                    it.updateFaceRenderer(drawMode)
                    it.updateSurface(screenSize)
                    it
                }
            } else null

        }
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.SECOND_HAND_COLOR || pageType == OptionsEnum.HANDS_COLOR || pageType == OptionsEnum.LUMINESCENCE_PAD) secondHand?.updateColors()

        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.GMT_HAND_TYPE){
            val gmtHandClass = HAND_GMT_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.gmtHandType) entry.value else null
                }
            }

            gmtHand = if(gmtHandClass != null) {
                gmtHandClass.constructors.first().call(dialData).let {
                    it.init(null)
                    it.updateFaceRenderer(drawMode)
                    it.updateSurface(screenSize)
                    it
                }
            } else null

        }

        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.GMT_HAND_COLOR || pageType == OptionsEnum.HANDS_COLOR || pageType == OptionsEnum.LUMINESCENCE_PAD) gmtHand?.updateColors()
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.CHRONO_HANDS_TYPE){
            val chronoHandClass = HAND_CHRONO_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.chronoHandType) entry.value else null
                }
            }

            // Choosing a chrono type, or calling with ALL, overwrites dialData.chronoPositions
            // with the new renderer's own positionData before init, replacing any positions set
            // earlier.
            chronoHand = if(chronoHandClass != null) {
                chronoHandClass.constructors.first().call(dialData).let {
                    // Indexes 0 to 2 are written, so chronoPositions and positionData must
                    // each hold at least three entries, or this throws.
                    dialData.chronoPositions[0] = it.positionData[0]
                    dialData.chronoPositions[1] = it.positionData[1]
                    dialData.chronoPositions[2] = it.positionData[2]
                    it.init(null)
                    it.updateFaceRenderer(drawMode)
                    it.updateSurface(screenSize)
                    it
                }
            } else null

        }

        // Position edits are picked up by re-running updateSurface with the current screenSize on
        // the existing chrono renderer.
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.CHRONO_HANDS_POSITIONS) chronoHand?.updateSurface(screenSize)

        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.CHRONO_HANDS_COLOR || pageType == OptionsEnum.HANDS_COLOR || pageType == OptionsEnum.LUMINESCENCE_PAD) chronoHand?.updateColors()



        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DATE_TYPE){
            val dateClass = DATE_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.dateWheelType) entry.value else null
                }
            }
            // A new date wheel copies its default x, y and size from positionData into dialData.
            // It then sets the dial and any day wheel to MUTE.
            dateWheel = if(dateClass != null) {
                (dateClass.constructors.first().call(context, dialData) as IRenderDate).let {
                    dialData.dateWheelPosition[0] = it.positionData[0]
                    dialData.dateWheelPosition[1] = it.positionData[1]
                    dialData.dateWheelSize = it.positionData[2]
                    it.init(null)
                    it.updateDate(currDate)
                    it.updateFaceRenderer(drawMode)
                    it.updateSurface(screenSize)
                    dial.updateFaceRenderer(DrawMode.MUTE)
                    dayWheel?.updateFaceRenderer(DrawMode.MUTE)
                    it
                }
            } else {
                // With no matching date type, the wheel is dropped and the dial and day wheel
                // return to INTERACTIVE.
                dateWheel = null
                dial.updateFaceRenderer(DrawMode.INTERACTIVE)
                dayWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
                null
            }
        }

        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DATE_POSITION) dateWheel?.updateSurface(screenSize)
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DATE_COLORS) dateWheel?.updateColors()

        // The day branch runs after the date branch, so its mode switch wins. For example, with
        // ALL, a date type set and no day type, the date branch mutes the dial, then this branch
        // sets the dial and date wheel back to INTERACTIVE.
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DAY_TYPE){
            val dayClass = DAY_TYPES_CLASSES.values.firstNotNullOfOrNull { types ->
                types.firstNotNullOfOrNull { entry ->
                    if (entry.key == dialData.dayWheelType) entry.value else null
                }
            }
            // Like the date branch: the new day wheel writes its default x, y and size into
            // dialData, then mutes the dial and any date wheel.
            dayWheel = if(dayClass != null) {
                (dayClass.constructors.first().call(context, dialData) as IRenderDate).let {
                    dialData.dayWheelPosition[0] = it.positionData[0]
                    dialData.dayWheelPosition[1] = it.positionData[1]
                    dialData.dayWheelSize = it.positionData[2]
                    it.init(null)
                    it.updateDate(currDate)
                    it.updateFaceRenderer(drawMode)
                    it.updateSurface(screenSize)
                    dial.updateFaceRenderer(DrawMode.MUTE)
                    dateWheel?.updateFaceRenderer(DrawMode.MUTE)
                    it
                }
            } else {
                dayWheel = null
                dial.updateFaceRenderer(DrawMode.INTERACTIVE)
                dateWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
                null
            }
        }

        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DAY_POSITION) dayWheel?.updateSurface(screenSize)
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.DAY_COLORS) dayWheel?.updateColors()

        // For a LANGUAGE change the day wheel is not rebuilt; it only gets currDate again through
        // updateDate.
        if(pageType == OptionsEnum.ALL || pageType == OptionsEnum.LANGUAGE) dayWheel?.updateDate(currDate)

    }

    /**
     * Returns the dial and both wheels to INTERACTIVE, undoing any MUTE set by the date or day
     * type branches of updateDialData; the hands are left as they are.
     */
    fun resetMuteMode(){
        dial.updateFaceRenderer(DrawMode.INTERACTIVE)
        dayWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
        dateWheel?.updateFaceRenderer(DrawMode.INTERACTIVE)
    }




}
