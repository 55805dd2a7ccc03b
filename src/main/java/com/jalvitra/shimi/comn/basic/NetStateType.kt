/*
 * Names the five values that NetState.state can take.
 */
package com.jalvitra.shimi.comn.basic

enum class NetStateType {
    IDLE, LOADING, SUCCESS, ERROR, NETWORK_ERROR
}
