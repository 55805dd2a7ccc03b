/*
 * Tests common helpers under Robolectric at xxhdpi. It covers ChannelHelper's resolution order and
 * its cached values, DisplayUtils conversions at density 3, MainThreadTransformer on all five
 * RxJava types, and reportCrash's logging. ChannelHelper keeps what it resolved in its own fields,
 * so forgetChannel runs before each test and again inside tests to force a fresh resolve.
 */
package com.jalvitra.shimi.comn.helper

import android.os.Looper
import android.util.TypedValue
import org.robolectric.RuntimeEnvironment
import com.jalvitra.shimi.comn.utils.ChannelStats
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class ComnHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun forgetChannel() {
        // ChannelHelper keeps what it resolved for the life of the process
        for (name in listOf("cachedChannel", "fallbackChannel")) {
            // ChannelHelper is an object, so its single instance is the receiver whose cached
            // fields are set to null.
            ChannelHelper::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ChannelHelper, null)
        }
    }

    @Test
    fun savedChannelsKeepTheirExtrasAndResolveActiveThenParamThenCode() {
        // The query after '?' is split off and stored in ChannelStats, so rpcode reads back as
        // "77".
        ChannelHelper.saveChannelCode("code_1?rpcode=77")
        assertEquals("77", ChannelStats.getString("rpcode"))
        ChannelHelper.saveChannelParams("param_1?muid=42")
        // muid is stored so that it reads back as the Long 42.
        assertEquals(42L, ChannelStats.getLong("muid"))
        // With both saved, the param is chosen over the code and returned whole, query included.
        assertEquals("param_1?muid=42", ChannelHelper.resolveChannel())

        forgetChannel()
        ChannelHelper.updateChannel("active_1", "{\"hqChannelCode\":\"hq_9\"}")
        // The active channel's JSON supplies hqChannelCode, which resolves ahead of the saved
        // param.
        assertEquals("hq_9", ChannelHelper.resolveChannel())
        ChannelHelper.updateChannel("active_2", "not json")
        // Unreadable JSON does not replace the cached hq_9, because the cache was not forgotten.
        assertEquals("hq_9", ChannelHelper.resolveChannel())
        forgetChannel()
        // Once the cache is forgotten, the raw active name is returned, since its JSON holds no
        // code.
        assertEquals("active_2", ChannelHelper.channel)
        assertTrue(ChannelHelper.needInstall())
    }

    @Test
    fun emptyPrefsFallBackToTheApkReadersThenTheManifest() {
        // With nothing saved and no channel entry in the APK, the manifest's value is used.
        assertEquals("official", ChannelHelper.channel)
        assertFalse(ChannelHelper.isSpecialChannel())

        forgetChannel()
        val apk = File(app.cacheDir, "channel.apk")
        // Builds an APK-like zip holding a META-INF channel entry and points sourceDir at it, so
        // the APK reader finds the entry.
        ZipOutputStream(FileOutputStream(apk)).use {
            it.putNextEntry(ZipEntry("META-INF/kwai_channel"))
            it.write("kuaishou_ads".toByteArray())
        }
        app.applicationInfo.sourceDir = apk.path
        assertEquals("kuaishou_ads", ChannelHelper.resolveFallbackChannel())
        assertTrue(ChannelHelper.isSpecialChannel())
    }

    @Test
    fun displayUtilsConvertWithTheDeviceDensity() {
        val metrics = app.resources.displayMetrics
        // The xxhdpi qualifier gives density 3.
        assertEquals(3f, metrics.density)
        // 10dp × 3 = 30px.
        assertEquals(30, DisplayUtils.intDpToPx(10))
        // 50px / 3 = 16.67dp, and 17 shows that pxToDp rounds rather than truncating.
        assertEquals(17, DisplayUtils.pxToDp(50f))
        // Compared with the platform's own sp conversion, truncated by toInt.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, metrics).toInt(), DisplayUtils.spToPx(12f))
        // clockwise from the top left, as GradientDrawable reads them: tl 1, tr 3, br 2, bl 4 (dp)
        assertArrayEquals(floatArrayOf(3f, 3f, 9f, 9f, 6f, 6f, 12f, 12f), DisplayUtils.cornerRadiiPx(1, 2, 3, 4), 0.01f)
    }

    @Test
    fun mainThreadTransformerDeliversEveryTypeOnTheMainThread() {
        val onMain = mutableListOf<Boolean>()
        // Each callback records whether it ran on the main looper, so a delivery on another thread
        // adds false.
        val record = { _: Any -> onMain += Looper.myLooper() == Looper.getMainLooper() }
        val transformer = MainThreadTransformer<Int>()
        Observable.just(1).compose(transformer).subscribe(record)
        Single.just(1).compose(transformer).subscribe(record)
        Maybe.just(1).compose(transformer).subscribe(record)
        Flowable.just(1).compose(transformer).subscribe(record)
        // A Completable emits no value, so Unit is recorded when it completes.
        Completable.complete().compose(transformer).subscribe { record(Unit) }
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper so callbacks posted there can run.
        while (onMain.size < 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(true, true, true, true, true), onMain)
    }

    @Test
    fun reportCrashReachesTheAppCommonService() {
        val records = mutableListOf<LogRecord>()
        // Captures records logged under the AppCommonService logger name.
        Logger.getLogger("AppCommonService").addHandler(object : Handler() {
            override fun publish(record: LogRecord) { records += record }
            override fun flush() {}
            override fun close() {}
        })
        // All three overloads are exercised: message only, message with cause, and throwable only.
        reportCrash("plain")
        reportCrash("with cause", IllegalStateException("boom"))
        reportCrash(IllegalArgumentException("bare"))
        assertEquals(3, records.size)
        // Each report is wrapped in UnExpectedCrashExceptionForhuanqueApp, whatever was passed in.
        assertTrue(records.all { it.thrown is UnExpectedCrashExceptionForhuanqueApp })
        // The cause passed with the message is kept as the wrapper's cause.
        assertEquals("boom", records[1].thrown.cause?.message)
    }
}
