package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.d.ServiceLocator
import com.jalvitra.shimi.comn.net.services.TplInfoService

/**
 * Each invocation asks the service locator again; this object keeps no instance.
 */
internal object ApiServiceFactory : () -> TplInfoService {

    override fun invoke(): TplInfoService = ServiceLocator.locator.get(TplInfoService::class.java)

}
