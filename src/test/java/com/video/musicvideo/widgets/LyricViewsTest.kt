/*
 * Exercises the two lyric containers under Robolectric with native graphics, so what they draw can
 * be read back pixel by pixel. Each test shows a container in an activity, feeds it AssSubtitle
 * lines through playSubtitles and moves the main-looper clock with advance. It then checks the
 * line views' text, scale and alpha, and, through sung, how far the change colour has spread.
 * Frames are paused before each test, so animations move only as advance moves the clock.
 */
package com.video.musicvideo.widgets

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.util.TypedValue
import android.view.View
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.bean.beans.SubtitleWord
import com.video.musicvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LyricViewsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity, and each show
     * replaces that activity's content view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * While frames are paused, frame callbacks run only when the looper clock reaches them, which
     * is what advance depends on.
     */
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    // frames run only as the clock passes them, so it moves in frame-sized steps
    private fun advance(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    /**
     * The single 10 ms step attaches the view, lays it out and gives it a first frame before the
     * test reads its size or text.
     */
    private fun <V : View> show(view: V): V = view.also { activity.setContentView(it); advance(10) }

    /**
     * Each line ends 1000 ms after it begins; for example, line(1000, "BBBB") runs from 1000 to
     * 2000.
     */
    private fun line(begin: Long, text: String, words: List<SubtitleWord> = emptyList()) =
        AssSubtitle(begin, begin + 1000, begin, text, words)

    /** How far along the drawn text the change colour reaches (0..1). */
    private fun sung(view: SongTextView): Float {
        // The new bitmap starts transparent, so any non-zero pixel is ink drawn by the view.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The first and last inked columns give the text's horizontal extent; a red column is ink
        // too, so inked is never empty once red is found.
        val inked = (0 until view.width).filter { x -> (0 until view.height).any { bitmap.getPixel(x, it) != 0 } }
        // This is the rightmost column holding an exact Color.RED pixel, the colour the tests pass
        // third to setColors; with no red, the result is 0.
        val red = (0 until view.width).lastOrNull { x -> (0 until view.height).any { bitmap.getPixel(x, it) == Color.RED } }
            ?: return 0f
        // For example, ink spanning x=10 to x=110 with red reaching x=35 gives (35−10)/100 = 0.25.
        return (red - inked.first()).toFloat() / (inked.last() - inked.first())
    }

    @Test
    fun twoLinesAlternateSungWordByWordAndLoop() {
        val view = show(SongTextContainerView(activity))
        view.setColors(Color.BLUE, Color.GREEN, Color.RED, Color.BLACK)
        view.songTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f)
        // a quick long word, then a slow short one
        val words = listOf(SubtitleWord(0, 200, "AAAAAA"), SubtitleWord(200, 1000, "AA"))
        val lines = listOf(line(0, "AAAAAA AA", words), line(1000, "BBBB"))
        view.playSubtitles(lines, false)
        // Both expected fractions follow word timing rather than an even pace across the line:
        // 0.25 after 100 ms, although only a tenth of the line's second has passed.
        advance(100)
        assertEquals("AAAAAA AA", view.songTextView1.text.toString())
        assertEquals("", view.songTextView2.text.toString())
        assertEquals(0.25f, sung(view.songTextView1), 0.1f)
        advance(500)
        assertEquals(0.89f, sung(view.songTextView1), 0.1f)
        // At 1100 ms the second line has begun on songTextView2, while the first stays fully sung.
        advance(500)
        assertEquals("BBBB", view.songTextView2.text.toString())
        assertEquals(1f, sung(view.songTextView1), 0.05f)
        // At 2100 ms both lines have ended, and with no looping both views are empty.
        advance(1000)
        assertEquals("", view.songTextView1.text.toString() + view.songTextView2.text)

        view.playSubtitles(lines, true)
        // With looping on, the two lines take 2000 ms, so 2100 ms later playback is back 100 ms
        // into the first line.
        advance(2100)
        assertEquals("AAAAAA AA", view.songTextView1.text.toString())
        assertEquals(0.25f, sung(view.songTextView1), 0.1f)

        // lines given before the view is attached play once it is shown
        val early = SongTextContainerView(activity).apply { playSubtitles(lines, false) }
        show(early)
        assertEquals("AAAAAA AA", early.songTextView1.text.toString())
    }

    @Test
    fun threeLinesRotateAndTheSungOneGrowsAndBrightens() {
        val view = show(SongThreeLineContainerView(activity))
        view.setColors(Color.BLUE, Color.GREEN, Color.RED, Color.BLACK)
        val one = view.getChildView(R.id.song_line1) as SongTextView
        val two = view.getChildView(R.id.song_line2) as SongTextView
        val three = view.getChildView(R.id.song_line3) as SongTextView
        view.playSubtitles(listOf(line(0, "L0"), line(1000, "L1"), line(2000, "L2"), line(3000, "L3")), false)
        // After 600 ms the sung line is drawn at scale 1.1 and alpha 1, and the next line at 0.9
        // and 0.7.
        advance(600)
        assertEquals(listOf("L0", "L1", ""), listOf(one.text, two.text, three.text).map { it.toString() })
        assertEquals(listOf(1.1f, 1f), listOf(one.scaleX, one.alpha))
        assertEquals(listOf(0.9f, 0.7f), listOf(two.scaleX, two.alpha))
        // At 1600 ms the emphasis has moved to line two, and L2 has been placed on line three.
        advance(1000)
        assertEquals(listOf(1.1f, 1f), listOf(two.scaleX, two.alpha))
        assertEquals(0.9f, one.scaleX)
        assertEquals("L2", three.text.toString())
        // At 2600 ms line one already holds L3, which begins at 3000.
        advance(1000)
        assertEquals(listOf("L3", "L1", "L2"), listOf(one.text, two.text, three.text).map { it.toString() })
        // L3 shows on line one, which sang L0, but is not sung before its play at 3000
        assertEquals(0f, sung(one))
        assertEquals(listOf(1.1f, 1f), listOf(three.scaleX, three.alpha))
        // At 4100 ms the last line, which ends at 4000, is over and every view is empty.
        advance(1500)
        assertEquals(listOf("", "", ""), listOf(one.text, two.text, three.text).map { it.toString() })
        view.clearViewCache()
        // Clearing the cache must not replace the line views that getChildView returns.
        assertSame(one, view.getChildView(R.id.song_line1))
    }

    /**
     * Shared by both containers. resetView after 300 ms must empty every line. After a replay with
     * looping on, detaching and 3000 ms more must leave the lines empty, so looping must stop once
     * the view is detached.
     */
    private fun stopsAndFreesLines(view: View, lines: List<SongTextView>, play: () -> Unit, reset: () -> Unit) {
        show(view)
        play()
        advance(300)
        reset()
        assertEquals("", lines.joinToString("") { it.text })
        play()
        advance(300)
        activity.setContentView(View(activity))
        advance(3000)
        assertEquals("", lines.joinToString("") { it.text })
    }

    @Test
    fun settersResetAndDetachStopTheLines() {
        val lines = listOf(line(0, "X0"), line(1000, "X1"))
        val two = SongTextContainerView(activity)
        // The typeface is set before the container is shown and must already be on every line
        // view.
        two.setTypeFace(Typeface.MONOSPACE)
        val twoLines = listOf(two.songTextView1, two.songTextView2)
        twoLines.forEach { assertSame(Typeface.MONOSPACE, it.typeface) }
        stopsAndFreesLines(two, twoLines, { two.playSubtitles(lines, true) }, two::resetView)

        val three = SongThreeLineContainerView(activity)
        three.setTypeFace(Typeface.MONOSPACE)
        val threeLines = listOf(R.id.song_line1, R.id.song_line2, R.id.song_line3).map { three.getChildView(it) as SongTextView }
        threeLines.forEach { assertSame(Typeface.MONOSPACE, it.typeface) }
        stopsAndFreesLines(three, threeLines, { three.playSubtitles(lines, true) }, three::resetView)
    }
}
