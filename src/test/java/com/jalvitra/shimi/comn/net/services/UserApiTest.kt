/*
 * Calls UserApi against the in-process server that StandInServerRule provides and checks both the
 * parsed Root and the server's recorded state. Suspend calls run inside runBlocking, and the
 * Observable call blocks on its first item. The tests cover success, 400 refusals with their
 * messages, checkVoidResult and unwrap with accepted codes, and a goldExpend call that depends on
 * the user's balance.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.DemoUserLevelInfo
import com.jalvitra.shimi.comn.bean.beans.NicknameBean
import com.jalvitra.shimi.comn.bean.forms.NicknameForm
import com.jalvitra.shimi.comn.bean.forms.SaveTeachVideoForm
import com.jalvitra.shimi.comn.bean.forms.SexForm
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.unwrap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.GOLD_EXPEND_COINS
import stubs.server.StandInServerRule
import stubs.server.teachVideos

@RunWith(RobolectricTestRunner::class)
class UserApiTest {
    @get:Rule
    val server = StandInServerRule()

    /**
     * A getter, so the API is fetched from ServiceLocator on each use rather than once when the
     * test object is built.
     */
    private val api get() = ServiceLocator.get(UserApi::class.java)

    @Test
    fun callsPostTheirFormsAndReturnTheParsedRoot() = runBlocking {
        assertEquals(Root.SUCCESS_CODE, api.saveTeachVideo(SaveTeachVideoForm(42L))!!.code)
        // The server recorded video 42 for the current user.
        assertEquals(setOf(42L), server.state.teachVideos[server.state.currentUserId])

        val nickname = api.getRandomNickName()!!
        assertTrue(nickname.isSuccess && nickname.data is NicknameBean)
        val badSex = api.getRandomNickName(SexForm("Other"))!!
        // Any sex other than Male or Female is refused with 400.
        assertEquals(400, badSex.code)
        assertEquals("sex must be Male or Female", badSex.msg)

        // NicknameForm carries no nickname, so the server refuses the check
        val check = api.checkNickName(NicknameForm())!!
        assertEquals(400, check.code)
        assertEquals("nickname is missing", check.msg)
    }

    @Test
    fun refusalsRaiseResponseErrorUnlessTheirCodeIsAccepted() = runBlocking {
        val refused = api.checkNickName(NicknameForm())
        // 400 is not among the accepted codes, so a ResponseError is thrown carrying the
        // response's code and msg.
        val error = assertThrows(ResponseError::class.java) { checkVoidResult(refused) }
        assertEquals(400, error.code)
        assertEquals("nickname is missing", error.message)
        // Listing 400 as accepted lets the same refusal pass without throwing.
        checkVoidResult(refused, intArrayOf(400))
        // an accepted code still needs data to unwrap
        assertThrows(ResponseError::class.java) { refused.unwrap(intArrayOf(400)) }
        // A successful Root unwraps to its data.
        assertTrue(api.getRandomNickName().unwrap() is NicknameBean)

        // coins: unpaid until the test gives the user a balance
        val unpaid = api.goldExpend()
        // Without a balance the spend is refused with this message.
        val noCoins = assertThrows(ResponseError::class.java) { checkVoidResult(unpaid) }
        assertEquals("insufficient balance", noCoins.message)
        // Exactly one spend's worth is given, so the first spend leaves 0 and the next is refused.
        server.state.giveBalance(server.state.currentUserId, GOLD_EXPEND_COINS)
        checkVoidResult(api.goldExpend())
        assertEquals(0L, server.state.balance(server.state.currentUserId))
        // assertThrows takes a non-suspend lambda, so the suspend call runs in its own
        // runBlocking.
        assertThrows(ResponseError::class.java) { runBlocking { checkVoidResult(api.goldExpend()) } }
        // Ends the block with Unit so runBlocking returns Unit and the test method stays void, as
        // JUnit requires.
        Unit
    }

    @Test
    fun observableCallsReturnTheParsedRoot() {
        val user = server.state.addUser("小雨", "Female")
        // The user id is sent as a string in the query map.
        val level = api.queryLevelInfo(hashMapOf("userId" to "${user.id}")).blockingFirst()
        assertTrue(level.isSuccess && level.data is DemoUserLevelInfo)
    }
}
