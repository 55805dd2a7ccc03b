/*
 * Checks that FontStyleCache downloads fonts through FetchHelper only for a newer font version.
 * Version 3 is above the stored version, so each style's font URL is fetched from the server rule
 * into MVFont in the external cache dir, named by its file name, and the version is stored. With
 * the older version 2, nothing is fetched and the stored version stays, yet the style list used
 * for lookups by code is replaced.
 */
package com.video.musicvideo.font

import android.os.Looper
import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.jalvitra.shimi.comn.helper.FetchHelper
import com.jalvitra.shimi.comn.helper.PreferenceHelper
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FontStyleCacheTest {
    @get:Rule
    val server = StandInServerRule()

    /**
     * Ids of finished downloads, counted to know when both fonts have arrived.
     */
    private val completed = mutableListOf<Int>()
    private val listener = object : AbstractFetchListener() {
        override fun onCompleted(download: Download) {
            completed += download.id
        }
    }

    @After
    fun forget() {
        FetchHelper.fetch.removeListener(listener)
        FontStyleCache.fontStyles = null
    }

    @Test
    fun aNewerVersionDownloadsEachFontAndAnOlderOneNothing() {
        val fontA = ByteArray(3) { it.toByte() }
        // 300,000 bytes repeating every 251 bytes. Since 251 divides no power of two, a chunk
        // written at an offset shifted by a power-of-two chunk size would not compare equal.
        val fontB = ByteArray(300_000) { (it % 251).toByte() }
        server.state.files["fonts/a.ttf"] = fontA
        server.state.files["fonts/b.ttf"] = fontB
        server.state.files["fonts/c.ttf"] = fontA
        FetchHelper.fetch.addListener(listener)
        val a = SubtitleFontStyle(styleCode = "A", fontUrl = "files/fonts/a.ttf")
        val b = SubtitleFontStyle(styleCode = "B", fontUrl = "files/fonts/b.ttf")

        FontStyleCache.updateFontStyles(3, listOf(a, b))
        server.until { completed.size == 2 }
        val dir = File(RuntimeEnvironment.getApplication().externalCacheDir, "MVFont")
        assertArrayEquals(fontA, File(dir, "a.ttf").readBytes())
        assertArrayEquals(fontB, File(dir, "b.ttf").readBytes())
        assertEquals(3, PreferenceHelper.getFontVersion())
        assertSame(b, FontStyleCache.findStyleByCode("B"))
        assertNull(FontStyleCache.findStyleByCode("X"))

        val c = SubtitleFontStyle(styleCode = "C", fontUrl = "files/fonts/c.ttf")
        FontStyleCache.updateFontStyles(2, listOf(c))
        // Nothing signals that no download has started, so the test waits a fixed 300 ms and idles
        // before checking that none did.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(dir, "c.ttf").exists())
        assertEquals(2, completed.size)
        assertEquals(3, PreferenceHelper.getFontVersion())
        // The older version still replaces the styles in memory, so C is found and A is gone.
        assertSame(c, FontStyleCache.findStyleByCode("C"))
        assertNull(FontStyleCache.findStyleByCode("A"))
    }
}
