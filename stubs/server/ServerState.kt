// Part of the stand-in for the app's back end (see StandInServer.kt): its state, in memory.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class ServerUser(val id: Long, var nickname: String, var sex: String)

/**
 * What the server holds: users, coin balances, files, and each endpoint file's own part.
 */
class ServerState {
    /** The user the app is signed in as (the app sends no token to this stand-in). */
    var currentUserId = 1L
    val users = ConcurrentHashMap<Long, ServerUser>()
    val files = ConcurrentHashMap<String, ByteArray>()
    private val balances = ConcurrentHashMap<Long, Long>()
    private val parts = ConcurrentHashMap<String, Any>()
    private val nextUserId = AtomicLong(1)

    fun addUser(nickname: String, sex: String): ServerUser =
        ServerUser(nextUserId.getAndIncrement(), nickname, sex).also { users[it.id] = it }

    fun balance(userId: Long): Long = balances[userId] ?: 0

    /** Only tests call this: it is how a user comes to have coins. */
    fun giveBalance(userId: Long, coins: Long) {
        balances.merge(userId, coins, Long::plus)
    }

    /** Takes coins from the user, or refuses with INSUFFICIENT_BALANCE. */
    @Synchronized
    fun pay(userId: Long, coins: Long) {
        if (balance(userId) < coins) throw ServerError(StandInServer.INSUFFICIENT_BALANCE, "insufficient balance")
        balances[userId] = balance(userId) - coins
    }

    /** An endpoint file's own state, made on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> part(name: String, create: () -> T): T = parts.getOrPut(name, create) as T
}
