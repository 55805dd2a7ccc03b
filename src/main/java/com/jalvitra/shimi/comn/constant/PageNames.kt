/*
 * Page name strings for home, AI hall and the two conversation pages.
 */
package com.jalvitra.shimi.comn.constant

object PageNames {
    const val HOME = "Home"
    const val AI_HALL = "AIHall"
    const val CONVERSATION = "Conversation"

    const val AI_CONVERSATION = "AIConversation"
}
