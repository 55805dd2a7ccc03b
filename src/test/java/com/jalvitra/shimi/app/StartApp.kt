/*
 * Runs the app in a Robolectric test. It starts the in-process server, saves its base URL in Prefs
 * under ServiceLocator.BASE_URL_KEY, and builds an intent from the launcher entry or from ARouter
 * navigation. It then launches that activity with Robolectric, lets the main looper run for about
 * three seconds, prints the shown texts depth first and renders the decor view to a PNG. The base
 * URL is saved before any screen starts, so the screen's requests go to that server.
 */
package com.jalvitra.shimi.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.utils.Prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The app's start on its host here (README): starts the app under Robolectric, opens the launcher
 * activity or the screen of -Droute (extras from -Dextras=KEY=value,...), prints the screen's
 * visible text and writes a PNG of it to -Dscreenshot (target/screen.png). The stand-in server runs
 * in-process on -Dshimi.server.port (a free port by default), and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = StandInServer(System.getProperty("shimi.server.port", "0").toInt()).start()
        Prefs.putString(ServiceLocator.BASE_URL_KEY, server.baseUrl)
        println("stand-in server at ${server.baseUrl}")
        val route = System.getProperty("route").orEmpty()
        val intent = if (route.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher activity")
        } else {
            val postcard = ARouter.getInstance().build(route)
            // For -Dextras=id=5,name=a the postcard gets withInt("id", 5) and withString("name",
            // "a"); pieces without '=' are dropped, and limit 2 keeps later '=' in the value, so
            // q=a=b gives q the value a=b.
            System.getProperty("extras").orEmpty().split(',').filter { it.contains('=') }.forEach {
                val (key, value) = it.split('=', limit = 2)
                // Any value that parses as an Int is passed as an int, so 007 arrives as 7 and not
                // as a string.
                value.toIntOrNull()?.let { int -> postcard.withInt(key, int) } ?: postcard.withString(key, value)
            }
            // Under Robolectric the start is recorded rather than performed, and
            // nextStartedActivity returns the recorded intent so it can be launched below.
            postcard.navigation(app)
            shadowOf(app).nextStartedActivity ?: error("no screen at $route")
        }
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        // Each round sleeps 100ms of real time, letting the server's threads answer, and advances
        // the main looper by 100ms so posted and delayed work runs; 30 rounds give about 3
        // seconds.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        println("== ${screen.simpleName} ==")
        printTexts(root)
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view still gives a
        // 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("screenshot") ?: "target/screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
        server.stop()
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
