/*
 * Draws one line of text that scrolls left in a loop when it is wider than the space inside the
 * padding. setText repeats the given text to cover at least a fixed pixel width, then posts a step
 * that builds edge fades from a plain color background, measures the repeated text, decides
 * whether it overflows and starts the scroll. Each run is a ValueAnimator from 0 to the text width
 * plus spacing that redraws on every frame, and its end starts the next run after the start delay.
 * Visibility changes and detaching stop or rebuild that loop.
 */
package com.bradavel.live.club.love.home.view.design.musicnote

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.ids.Styleables
import kotlin.math.abs

class SimpleMarqueeView : View {

    /**
     * Reused by every onDraw for the padding clip, so drawing allocates no Rect.
     */
    private val clipRect = Rect()
    private var fadeWidth = 0f
    private var spacing = 0f
    /**
     * Holds the repeated string built by setText; this, not sourceText, is what is measured and
     * drawn.
     */
    var text: String = ""
        private set
    /** The text as last given to setText, before it is repeated. */
    private var sourceText = ""
    private var scrollMode = MARQUEE_MODE
    /**
     * Width in pixels of the repeated text, set by measureTextWidth; with spacing it gives the
     * length of one scroll run.
     */
    private var textWidth = 0
    /**
     * MARQ when the repeated text plus padding is wider than the view, else NO_MARQ; set by
     * updateOverflow.
     */
    private var overflow = NO_MARQ
    private var textSize = 33f

    private var leftShadow: LinearGradient? = null
    private var rightShadow: LinearGradient? = null
    private var startDelay: Long = 1500

