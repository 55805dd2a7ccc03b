package com.jalvitra.shimi.comn.basic

/**
 * The loading state of a view model's requests, shown by its screen.
 */
class NetState(val state: NetStateType)
