package com.jalvitra.shimi.comn.bean.beans

/**
 * The other party's video stream in the current call, by its Agora user id.
 */
data class RemoteVideoInfo(var uid: Int = 0)
