package com.video.musicvideo.ui

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo
import com.jalvitra.shimi.comn.bean.beans.MVSexTplInfo
import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.failure
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.helper.FetchHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.upload.UploadUtils
import com.jalvitra.shimi.comn.utils.FileUtils
import com.tonyodev.fetch2.Request
import com.video.musicvideo.MediaFolderNames
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

/**
 * The record screen's data: the template and the version sung, the chosen lyric font and video
 * effect, the lyric mode, the screen's mode, the payment for a creation and the upload and
 * registration of the created work.
 */
class RecordMusicVideoViewModel : BaseViewModel() {
    private val service by lazy(ApiServiceFactory)

    val tplInfo by lazy(TplInfoLiveDataFactory)
    val sexTplInfo by lazy(SexTplLiveDataFactory)
    val fontStyleLiveData by lazy(FontStyleLiveDataFactory)
    val effectInfo by lazy(EffectInfoLiveDataFactory)
    val payInfoLiveData by lazy(PayInfoLiveDataFactory)
    val createVideoResult by lazy(ReactiveBooleanLiveDataFactory)

    /** AssBuilder.MODE_WORD or MODE_MOVE, as the version sung asks. */
    val subtitleMode by lazy(IntLiveDataFactory)

    /** The upload's share of the creation's progress, 0 to 10. */
    val uploadProgress by lazy(IntLiveDataFactory)

    /** The screen's mode: 0 practice, 1 shooting, 2 preview (ModeObserver). */
    internal val mode by lazy(LiveDataFactory)

    private var videoId = 0

    fun setVideoId(videoId: Int) {
        this.videoId = videoId
    }

    fun currentMode(): Int = mode.value ?: 0

    fun selectedSexId(): Int = sexTplInfo.value?.sexId ?: 0

    fun loadTemplate(tplId: Int) {
        viewModelScope.launch {
            request({ FetchTplInfo(this@RecordMusicVideoViewModel, tplId, this).run() }, { ErrorToast(it).run() })
        }
    }

    /** Downloads the version's accompaniment, then makes it the version sung. */
    suspend fun switchAudio(info: MVSexTplInfo) {
        val request = fetchRequest(info.audioUrl, MediaFolderNames.AUDIO_DIR)
        info.audioPath = suspendCoroutine {
            FetchHelper.fetch.addListener(DownloadPathListenerAlt(request, FetchHelper.fetch, it, request.file))
            FetchHelper.fetch.enqueue(request)
        }
        subtitleMode.value = info.subtitleMode
        sexTplInfo.value = info
    }

    /** The template's quick video on this device; "" when it could not be downloaded. */
    suspend fun getQuickVideoPath(url: String): String {
        val request = fetchRequest(url, MediaFolderNames.VIDEO_DIR)
        return suspendCoroutine {
            FetchHelper.fetch.addListener(DownloadPathListener(request, FetchHelper.fetch, it, request.file))
            FetchHelper.fetch.enqueue(request)
        }
    }

    /** Downloads the style's font; fontStyleLiveData then carries the style. */
    fun downloadFont(style: SubtitleFontStyle) {
        val request = fetchRequest(style.fontUrl, MediaFolderNames.FONT_DIR)
        viewModelScope.launch {
            suspendCoroutine<Unit> {
                FetchHelper.fetch.addListener(FontDownloadListener(request, FetchHelper.fetch, style, request.file, this@RecordMusicVideoViewModel, it))
                FetchHelper.fetch.enqueue(request)
            }
        }
    }

    /** Downloads the effect's video; effectInfo then carries the effect. */
    fun downloadEffect(effect: MVEffectInfo) {
        val request = fetchRequest(effect.effectUrl, MediaFolderNames.VIDEO_DIR)
        viewModelScope.launch {
            suspendCoroutine<Unit> {
                FetchHelper.fetch.addListener(EffectDownloadListener(request, FetchHelper.fetch, effect, request.file, this@RecordMusicVideoViewModel, it))
                FetchHelper.fetch.enqueue(request)
            }
        }
    }

    /** Pays for a creation; payInfoLiveData carries the outcome. */
    fun pay() {
        viewModelScope.launch {
            request({ PayInfoCoroutine(this@RecordMusicVideoViewModel)() }, { PayErrorHandler(this@RecordMusicVideoViewModel)(it) })
        }
    }

    /** Uploads the created video and registers it as a work; createVideoResult carries the outcome. */
    fun uploadVideo(path: String) {
        UploadUtils.upload(path, "user/video", object : UploadUtils.Callback() {
            override fun onProgress(process: Long, total: Long) {
                uploadProgress.value = (process * 10 / total.coerceAtLeast(1)).toInt()
            }

            override fun onResult(status: Int, ossUrl: String?) {
                if (status != UploadUtils.SUCCESS || ossUrl == null) {
                    createVideoResult.value = failure(IOException("upload of $path failed"))
                    return
                }
                val info = sexTplInfo.value
                val form = CreateVideoForm(tplInfo.value?.tplId ?: 0, info?.sexType.orEmpty(), info?.title.orEmpty(), ossUrl, videoId)
                viewModelScope.launch {
                    request({ CreateVideoLambda(this@RecordMusicVideoViewModel, form)() }, { CreateVideoErrorHandler(this@RecordMusicVideoViewModel)(it) })
                }
            }
        })
    }

    private fun fetchRequest(url: String, folder: String): Request {
        val dir = File(FileUtils.getCachePath(CommonInit.getInstance().getContext()), folder).apply { mkdirs() }
        return Request(UrlHelper.getFullUrl(url), File(dir, url.substringAfterLast('/')).path)
    }

    companion object {
        fun service(viewModel: RecordMusicVideoViewModel) = viewModel.service
    }
}
