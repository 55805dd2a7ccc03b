/*
 * Looks up the TplInfoService from ServiceLocator on each call, as a no-argument function.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.net.services.TplInfoService

internal object ApiServiceFactory : () -> TplInfoService {

    override fun invoke(): TplInfoService = ServiceLocator.get(TplInfoService::class.java)

}
