package com.jalvitra.shimi.comn.utils

/**
 * The signed-in user.
 */
object UserUtils {
    /** The settings key that sign-in stores the user's id under. */
    const val USER_ID = "user_id"

    fun getUserId(): Long = Prefs.getLong(USER_ID, 0)
}
