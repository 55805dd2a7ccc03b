/*
 * Checks that UpdateChatUpStatusErrorHandler shows a toast for a network failure but stays quiet
 * for an error the server returns. The refusal comes from checkVoidResult on a nickname check with
 * an empty form while the server runs. The failure comes from the same call after the server is
 * stopped.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.bean.forms.NicknameForm
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.net.services.UserApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServerRule

@RunWith(RobolectricTestRunner::class)
class UpdateChatUpStatusErrorHandlerTest {
    @get:Rule
    val server = StandInServerRule()

    @Test
    fun toastsNetworkFailuresButNotServerRefusals() = runBlocking {
        val api = ServiceLocator.get(UserApi::class.java)
        val refusal = runCatching { checkVoidResult(api.checkNickName(NicknameForm())) }.exceptionOrNull()!!
        UpdateChatUpStatusErrorHandler(refusal)
        assertNull(ShadowToast.getLatestToast())

        // Stopping the server turns the next call into a connection failure instead of a server
        // reply.
        server.server.stop()
        val failure = runCatching { api.checkNickName(NicknameForm()) }.exceptionOrNull()!!
        UpdateChatUpStatusErrorHandler(failure)
        assertEquals("网络异常，请重试~！", ShadowToast.getTextOfLatestToast())
    }
}
