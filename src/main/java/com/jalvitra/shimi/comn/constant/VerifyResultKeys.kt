/*
 * Keeps four verify-result keys private and returns each one from its own getter, so callers read
 * each key through a call.
 */
package com.jalvitra.shimi.comn.constant

object VerifyResultKeys {
    private const val PASS_KEY = "Pass"
    private const val ONLY_KEY = "Only"
    private const val RESEND_KEY = "Resend"
    private const val ALERT_KEY = "Alert"

    fun getAlertKey(): String {
        return ALERT_KEY
    }

    fun getOnlyKey(): String {
        return ONLY_KEY
    }

    fun getPassKey(): String {
        return PASS_KEY
    }

    fun getResendKey(): String {
        return RESEND_KEY
    }

}
