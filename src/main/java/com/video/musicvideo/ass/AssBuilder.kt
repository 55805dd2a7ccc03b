/*
 * Builds an ASS (Advanced SubStation Alpha) karaoke subtitle file from timed lyric lines and
 * writes it to the app cache. generateAss first converts the caller's style colours in place to
 * ASS byte order. It then emits a header, five styles and two full-length title events, appends
 * Dialogue events in the layout chosen by assType, writes the text as UTF-8 and passes the file
 * path to the callback. The time helpers turn milliseconds into the clock formats these events
 * use.
 */
package com.video.musicvideo.ass

import android.content.Context
import com.jalvitra.shimi.comn.bean.beans.AssStylesParams
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.bean.beans.SubtitleWord
import com.jalvitra.shimi.comn.ext.SubtitleUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

//ass字幕生成工具
object AssBuilder {

    // 1：整行卡拉OK渲染
    const val MODE_LINE = 1
    // 2：逐字卡拉OK渲染
    const val MODE_WORD = 2
    // 3：逐字卡拉OK渲染（带位置移动动画）
    const val MODE_MOVE = 3

    /**
     * Overwrites the four colour fields of the passed object rather than returning copies. A
     * second call on the same object reorders the bytes again, so RGB turns into BGR and then back
     * to RGB. Each generateAss call therefore needs params whose colours are still in #RRGGBB or
     * #AARRGGBB form.
     */
    fun convertColours(stylesParams: AssStylesParams) {
        stylesParams.primaryColour = toAssColor(stylesParams.primaryColour)
        stylesParams.backColour = toAssColor(stylesParams.backColour)
        stylesParams.secondaryColour = toAssColor(stylesParams.secondaryColour)
        stylesParams.outlineColor = toAssColor(stylesParams.outlineColor)
    }

    /**
     * The length is checked after '#' is removed. Six digits RRGGBB become BBGGRR, so "#FF8000"
     * gives "0080FF". Eight digits AARRGGBB become inverted-alpha plus BBGGRR, so "#80FF8000"
     * gives "7F0080FF". Any other length is returned unchanged apart from the dropped '#'.
     */
    fun toAssColor(inputColor: String): String {
        var inputColor = inputColor.replace("#", "")
        val colorData: String
        when (inputColor.length) {
            6 -> { //只有RGB信息
                inputColor = inputColor.replace(" ", "")
                val r = inputColor.substring(0, 2)
                val g = inputColor.substring(2, 4)
                val b = inputColor.substring(4, 6)
                colorData = b + g + r
            }
            8 -> { //RGB，且带有alpha透明度信息

                inputColor = inputColor.replace(" ", "")
                //将Alpha透明度值按范围（0~255 -> 255~0）进行反转
                val opacity = inputColor.substring(0, 2)
                val r = inputColor.substring(2, 4)
                val g = inputColor.substring(4, 6)
                val b = inputColor.substring(6, 8)
                colorData = invertOpacity(opacity) + b + g + r
            }
            else -> {
                colorData = inputColor
            }
        }

        return colorData
    }

    /**
     * ASS counts alpha 00 as opaque, the reverse of Android, so the value is subtracted from 255.
     * For example "40" (64) becomes 191, written "BF". "FF" becomes 0, which is padded to "00".
     */
    fun invertOpacity(hexOpacity: String): String {
        return (255 - hexOpacity.toInt(16)).toString(16).uppercase().padStart(2, '0')
    }

    /**
     * Divides into hours, minutes, seconds and centiseconds, truncating rather than rounding. For
     * example 3725437 ms gives h=1, m=2, s=5, cs=43, written "1:02:05.43".
     */
    fun formatAssTime(ms: Long): String {
        val h = ms / 1000 / 3600
        val m = (ms / 1000 % 3600) / 60
        val s = (ms / 1000 % 60)
        val cs = (ms % 1000) / 10   // 毫秒 -> 百分之一秒
        return String.format("%d:%02d:%02d.%02d", h, m, s, cs)
    }

    /**
     * Uses the same breakdown as formatAssTime but with two-digit hours and millisecond precision,
     * so 3725437 ms gives "01:02:05.437". generateAss does not call it.
     */
    fun formatMillisTime(ms: Long): String {
        val h = ms / (1000 * 60 * 60)
        val m = (ms % (1000 * 60 * 60)) / (1000 * 60)
        val s = (ms % (1000 * 60)) / 1000
        val millis = ms % 1000
        return String.format("%02d:%02d:%02d.%03d", h, m, s, millis)
    }


