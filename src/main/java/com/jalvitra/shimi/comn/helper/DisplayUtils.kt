package com.jalvitra.shimi.comn.helper

import android.util.DisplayMetrics
import android.util.TypedValue
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * Get screen info and convert between dp and px
 *
 */
class DisplayUtils private constructor() {
    /**
     * Throwing here also stops instances made by reflection through the private constructor.
     */
    init {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object DensityConverter {
        /**
         * Read once, on first use of the companion, so CommonInit must already hold a context by
         * then.
         */
        private val displayMetrics: DisplayMetrics =
            CommonInit.getInstance().getContext().resources.displayMetrics

        /**
         * Convert pixels to density independent pixels (dp).
         */
        fun pxToDp(pxValue: Float): Int {
            // Adding 0.5 before truncating rounds to nearest: 50px at density 3.0 is 16.67 + 0.5,
            // giving 17 rather than 16.
            return (pxValue / displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Convert pixels to scale-independent pixels (sp).
         * Relevant for font size.
         */
        fun pxToSp(pxValue: Float): Float {
            return pxValue / displayMetrics.scaledDensity
        }

        fun cornerRadiiPx(
            tl: Int,
            br: Int,
            tr: Int,
            bl: Int
        ): FloatArray {
            // Each radius appears twice, as the x and y radius of one corner, giving eight values
            // clockwise from the top left, the order GradientDrawable.setCornerRadii reads.
            return floatArrayOf(
                intDpToPxFloat(tl), intDpToPxFloat(tl),
                intDpToPxFloat(tr), intDpToPxFloat(tr),
                intDpToPxFloat(br), intDpToPxFloat(br),
                intDpToPxFloat(bl), intDpToPxFloat(bl)
            )
        }

        fun intDpToPx(value: Int): Int {
            // toInt truncates rather than rounds: 1dp at density 2.625 gives 2.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), displayMetrics).toInt()
        }

        fun intDpToPxFloat(value: Int): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), displayMetrics)
        }

        @JvmStatic
        fun dipToPx(dipValue: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics).toInt()
        }

        /**
         * Convert scale-independent pixels to pixels
         * Relevant for font size.
         */
        fun spToPx(spValue: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics).toInt()
        }

        fun spToPxFloat(spValue: Float): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics)
        }
    }
}
