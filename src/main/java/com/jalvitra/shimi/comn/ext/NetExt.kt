package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.utils.AppLogger
import kotlinx.coroutines.CancellationException

/**
 * Runs a request: a failure goes to error instead of the caller. With showLoading, netState shows
 * LOADING, then SUCCESS, or ERROR for a server's refusal and NETWORK_ERROR for any other failure.
 * Call it on the main thread (viewModelScope).
 */
suspend fun BaseViewModel.request(
    block: suspend () -> Unit,
    error: suspend (Throwable) -> Unit = {},
    showLoading: Boolean = false
) {
    if (showLoading) netState.value = NetState(NetStateType.LOADING)
    try {
        block()
        if (showLoading) netState.value = NetState(NetStateType.SUCCESS)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AppLogger.log("request failed: $e")
        if (showLoading) {
            netState.value = NetState(if (e is ResponseError) NetStateType.ERROR else NetStateType.NETWORK_ERROR)
        }
        error(e)
    }
}

/**
 * Returns normally when the server answered success or one of the accepted codes; otherwise
 * throws a ResponseError with the server's code and message.
 */
fun checkVoidResult(root: Root<*>?, accepted: IntArray = intArrayOf()) {
    checkNotNull(root) { "the server sent no answer" }
    if (!root.isSuccess && root.code !in accepted) {
        throw ResponseError(root.code, root.msg.orEmpty())
    }
}

/**
 * The data of an answer that checkVoidResult accepts; an answer without data is a ResponseError.
 */
fun <T> Root<T>?.unwrap(accepted: IntArray = intArrayOf()): T {
    checkVoidResult(this, accepted)
    return this!!.data ?: throw ResponseError(code, msg ?: "the server sent no data")
}

fun <T> success(data: T): ReactiveData<T> = ReactiveData(NetStateType.SUCCESS, data, null, false)

/**
 * A failed request's result; isRefresh tells a list that the failed load was a refresh.
 */
fun <T> failure(error: Throwable, isRefresh: Boolean = false): ReactiveData<T> =
    ReactiveData(NetStateType.ERROR, null, error, isRefresh)
