package com.jalvitra.shimi.comn.interfaces.routerservice

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The app's common service, reached through ARouter at /app/service/AppCommonService.
 */
interface AppCommonService : IProvider {
    /**
     * Reports an unexpected error.
     */
    fun report(throwable: Throwable)
}
