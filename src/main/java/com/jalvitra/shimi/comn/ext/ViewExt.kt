package com.jalvitra.shimi.comn.ext

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Sets the click listener; the action receives the clicked view.
 */
fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Shows the dialog on the activity unless it is already added or the activity is going away;
 * commits even after the activity's state was saved.
 */
fun DialogFragment.safeShow(activity: FragmentActivity, tag: String) {
    if (isAdded || activity.isFinishing || activity.isDestroyed) return
    activity.supportFragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
}

fun TextView.setBoldText() {
    paint.isFakeBoldText = true
    invalidate()
}

/**
 * The titles' letter spacing.
 */
fun TextView.setLetterSpacing() {
    letterSpacing = 0.1f
}

fun SimpleDraweeView.loadRes(@DrawableRes resId: Int) {
    setActualImageResource(resId)
}
