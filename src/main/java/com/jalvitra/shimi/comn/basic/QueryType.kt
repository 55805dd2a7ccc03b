package com.jalvitra.shimi.comn.basic

/**
 * Why a list is loaded: the first load, a pull to refresh, or the next page.
 */
enum class QueryType {
    INIT, REFRESH, LOAD_MORE
}