    private var textColor = Color.parseColor("#000000")
    private var typeface: Typeface = Typeface.DEFAULT
    private val shadowPaint by lazy { Paint() }
    /**
     * Lazy, so color, size and typeface are copied at first use; that first use is the setText at
     * the end of readAttributes, after those fields are read, and later changes to them do not
     * reach the paint.
     */
    private val textPaint: TextPaint by lazy {
        val tp = TextPaint()
        tp.color = textColor
        tp.textSize = textSize
        tp.typeface = typeface
        tp.isAntiAlias = true
        tp
    }
    private var animator: ValueAnimator? = null
    /**
     * Milliseconds per scrolled pixel; a 500 px run at the default 12 lasts 6000 ms.
     */
    private var pixelDuration = 12L
    /**
     * Current left shift of the text in pixels, from 0 up to textWidth plus spacing.
     */
    private var scrollOffset = 0
    private var density = 2f
    private var scaledDensity = 2f
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs, defStyle)
    }

    private fun dpToPx(dp: Float): Int {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 14 dp at density 2.75
        // gives 38.5 + 0.5, so 39.
        return (dp * density + 0.5f).toInt()
    }

    private fun spToPx(sp: Float): Int {
        return (sp * scaledDensity + 0.5f).toInt()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val metrics = context.applicationContext.resources.displayMetrics
        density = metrics.density
        scaledDensity = metrics.scaledDensity
        // Attributes are read by index from the Styleables.SimpleMarqueeView array; each default
        // below applies when its index is not set.
        val a = context.obtainStyledAttributes(attrs, Styleables.SimpleMarqueeView, defStyle, defStyle)
        textSize = a.getDimension(8, spToPx(12f).toFloat())
        textColor = a.getColor(7, Color.parseColor("#000000"))
        fun getFontStyle(style: Int): Typeface {
            return when (style) {
                //Normal：正常
                FONT_STYLE_NORMAL -> Typeface.DEFAULT
                //Bold：粗体
                FONT_STYLE_BOLD -> Typeface.DEFAULT_BOLD
                //Italic：斜体
                FONT_STYLE_ITALIC -> Typeface.defaultFromStyle(Typeface.ITALIC)
                //Bold Italic：粗斜体
                FONT_STYLE_BOLD_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
                else -> Typeface.DEFAULT
            }
        }
        typeface = getFontStyle(a.getInt(9, FONT_STYLE_NORMAL))

        val text = a.getString(6) ?: ""
        fadeWidth = a.getDimension(4, dpToPx(14f).toFloat())
        spacing = a.getDimension(3, dpToPx(133f).toFloat())
        pixelDuration = a.getInt(5, 12).toLong()
        startDelay = a.getInt(0, 1500).toLong()
        scrollMode = a.getInt(1, MARQUEE_MODE)
        a.recycle()
        // Called last so the text is built with the size, spacing and typeface already read.
        setText(text)
    }

    private fun updateShadows() {
        // Fades are only built over a ColorDrawable background; any other background leaves the
        // gradients as they were, null at first, and then no fade is drawn.
        if ((this.background is ColorDrawable)) {
            val color = (this.background as ColorDrawable).color
            // The temporary drawable yields the background color at drawable alpha 255 and at 0,
            // so each fade runs from the background color to its transparent form.
            val temp = ColorDrawable(color)
            temp.alpha = 255
            val opaqueColor = temp.color
            temp.alpha = 0
            val transparentColor = temp.color
            if (fadeWidth > 0) {
                leftShadow = LinearGradient(
                    paddingStart.toFloat(), 0f,
                    paddingStart + fadeWidth, 0f,
                    opaqueColor, transparentColor, Shader.TileMode.CLAMP
                )
                // Uses the current width, so the gradient depends on when this runs; setText calls
                // it from a posted task.
                rightShadow = LinearGradient(
                    width - paddingEnd - fadeWidth, 0f,
                    width - paddingEnd.toFloat(), 0f,
                    transparentColor, opaqueColor, Shader.TileMode.CLAMP
                )
            }
        }
    }

    private fun measureTextWidth() {
        textWidth = textPaint.measureText(text).toInt()
    }

    private fun restartAnimation() {
        scrollOffset = 0
        val oldOverflowState = overflow
        invalidate()
        // Only overflowing text scrolls; text that fits just redraws at offset 0.
        if (oldOverflowState != NO_MARQ) {
            startAnimation()
        }
    }

    private fun startAnimation() {
        stopAnimation()
        // One run scrolls exactly one text width plus spacing, the point where the second copy
        // drawn in onDraw sits where the first began, so restarting at offset 0 shows no jump.
        animator = ValueAnimator.ofInt(0, (textWidth + spacing).toInt())
        // Duration grows with distance, e.g. (800 + 266) px × 12 ms = 12792 ms.
        animator?.duration = ((textWidth + spacing) * pixelDuration).toLong()
        animator?.interpolator = LinearInterpolator()
        animator?.repeatCount = 0
        animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // If the text stopped overflowing mid-run, the animation cancels itself and the
                // offset drops to 0.
                scrollOffset = if (overflow == NO_MARQ) {
                    animation.cancel()
                    0
                } else {
                    animation.animatedValue as Int
                }
                invalidate()
            }

        })
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Each finished run starts the next after startDelay, giving an endless loop until
                // stopAnimation removes this listener.
                restartAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animator?.startDelay = startDelay
        animator?.start()
    }

    private fun stopAnimation() {
        // Listeners are removed before cancel so the cancelled animator's end callback cannot call
        // restartAnimation and revive the loop.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        scrollOffset = 0
    }

    private fun updateOverflow() {
        // Compares the repeated text, not sourceText, against the view width.
        overflow =
            if ((textWidth + paddingStart + paddingEnd) > width) MARQ else NO_MARQ
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The scroll offset is applied whenever the text overflows or scrollMode equals
        // MARQUEE_MODE, the default; only text that fits in another mode is centered.
        val dx: Float =
            if (overflow == MARQ || scrollMode == MARQUEE_MODE) {
                -scrollOffset + paddingStart.toFloat()
            } else {
                // Text fits and no marquee mode: center it within the padding
                paddingStart.toFloat() + (width - paddingStart - paddingEnd - textWidth) / 2f
            }

        clipRect.left = paddingStart
        clipRect.top = paddingTop
        clipRect.right = width - paddingEnd
        clipRect.bottom = height - paddingBottom

        // Clips to the padding box so scrolled text and fades stay out of the padding.
        canvas?.clipRect(clipRect)

        // The baseline centers a textSize-tall line and raises it by 1 sp: height 45, size 33 and
        // scaled density 2 give 6 + 33 - 2 = 37.
        canvas?.drawText(
            text, dx,
            (height - textSize) / 2f + textSize - spToPx(1f), textPaint
        )

        if (overflow == MARQ) {
            // The second copy trails the first by spacing, filling the gap as the first scrolls
            // out.
            canvas?.drawText(
                text, dx + spacing + textWidth,
                (height - textSize) / 2f + textSize - spToPx(1f),
                textPaint
            )

            // The left fade shows only while the animator runs and abs(dx) is under textWidth
            // minus paddingStart; the right fade below shows whenever the text overflows and its
            // gradient exists.
            if ((abs(dx) < (textWidth - paddingStart))
                && animator != null && animator!!.isRunning && leftShadow != null
            ) {
                shadowPaint.shader = leftShadow
                canvas?.drawRect(
                    paddingStart.toFloat(), 0f,
                    paddingStart + fadeWidth, height.toFloat(),
                    shadowPaint
                )
            }
            if (rightShadow != null) {
                shadowPaint.shader = rightShadow
                canvas?.drawRect(
                    width - paddingEnd - fadeWidth, 0f,
                    width - paddingEnd.toFloat(), height.toFloat(),
                    shadowPaint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width comes from the spec as given; only height is recomputed.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Only for AT_MOST height: each vertical padding is raised to at least 3 dp, e.g. zero
        // padding, textSize 33 and density 2 give 6 + 33 + 6 = 45 px; other modes keep the result
        // of super.
        if (mode == MeasureSpec.AT_MOST) {
            val minimumVerticalPadding = dpToPx(3f)
            val finalPaddingTop = if (paddingTop >= minimumVerticalPadding) paddingTop else minimumVerticalPadding
            val finalPaddingBottom = if (paddingBottom >= minimumVerticalPadding) paddingBottom else minimumVerticalPadding
            val height = (finalPaddingTop + textSize + finalPaddingBottom).toInt()
            setMeasuredDimension(width, height)
        }
    }

    /**
     * Without force an unchanged text returns at once, so a running scroll is not reset; a call
     * with force set to true always rebuilds and restarts it.
     */
    fun setText(text: String, force: Boolean = false) {
        if (!force && text == sourceText) {
            return
        }
        sourceText = text
        // The gap between copies is ceil(spacing / space width) spaces: spacing 133 and a 10 px
        // space give a = 13.3, so 14 spaces.
        val spaceLength = textPaint.measureText(" ").toInt()
        val targetStrLen = textPaint.measureText(text).toInt()
        val a = spacing / spaceLength
        val maxWidth = 1080
        // E.g. 100 px text and 133 spacing: 1080 / 233 truncates to 4, plus 2, so 6 copies joined
        // by 5 gaps.
        val s = (maxWidth / (targetStrLen + spacing)).toInt() + 2
        val builder = StringBuilder()
        for (i in 0 until s) {
            builder.append(text)
            var j = 0
            // No gap is appended after the last copy.
            while (i < s - 1 && j < a) {
                builder.append(" ")
                j++
            }
        }
        val result = builder.toString()
        this.text = result
        // The old loop stops at once; the new one starts only when the posted task runs.
        stopAnimation()
        // Deferred with post so width, background and visibility are read when the task runs; if
        // the view is not visible then, nothing is measured or scrolled until setVisibility makes
        // it visible again.
        post(object : Runnable {
            override fun run() {
                if (visibility == VISIBLE) {
                    updateShadows()
                    measureTextWidth()
                    updateOverflow()
                    restartAnimation()
                }
            }

        })
    }

    override fun setVisibility(visibility: Int) {
        val oldVisibility = this.visibility
        super.setVisibility(visibility)
        if (oldVisibility != visibility) {
            if (visibility == VISIBLE) {
                // Becoming visible forces a rebuild from the text as it was given.
                setText(sourceText, true)
            } else {
                // Any other visibility ends the scroll loop and resets the offset to 0.
                stopAnimation()
            }
        }
    }

    companion object {
        /**
         * Values of overflow; MARQ happens to equal MARQUEE_MODE, but the two are compared against
         * different fields.
         */
        private const val NO_MARQ = 0
        private const val MARQ = 1
        // MarqueeView text scroll mode
        private const val MARQUEE_MODE = 1

        /**
         * Values of the font style attribute, mapped to typefaces in readAttributes; anything else
         * falls back to Typeface.DEFAULT.
         */
        private const val FONT_STYLE_NORMAL = 1
        private const val FONT_STYLE_BOLD = 2
        private const val FONT_STYLE_ITALIC = 3
        private const val FONT_STYLE_BOLD_ITALIC = 4
    }
}
