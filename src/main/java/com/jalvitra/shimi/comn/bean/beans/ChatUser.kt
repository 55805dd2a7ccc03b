package com.jalvitra.shimi.comn.bean.beans

/**
 * The other party of the current call; [realUser] is whether their real name is verified.
 */
data class ChatUser(var realUser: Boolean = false)
