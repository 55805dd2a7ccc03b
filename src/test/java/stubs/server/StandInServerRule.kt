package stubs.server

import android.os.Looper
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.utils.Prefs
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server on a free port for each test and points the app at it.
 */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    val state: ServerState
        get() = server.state

    override fun before() {
        server = StandInServer().start()
        Prefs.putString(ServiceLocator.BASE_URL_KEY, server.baseUrl)
    }

    override fun after() = server.stop()

    /** Runs the main looper until condition holds (at most 10 s). */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
