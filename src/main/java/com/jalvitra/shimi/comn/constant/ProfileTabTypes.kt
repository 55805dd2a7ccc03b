/*
 * Profile tab type strings for the user and charm tabs.
 */
package com.jalvitra.shimi.comn.constant

object ProfileTabTypes {
    const val USER = "User"
    const val CHARM = "Charm"

}
