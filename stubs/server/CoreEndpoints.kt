// Part of the stand-in for the app's back end (see StandInServer.kt): the core screens' endpoints:
// managing a user in a live room, the greeting templates, the ornament centre's tabs.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/** A live room: its owner, its admins, who is muted (with the chosen item) or kicked out, and every action taken. */
class LiveRoom(val programId: Long, val ownerId: Long) {
    val admins: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val muted: MutableMap<Long, String> = ConcurrentHashMap()
    val kicked: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val actions = CopyOnWriteArrayList<ManageAction>()
}

class ManageAction(val operatorId: Long, val userId: Long, val mangeType: String, val itemName: String)

/** A manage option offered to the operator: leaf options have no items and are confirmed by their text. */
class ManageOption(val mangeType: String, val mangeTypeDesc: String, val items: List<String> = emptyList())

class Reply(val id: Long, val content: String)

class CoreState {
    val rooms = ConcurrentHashMap<Long, LiveRoom>()
    val hotReplies = listOf("你好呀，很高兴认识你", "在忙什么呢？", "看了你的资料，感觉我们很合得来").mapIndexed { i, s -> Reply(i + 1L, s) }

    /** How often each user may still use each hot template: (userId, id) to times, HOT_REPLY_TIMES until used. */
    val hotRemainTimes = ConcurrentHashMap<Pair<Long, Long>, Int>()
    val replies = ConcurrentHashMap<Long, MutableList<Reply>>()
    val replyTips = listOf("招呼语被回复越多，越容易被推荐", "真诚的招呼语更容易收到回复")
    var maxReplyCount = 5
    val nextReplyId = AtomicLong(1000)
    val dressTypes = listOf("HEAD_FRAME" to "头像框", "CAR" to "座驾", "CHAT_BUBBLE" to "聊天气泡")
}

const val HOT_REPLY_TIMES = 3

val ServerState.core: CoreState
    get() = part("core") { CoreState() }

/** What the current user may do to userId in the room, or a refusal. */
private fun Call.manageOptions(): Pair<LiveRoom, List<ManageOption>> {
    val room = state.core.rooms[long("programId")] ?: throw ServerError(StandInServer.NOT_FOUND, "房间不存在")
    val operator = state.currentUserId
    val userId = long("userId")
    if (userId in room.kicked) throw ServerError(StandInServer.NOT_FOUND, "该用户已不在房间")
    val isOwner = operator == room.ownerId
    if (!isOwner && (operator !in room.admins || userId in room.admins) || userId == room.ownerId || userId == operator) {
        throw ServerError(FORBIDDEN, "没有管理权限")
    }
    val options = mutableListOf(
        if (userId in room.muted) ManageOption("UNMUTE", "解除禁言") else ManageOption("MUTE", "禁言", listOf("禁言10分钟", "禁言1小时", "禁言24小时")),
        ManageOption("KICK", "踢出房间")
    )
    if (isOwner) options += if (userId in room.admins) ManageOption("REMOVE_ADMIN", "取消管理员") else ManageOption("SET_ADMIN", "设为管理员")
    return room to options
}

private fun Reply.toJson(remainTimes: Int? = null) = mapOf("id" to id, "content" to content, "remainTimes" to remainTimes)

private const val FORBIDDEN = 403

fun coreEndpoints(server: StandInServer) {
    server.post("live/room/manageOptions") { call ->
        call.manageOptions().second.map { option ->
            mapOf("mangeType" to option.mangeType, "mangeTypeDesc" to option.mangeTypeDesc, "manageOptions" to option.items.map { mapOf("itemName" to it) })
        }
    }
    server.post("live/room/manage") { call ->
        val (room, options) = call.manageOptions()
        val userId = call.long("userId")
        val itemName = call.string("itemName")
        val option = options.find { it.mangeType == call.body.getString("mangeType") }
            ?.takeIf { itemName in it.items || it.items.isEmpty() && itemName == it.mangeTypeDesc }
            ?: throw ServerError(StandInServer.BAD_REQUEST, "不能对该用户$itemName")
        when (option.mangeType) {
            "MUTE" -> room.muted[userId] = itemName
            "UNMUTE" -> room.muted.remove(userId)
            "KICK" -> room.kicked += userId
            "SET_ADMIN" -> room.admins += userId
            "REMOVE_ADMIN" -> room.admins -= userId
        }
        room.actions += ManageAction(call.state.currentUserId, userId, option.mangeType, itemName)
        null
    }
    server.post("social/fastReply/hotList") { call ->
        val core = call.state.core
        core.hotReplies.map { it.toJson(core.hotRemainTimes[call.state.currentUserId to it.id] ?: HOT_REPLY_TIMES) }
    }
    server.post("social/fastReply/list") { call ->
        val core = call.state.core
        val own = core.replies[call.state.currentUserId].orEmpty()
        mapOf("list" to own.map { it.toJson() }, "tipList" to core.replyTips, "maxCount" to core.maxReplyCount)
    }
    server.post("social/fastReply/add") { call ->
        val core = call.state.core
        val own = core.replies.getOrPut(call.state.currentUserId) { CopyOnWriteArrayList() }
        synchronized(own) {
            if (own.size >= core.maxReplyCount) throw ServerError(StandInServer.BAD_REQUEST, "最多只可添加${core.maxReplyCount}条招呼语")
            Reply(core.nextReplyId.getAndIncrement(), call.string("content")).also { own.add(0, it) }.toJson()
        }
    }
    server.post("social/fastReply/delete") { call ->
        val id = call.long("id")
        if (call.state.core.replies[call.state.currentUserId]?.removeIf { it.id == id } != true) {
            throw ServerError(StandInServer.NOT_FOUND, "招呼语不存在")
        }
        null
    }
    server.post("user/dressup/type") { call ->
        mapOf("list" to call.state.core.dressTypes.map { (type, desc) -> mapOf("type" to type, "desc" to desc) })
    }
}
