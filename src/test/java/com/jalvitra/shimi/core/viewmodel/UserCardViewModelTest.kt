/*
 * Checks UserCardViewModel.queryUserInfo against the test server rule. For a user the server
 * holds, netState goes through LOADING and then SUCCESS, and userInfoData is filled. For an id the
 * server does not hold, netState ends in ERROR and userInfoData stays null.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.basic.NetStateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServerRule

@RunWith(RobolectricTestRunner::class)
class UserCardViewModelTest {
    @get:Rule
    val server = StandInServerRule()

    @Test
    fun queryUserInfoFillsUserInfoDataWithTheServersUser() {
        val user = server.state.addUser("小雨", "Female")
        val viewModel = UserCardViewModel().apply { mUserId = user.id; programId = 9 }
        val states = mutableListOf<NetStateType>()
        // observeForever needs no lifecycle owner and records every state from the first, so the
        // exact sequence can be compared.
        viewModel.netState.observeForever { states += it.state }
        viewModel.queryUserInfo()
        server.until { states.size == 2 }
        assertNotNull(viewModel.userInfoData.value)
        assertEquals(listOf(NetStateType.LOADING, NetStateType.SUCCESS), states)

        // a user the server does not hold: no data, the loading state shows the refusal
        val other = UserCardViewModel().apply { mUserId = user.id + 1 }
        other.queryUserInfo()
        server.until { other.netState.value?.state == NetStateType.ERROR }
        assertNull(other.userInfoData.value)
    }
}
