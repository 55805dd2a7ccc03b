/*
 * Captures ARouter navigation requests. catch installs this class as ARouter's PretreatmentService
 * by writing a provider RouteMeta into ARouter's Warehouse maps, then runs the block and finally
 * removes the provider entry. ARouter hands each navigation's postcard to onPretreatment, which
 * records it in asked and stops the navigation.
 */
package com.jalvitra.shimi.app

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService

/** Holds back the ARouter requests made while it runs (routes outside this code among them). */
class RouteRequests : PretreatmentService {
    override fun init(context: Context?) {}

    override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
        asked += postcard
        // false tells ARouter not to go on with the navigation.
        return false
    }

    companion object {
        /**
         * Shared across calls; each catch clears it first, and callers read it after the block.
         */
        val asked = mutableListOf<Postcard>()

        fun <T> catch(block: () -> T): T {
            val meta = RouteMeta.build(RouteType.PROVIDER, RouteRequests::class.java, "/test/requests", "test", -1, 0)
            asked.clear()
            warehouse("providersIndex")[PretreatmentService::class.java.name] = meta
            // The routes entry lets ARouter find this class by its path; only the providersIndex
            // entry is removed afterwards.
            warehouse("routes")["/test/requests"] = meta
            try {
                return block()
            } finally {
                warehouse("providersIndex").remove(PretreatmentService::class.java.name)
            }
        }

        /**
         * Reads a static map of Warehouse by reflection, with get(null) because the field is
         * static.
         */
        @Suppress("UNCHECKED_CAST")
        private fun warehouse(name: String) = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name)
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
    }
}