    /**
     * Subtitle times are in milliseconds. Each karaoke tag value is a millisecond difference
     * divided by 10, because ASS \k and \kf count centiseconds. The file is built and written on
     * the calling thread. The callback runs only after the write succeeds.
     */
    fun generateAss(
        context: Context,
        subtitleList: MutableList<AssSubtitle>,
        totalDuration: Long,
        videoWidth: Int = 720,
        videoHeight: Int = 1280,
        assType: Int = MODE_WORD,
        mainTextParams: AssStylesParams = AssStylesParams(),
        subTextParams: AssStylesParams = AssStylesParams(),
        title1textParams: AssStylesParams? = null,
        title2textParams: AssStylesParams? = null,
        succeedCallBack: ((assPath:String)->Unit)? = null
    ) {

        // Falls back to internal cache storage when externalCacheDir is null.
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val assDir = File(cacheDir, "ass")
        if (!assDir.exists()) {
            assDir.mkdirs()
        }
        // The file name carries the current time in milliseconds. The delete below only matters if
        // two calls land in the same millisecond.
        val assFile = File(assDir, "ass_${System.currentTimeMillis()}.ass") // 文件路径（包含文件名）
        if (assFile.exists() && assFile.isFile) {
            assFile.delete()
        }

        assFile.createNewFile()
        // 颜色提前转换
        convertColours(mainTextParams)
        // The colours must be converted before the Style lines below read them.
        convertColours(subTextParams)
        title1textParams?.apply {
            convertColours(this)
        }
        title2textParams?.apply {
            convertColours(this)
        }
        // PlayResX and PlayResY set the coordinate space that the \move positions in MODE_MOVE are
        // measured in. K1 uses alignment 1 with MarginV 285, and K2 uses alignment 3 with MarginV
        // 194, so they sit at different corners and heights. When a title param is null, its style
        // falls back to size 60 or 48 with fixed colours.
        val stringBuilder = StringBuilder()
        stringBuilder.append("[Script Info]\n")
            .append("ScriptType: v4.00+\n")
            .append("PlayResX: ${videoWidth}\n") //视频宽度
            .append("PlayResY: ${videoHeight}\n")    //视频高度
            .append("Timer: 100.0000\n")
            .append("Collisions:Reverse\n")
            .append("Synch Point:\n")
            .append("WrapStyle: 0\n")
            .append("ScaledBorderAndShadow: no\n")
            .append("\n")
            .append("\n")
            .append("[V4+ Styles]\n")
            .append("Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n")
            // K1 样式（主字幕参数）
            .append("Style: K1,${mainTextParams.fontName},${mainTextParams.fontSize},&H${mainTextParams.primaryColour},&H${mainTextParams.secondaryColour},&H${mainTextParams.outlineColor},&H${mainTextParams.backColour},0,0,0,0,100,100,5,0,1,4,0,1,55,55,285,134\n")
            // K2 样式（副字幕参数）
            .append("Style: K2,${subTextParams.fontName},${subTextParams.fontSize},&H${subTextParams.primaryColour},&H${subTextParams.secondaryColour},&H${subTextParams.outlineColor},&H${subTextParams.backColour},0,0,0,0,100,100,5,0,1,4,0,3,55,55,194,134\n")
            // K0 样式（主字幕参数）
            .append("Style: K0,${mainTextParams.fontName},${mainTextParams.fontSize},&H${mainTextParams.primaryColour},&H${mainTextParams.secondaryColour},&H${mainTextParams.outlineColor},&H${mainTextParams.backColour},0,0,0,0,100,100,5,0,1,4,0,1,0,0,0,134\n")
            // Title Style  默认值，根据传递style 变化（超过默认值则覆盖）
            .append("Style: Title1,${title1textParams?.fontName ?: ""},${title1textParams?.fontSize ?: 60},&H${title1textParams?.primaryColour?: "FFFFFF"},&H${title1textParams?.secondaryColour ?: "FFFFFF"},&H${title1textParams?.outlineColor ?: "00000000"},&H${title1textParams?.backColour ?: "80000000"},0,0,0,0,100,100,2,0,1,4,0,3,0,0,140,134\n")
            // 第二个title Style  默认值，根据传递style 变化（超过默认值则覆盖）
            .append("Style: Title2,${title2textParams?.fontName ?: ""},${title2textParams?.fontSize ?: 48},&H${title2textParams?.primaryColour?: "FFFFFF"},&H${title2textParams?.secondaryColour ?: "FFFFFF"},&H${title2textParams?.outlineColor ?: "00000000"},&H${title2textParams?.backColour ?: "80000000"},0,0,0,0,100,100,2,0,1,4,0,3,0,0,235,134\n")
            .append("\n")
            .append("\n")
            .append("[Events]\n")
            .append("Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n")

        //主标题
        stringBuilder.append("Dialogue: 0,0:00:00.00,${formatAssTime(totalDuration)},Title1,,0,0,0,,{\\a6}${title1textParams?.content ?: ""}\n")
        //副标题
        stringBuilder.append("Dialogue: 0,0:00:00.00,${formatAssTime(totalDuration)},Title2,,0,0,0,,{\\a6}${title2textParams?.content ?: ""}\n")

        // Any assType other than the three modes leaves only the header and the two title events
        // in the file.
        when (assType) {
            MODE_LINE -> {
                // \k holds the line unhighlighted until play, then \kf sweeps it until end. For
                // example begin=1000, play=1500 and end=3500 give {\k50}{\kf200}.
                subtitleList.forEach { subtitleInfo: AssSubtitle ->
                    stringBuilder.append("Dialogue: 0, ${formatAssTime(subtitleInfo.begin)},${formatAssTime(subtitleInfo.end)},K0,,0,0,0,karaoke,{\\k${(subtitleInfo.play - subtitleInfo.begin) / 10}}" +
                            "{\\kf${(subtitleInfo.end - subtitleInfo.play) / 10}}${subtitleInfo.subtitle}\n")
                }
            }
            MODE_WORD -> {
                //逐字渲染
                subtitleList.forEachIndexed { index, subtitleInfo: AssSubtitle ->
                    val style = if (SubtitleUtils.isOdd(index)) "K2" else "K1"
                    // Lines use K2 when SubtitleUtils.isOdd(index) is true and K1 otherwise. A
                    // line without word timings falls back to a single sweep across the whole
                    // text.
                    if (subtitleInfo.words.isEmpty()) {
                        stringBuilder.append("Dialogue: 0,${formatAssTime(subtitleInfo.begin)},${formatAssTime(subtitleInfo.end)},${style},,0,0,0,karaoke,{\\k${(subtitleInfo.play - subtitleInfo.begin) / 10}}" +
                                "{\\kf${(subtitleInfo.end - subtitleInfo.play) / 10}}${subtitleInfo.subtitle}\n")
                    } else {
                        // The leading \k covers begin to play. After it, each word gets its own
                        // \kf sweep lasting from its start to its end.
                        stringBuilder.append("Dialogue: 0,${formatAssTime(subtitleInfo.begin)},${formatAssTime(subtitleInfo.end)},${style},,0,0,0,karaoke,{\\k${(subtitleInfo.play - subtitleInfo.begin) / 10}}")
                        subtitleInfo.words.forEachIndexed { wordIndex, assWord: SubtitleWord ->
                            if (wordIndex > 0) {
                                // A gap between words becomes an unhighlighted \k pause. For
                                // example, a previous end of 2000 and a start of 2250 add {\k25}.
                                // Touching or overlapping words add nothing.
                                val interval = assWord.start - subtitleInfo.words[wordIndex - 1].end
                                if (interval > 0) stringBuilder.append("{\\k${interval / 10}}")
                            }
                            stringBuilder.append("{\\kf${(assWord.end - assWord.start) / 10}}${assWord.word}")
                        }
                        stringBuilder.append("\n")
                    }
                }
            }
            MODE_MOVE -> {
                //弹出飞屏渲染
                val centerX = videoWidth / 2
                // Integer division runs before the multiply, so a height of 1280 gives centerY
                // 960. With fontSize 60, upMov is 870.0, downMov is 1050.0, nextStartY is 1140.0
                // and upFontSize is 66.0.
                val centerY = videoHeight / 4 * 3
                val fontSize: Int = mainTextParams.fontSize
                val upMov = centerY - fontSize * 1.5
                val downMov = centerY + fontSize * 1.5
                val nextStartY = downMov + fontSize * 1.5
                val nextEndY = upMov
                val upFontSize = fontSize * 1.1f
                val downFontSize = fontSize * 0.9
                // Over the first 500 ms, the current line slides from downMov up to the centre,
                // fades from alpha 4D to opaque and grows to upFontSize.
                val moveEffect =
                    "{\\a6\\alpha&H4D&\\t(0,500,1,\\fs${upFontSize}\\alpha&H00&)" +
                            "\\move($centerX,$downMov,$centerX,$centerY,0,500)}"
                subtitleList.forEachIndexed { index, subtitle ->

                    val prev = if (index > 0) {
                        subtitleList.getOrNull(index - 1)
                    } else null

                    // From the second line on, the event starts at the previous line's end, so
                    // lines follow each other without a gap. The leading \k is then measured from
                    // that start instead of from begin.
                    val startTime = (if (index == 0) {
                        subtitle.begin
                    } else {
                        prev?.end
                            ?: 0L
                    })

                    val mainText = if (index == 0) "Dialogue: 0," + formatAssTime(startTime) + "," +
                            formatAssTime(subtitle.end) +
                            ",K1,,0,0,0,karaoke,$moveEffect{\\k${(subtitle.play - subtitle.begin) / 10}}"
                            else "Dialogue: 0," + formatAssTime(startTime) + "," +
                            formatAssTime(subtitle.end) +
                            ",K1,,0,0,0,karaoke,$moveEffect{\\k${(subtitle.play - startTime) / 10}}"

                    // The main text follows the same word or whole-line rules as MODE_WORD, but it
                    // always uses style K1.
                    subtitle.words.apply {
                        if (isEmpty()) stringBuilder.apply {
                            append(mainText)
                            append("${subtitle.subtitle}\n")
                        } else {
                            stringBuilder.append(mainText)
                            subtitle.words.forEachIndexed { wordIndex, assWord: SubtitleWord ->
                                if (wordIndex > 0) {
                                    val interval = assWord.start - subtitle.words[wordIndex - 1].end
                                    if (interval > 0) stringBuilder.append("{\\k${interval / 10}}")
                                }
                                stringBuilder.append("{\\kf${(assWord.end - assWord.start) / 10}}${assWord.word}")
                            }
                            stringBuilder.append("\n")
                        }
                    }
                    // Every line except the last gets two K2 companions. The first is an outgoing
                    // copy that rises from the centre to nextEndY and fades out during the second
                    // after it ends. The second is a preview of the next line shown at downMov,
                    // slid up from nextStartY, lasting from this line's start to its end.
                    if (index < subtitleList.size - 1) {
                        //副字幕
                        val subMovEff =
                            "{\\a6\\fs${upFontSize}\\alpha&H00&\\move($centerX,$centerY,$centerX,$nextEndY,0,500)\\t(0,500,1,\\alpha&HFF&\\fs${downFontSize})\\t(500,1000,1,\\alpha&HFF&)}"
                        stringBuilder.append("Dialogue: 0,${formatAssTime(subtitle.end)},${formatAssTime(subtitle.end + 1000)},K2,,0,0,0,karaoke,$subMovEff${subtitle.subtitle}\n")
                        if (index + 1 < subtitleList.size) {
                            val nextSubtitle = subtitleList[index + 1]
                            val nextSubMovEff = "{\\a6\\fs${downFontSize}\\alpha&H4D&\\move($centerX,$nextStartY,$centerX,$downMov,0,500)}"
                            stringBuilder.append("Dialogue: 0,${formatAssTime(startTime)},${formatAssTime(subtitle.end)},K2,,0,0,0,karaoke,$nextSubMovEff${nextSubtitle.subtitle}\n")
                        }
                    }

                }

            }
            else -> {}
        }

        // An IOException is printed and swallowed, so the callback never fires and the caller gets
        // no path. The finally block closes the stream whether or not the write succeeded.
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = assFile.outputStream()
            // 写入ASS结果字符串
            fileOutputStream.write(stringBuilder.toString().toByteArray(Charsets.UTF_8))
            fileOutputStream.flush()
            succeedCallBack?.invoke(assFile.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fileOutputStream?.close()
        }
    }

}
