/*
 * Two string keys naming stored circle data and publish data.
 */
package com.jalvitra.shimi.comn.constant

object DataStoreKeys {
    const val CIRCLE_DATA = "Circle_Data"
    const val PUBLISH_DATA = "Publish_data"

}
