// Part of the stand-in for the app's back end (see StandInServer.kt): the music-video module's
// state, shared by its endpoint files: the templates made through makeSing and the works made on
// them.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** One singer's version of a template: what makeSing sent for that sex. */
class MvTemplateVersion(val sexType: String, val title: String, val content: String, val audioUrl: String)

/** A lip-sync template: its versions by sex ("Female", "Male"). */
class MvTemplate(val tplId: Int, val ownerId: Long) {
    val versions = ConcurrentHashMap<String, MvTemplateVersion>()
}

/** A user's music video made on a template. */
class MvWork(val videoId: Int, val userId: Long, val tplId: Int, val title: String, val videoUrl: String, val videoCover: String)

class MvState {
    val templates = ConcurrentHashMap<Int, MvTemplate>()
    val works = ConcurrentHashMap<Int, MvWork>()
    val nextTplId = AtomicInteger(1)
    val nextVideoId = AtomicInteger(1)
}

val ServerState.mv: MvState
    get() = part("mv") { MvState() }
