/*
 * Holds the SDK id and access key as compile-time string constants.
 */
package com.jalvitra.shimi.comn.constant

object SdkCredentials {
    const val SDK_ID = "lmlive"

    const val ACCESS_KEY = "YOUR_ACCESS_KEY"

}
