/*
 * Builds ASS subtitle files with AssBuilder in its line, word and move modes and checks the
 * written text and the conversions behind it. generateAss writes the file and passes its path to
 * the callback. The test reads that file, checks the styles and title events, and runs ffmpeg on
 * it to see that it parses and keeps the lyric times. The helpers turn #AARRGGBB colours into ASS
 * BBGGRR order with the alpha inverted, and turn milliseconds into ASS and millisecond time
 * strings.
 */
package com.video.musicvideo.ass

import com.jalvitra.shimi.comn.bean.beans.AssStylesParams
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.bean.beans.SubtitleWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssBuilderTest {
    /**
     * The first line spans 1000 to 4000 ms, with singing from 1500 and two timed words. The second
     * line spans 4000 to 6000 ms and has no words.
     */
    private val lines = mutableListOf(
        AssSubtitle(1000, 4000, 1500, "你好世界", listOf(SubtitleWord(1500, 2000, "你好"), SubtitleWord(2200, 4000, "世界"))),
        AssSubtitle(4000, 6000, 4000, "再见")
    )

    private fun generate(mode: Int): String {
        var path: String? = null
        AssBuilder.generateAss(
            RuntimeEnvironment.getApplication(), lines, 6000, assType = mode,
            mainTextParams = AssStylesParams("Sans", 40, "#80FF0000", "#00FF00"),
            title1textParams = AssStylesParams("Sans", 60, content = "My Song"),
            title2textParams = AssStylesParams(fontSize = 36, content = "by me")
        ) { path = it }
        val text = File(path!!).readText()
        // Primary #80FF0000 becomes &H7F0000FF: alpha 0x80 inverts to 0xFF − 0x80 = 0x7F, and RGB
        // FF,00,00 is written as BGR 0000FF.
        assertTrue(text.contains("Style: K1,Sans,40,&H7F0000FF,&H00FF00,&H00000000,&H80000000,"))
        assertTrue(text.contains("Style: Title1,Sans,60,&HFFFFFF,"))
        // The titles span the whole 6000 ms and carry the \a6 alignment tag.
        assertTrue(text.contains("0:00:00.00,0:00:06.00,Title1,,0,0,0,,{\\a6}My Song\n"))
        assertTrue(text.contains("0:00:00.00,0:00:06.00,Title2,,0,0,0,,{\\a6}by me\n"))
        // ffmpeg reads it as subtitles: the titles and both lyric lines with their times
        val srt = ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-f", "srt", "-").start()
            .inputStream.bufferedReader().readText()
        assertTrue(srt, srt.contains("00:00:01,000 --> 00:00:04,000") && srt.contains("你好世界") && srt.contains("再见"))
        return text
    }

    @Test
    fun generateAssWritesEachModeAndHandsOnThePath() {
        // \k50 is the 500 ms between line start 1000 and singing at 1500, in centiseconds; \kf250
        // fills the rest, up to 4000.
        assertTrue(generate(AssBuilder.MODE_LINE).contains(", 0:00:01.00,0:00:04.00,K0,,0,0,0,karaoke,{\\k50}{\\kf250}你好世界\n"))

        val word = generate(AssBuilder.MODE_WORD)
        // The first word runs 1500 to 2000, which is 50 cs. The 200 ms gap before the second word
        // is \k20, and the second word runs 2200 to 4000, which is 180 cs.
        assertTrue(word.contains(",0:00:01.00,0:00:04.00,K1,,0,0,0,karaoke,{\\k50}{\\kf50}你好{\\k20}{\\kf180}世界\n"))
        // The second line starts singing at its own start, hence \k0, and having no words it fills
        // all 200 cs.
        assertTrue(word.contains(",0:00:04.00,0:00:06.00,K2,,0,0,0,karaoke,{\\k0}{\\kf200}再见\n"))

        val move = generate(AssBuilder.MODE_MOVE)
        // The entering line fades alpha from 4D to 00 and grows to size 44 over 500 ms, while
        // moving at x 360 from y 1020 up to 960.
        assertTrue(move.contains("0:00:01.00,0:00:04.00,K1,,0,0,0,karaoke,{\\a6\\alpha&H4D&\\t(0,500,1,\\fs44.0\\alpha&H00&)" +
                "\\move(360,1020.0,360,960,0,500)}{\\k50}{\\kf50}你好{\\k20}{\\kf180}世界\n"))
        // the sung line leaves upwards, the next one waits below, then follows from the end
        assertTrue(move.contains("0:00:04.00,0:00:05.00,K2,,0,0,0,karaoke,{\\a6\\fs44.0\\alpha&H00&\\move(360,960,360,900.0,0,500)"))
        // During the first line, the next line waits 60 px lower, at size 36; each move steps y by
        // 60.
        assertTrue(move.contains("0:00:01.00,0:00:04.00,K2,,0,0,0,karaoke,{\\a6\\fs36.0\\alpha&H4D&\\move(360,1080.0,360,1020.0,0,500)}再见\n"))
        assertTrue(move.contains("0:00:04.00,0:00:06.00,K1,,0,0,0,karaoke,{\\a6"))
    }

    @Test
    fun colourAndTimeHelpersGiveTheCommentedValues() {
        assertEquals("7F0000FF", AssBuilder.toAssColor("#80FF0000"))
        assertEquals("0000FF", AssBuilder.toAssColor("#FF0000"))
        // A three-digit colour is returned unchanged, neither expanded nor reordered.
        assertEquals("FFF", AssBuilder.toAssColor("#FFF"))
        assertEquals("00", AssBuilder.invertOpacity("FF"))
        // Inversion is FF minus the value in hex: FF − 4D = B2, and FF − FA = 05 with the leading
        // zero kept.
        assertEquals("B2", AssBuilder.invertOpacity("4D"))
        assertEquals("05", AssBuilder.invertOpacity("FA"))
        assertThrows(NumberFormatException::class.java) { AssBuilder.invertOpacity("zz") }
        val params = AssStylesParams(primaryColour = "#112233", secondaryColour = "#FF445566")
        // convertColours rewrites the params in place; the unset outline and back colours take the
        // defaults 00000000 and 80000000.
        AssBuilder.convertColours(params)
        assertEquals(listOf("332211", "00665544", "00000000", "80000000"),
            listOf(params.primaryColour, params.secondaryColour, params.outlineColor, params.backColour))
        // 3723456 ms is 1 h 2 min 3.456 s. The ASS form keeps centiseconds by cutting, so .456
        // becomes .45, not .46.
        assertEquals("1:02:03.45", AssBuilder.formatAssTime(3723456))
        assertEquals("01:02:03.456", AssBuilder.formatMillisTime(3723456))
    }
}
