// Part of the stand-in for the app's back end (see StandInServer.kt): the user endpoints.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

private val NICKNAME_WORDS = mapOf(
    "Male" to listOf("阿杰", "小川", "子墨", "浩然"),
    "Female" to listOf("小雨", "思琪", "语桐", "梦瑶")
)

/** Coins that starting the gold-expend activity costs. */
const val GOLD_EXPEND_COINS = 10L

/** The videos each user saved as teaching videos. */
val ServerState.teachVideos: MutableMap<Long, MutableSet<Long>>
    get() = part("teachVideos") { ConcurrentHashMap<Long, MutableSet<Long>>() }

fun userEndpoints(server: StandInServer) {
    server.post("user/acct/data/checkNickName") { call ->
        val nickname = call.string("nickname")
        if (call.state.users.values.any { it.nickname == nickname && it.id != call.state.currentUserId }) {
            throw ServerError(StandInServer.BAD_REQUEST, "nickname is taken")
        }
        null
    }
    server.post("user/acct/data/getRandomNickName") { call ->
        val words = NICKNAME_WORDS[call.string("sex")] ?: throw ServerError(StandInServer.BAD_REQUEST, "sex must be Male or Female")
        val taken = call.state.users.values.map { it.nickname }.toSet()
        mapOf("nickname" to generateSequence { words.random() + Random.nextInt(100, 1000) }.first { it !in taken })
    }
    server.post("user/task/saveTeachVideo") { call ->
        val videoId = call.long("videoId")
        call.state.teachVideos.getOrPut(call.state.currentUserId) { ConcurrentHashMap.newKeySet() }.add(videoId)
        null
    }
    server.post("act/goldexpend/start") { call ->
        call.state.pay(call.state.currentUserId, GOLD_EXPEND_COINS)
        null
    }
    server.post("user/acct/info/levelInfo") { call ->
        val user = call.state.users[call.long("userId")] ?: throw ServerError(StandInServer.NOT_FOUND, "no such user")
        mapOf("userId" to user.id, "nickname" to user.nickname)
    }
    server.post("live/room/userInfo") { call ->
        val user = call.state.users[call.long("userId")] ?: throw ServerError(StandInServer.NOT_FOUND, "no such user")
        mapOf("userId" to user.id, "nickname" to user.nickname, "sex" to user.sex, "programId" to call.long("programId"))
    }
}
