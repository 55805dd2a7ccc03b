/*
 * Backs a screen listing HomeSingBean items. It pages that list by offset, fetches a download
 * price, and pays for or deletes an entry by id. It also downloads a file into a cache folder
 * through the shared FetchHelper.fetch instance. Each operation runs in viewModelScope and posts
 * its outcome to its own LiveData. The download turns Fetch listener callbacks into a suspending
 * call, and the listener from the latest download is kept so onCleared can detach it from the
 * shared downloader.
 */
package com.video.musicvideo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.bean.beans.SingDownloadBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.SingDownloadForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.success
import com.jalvitra.shimi.comn.ext.failure
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.helper.FetchHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.net.services.MVService
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.MediaUtils
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class MySingVM : BaseViewModel() {

    val mData by lazy { MutableLiveData<ReactiveData<RootListData<HomeSingBean>>>() }
    private val service by lazy { ServiceLocator.get(MVService::class.java) }
    val mCahcheDir = "MySing"
    /**
     * Holds only the listener from the most recent download call. Listeners from earlier calls are
     * not referenced here; each one removes itself when its own download ends.
     */
    private var mDownloadListener: AbstractFetchListener? = null
    val mDownloadResult by lazy { MutableLiveData<String>() }
    val mDownloadProcess by lazy { MutableLiveData<Int>() }
    val mDownloadPrice by lazy { MutableLiveData<SingDownloadBean>() }
    val mPaySuccess by lazy { MutableLiveData<Boolean>() }
    val mDeleteSuccess by lazy { MutableLiveData<Boolean>() }
    /**
     * Offset of the next page sent to the server. It is reset to 0 by any query other than load
     * more and grows by each page's item count, so two pages of 20 leave it at 40.
     */
    var offset = 0
    override fun onCleared() {
        super.onCleared()
        val fetch = FetchHelper.fetch
        // Only the latest listener is removed, and only while the shared Fetch instance is still
        // open.
        if (mDownloadListener != null && !fetch.isClosed) {
            fetch.removeListener(mDownloadListener!!)
        }
    }

    fun payDownload(id: Int) {
        viewModelScope.launch {
            request({
                // The response and the codes in the array both go to checkVoidResult. mPaySuccess
                // is set only if that call returns without throwing.
                val result = checkVoidResult(service.payDownload(SingDownloadForm(id)), intArrayOf(1001))
                mPaySuccess.value = true
            }, {
                // Only ResponseError failures reach AppInfoReader; any other failure leaves
                // mPaySuccess untouched.
                if (it is ResponseError) {
                    AppInfoReader.handleError(it)
                }
            })
        }
    }

    fun deleteMV(id: Int) {
        viewModelScope.launch {
            request({
                checkVoidResult(service.deleteMv(SingDownloadForm(id)), intArrayOf(1001))
                mDeleteSuccess.value = true
            }, {
                // The failure branch posts false, so observers get an outcome either way.
                mDeleteSuccess.value = false
            })
        }
    }

    fun download(url: String) {
        viewModelScope.launch {
            // Resumes with the local file path on completion, or an empty string on error
            val result = suspendCoroutine<String> { continuation ->
                val fetch = FetchHelper.fetch
                val file = File(CommonInit.instance.app.externalCacheDir, mCahcheDir)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The url becomes the file name under the cache folder, so "song.mp4" gives
                // ".../MySing/song.mp4".
                val path = "$file${File.separator}$url"
                // A name that resolves outside the folder, for example one containing "..", ends
                // the call at once with the empty result.
                if (!isInsideDir(file, File(path))) {
                    continuation.resume("")
                    return@suspendCoroutine
                }
                val request = Request(UrlHelper.getDownloadUrl(url), path)
                request.priority = Priority.HIGH
                request.networkType = NetworkType.ALL
                // Each call's listener stays registered until its own download ends, so an earlier
                // call that is still downloading gets its result too.
                mDownloadListener = object : AbstractFetchListener() {
                    override fun onCompleted(download: Download) {
                        // The shared Fetch reports every download, so events are filtered by
                        // request id. The listener removes itself before resuming, so the
                        // continuation is resumed only once.
                        if (download.id == request.id) {
                            fetch.removeListener(this)
                            continuation.resume(path)
                        }
                    }

                    override fun onError(download: Download, error: Error, throwable: Throwable?) {
                        if (download.id == request.id) {
                            fetch.removeListener(this)
                            continuation.resume("")
                        }
                    }

                    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                        if (download.id != request.id) return
                        // Fetch reports progress as a percentage.
                        mDownloadProcess.value = download.progress
                        AppLogger.log("onProgress 进度=${download.progress} etaInMilliSeconds=$etaInMilliSeconds downloadedBytesPerSecond=$downloadedBytesPerSecond")
                    }
                }
                fetch.addListener(mDownloadListener!!)
                fetch.enqueue(request, null, null)
            }
            // An empty result means an error or a rejected path, so only real files are scanned.
            // mDownloadResult receives the empty string too.
            if (result.isNotEmpty()) {
                MediaUtils.scan(CommonInit.instance.context, result)
            }
            mDownloadResult.value = result
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix check. The trailing separator
     * stops the folder itself or a sibling such as "MySingX" from passing. Any exception thrown
     * while resolving gives false.
     */
    private fun isInsideDir(dir: File, target: File): Boolean {
        return runCatching {
            val base = dir.canonicalFile.path
            target.canonicalFile.path.startsWith(base + File.separator)
        }.getOrDefault(false)
    }

    fun getDownloadPrice(id: Int) {
        viewModelScope.launch {
            request({
                val result = service.getDownloadPrice(SingDownloadForm(id)).unwrap()
                mDownloadPrice.value = result
            })
        }
    }

    fun getList(queryType: QueryType) {
        viewModelScope.launch {
            // Init and refresh restart from offset 0, while load more continues from the stored
            // offset.
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            request({
                val result = service.getList(OffsetForm(offset)).unwrap()
                offset += result.list.size
                // pull is true for every query except load more, the same flag that is passed to
                // failure below.
                result.pull = queryType != QueryType.LOAD_MORE
                mData.value = success(result)
            }, {
                mData.value = failure(it, queryType != QueryType.LOAD_MORE)
            }, showLoading = queryType == QueryType.INIT)
        }
    }
}
