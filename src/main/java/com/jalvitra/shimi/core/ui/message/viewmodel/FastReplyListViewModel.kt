/*
 * Loads and edits the greeting templates through FastReplyService. Each request runs in
 * viewModelScope via launchRequest, unwraps the response and posts it into a private
 * MutableLiveData that pages read through its getter. Errors are passed to
 * AppInfoReader.handleError rather than to any LiveData, so a failed call leaves the earlier
 * values in place.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.bean.beans.FastReplyInfo
import com.jalvitra.shimi.comn.bean.forms.FastReplyForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.net.services.FastReplyService
import kotlinx.coroutines.launch

/**
 * The greeting templates of the activity's pages: the hot list, the user's own list with its
 * tips, and the template the user picked.
 */
class FastReplyListViewModel : BaseViewModel() {
    private val service by lazy { ServiceLocator.get(FastReplyService::class.java) }
    private val mHotList = MutableLiveData<MutableList<FastReplyInfo>?>()
    private val mFastReplyBean = MutableLiveData<FastReplyBean?>()
    private val mSelectedReply = MutableLiveData<FastReplyInfo>()
    private val mShowReplyDialog = MutableLiveData<Boolean>()
    private val mAddedReply = MutableLiveData<FastReplyInfo?>()
    private val mRemovedReply = MutableLiveData<FastReplyInfo?>()

    fun getHotList(): LiveData<MutableList<FastReplyInfo>?> = mHotList

    fun getFastReplyBean(): LiveData<FastReplyBean?> = mFastReplyBean

    /**
     * Returns the mutable object itself, so pages both observe and set the picked template through
     * it; getShowReplyDialog and getAddedReply work the same way.
     */
    fun getSelectedReply() = mSelectedReply

    fun getShowReplyDialog() = mShowReplyDialog

    fun getAddedReply() = mAddedReply

    fun getRemovedReply(): LiveData<FastReplyInfo?> = mRemovedReply

    /** How many templates the user may keep (0 until the own list is loaded). */
    fun getMaxCount(): Int = mFastReplyBean.value?.maxCount ?: 0

    fun loadHotData() = launchRequest { mHotList.value = service.queryHotList().unwrap() }

    fun loadData() = launchRequest { mFastReplyBean.value = service.queryList().unwrap() }

    fun addReply(content: String) = launchRequest { mAddedReply.value = service.addReply(FastReplyForm(content)).unwrap() }

    /**
     * The form carries only the template's id. mRemovedReply is set only after checkVoidResult
     * returns normally; if checkVoidResult throws, the error handler runs instead.
     */
    fun deleteReply(item: FastReplyInfo) = launchRequest {
        checkVoidResult(service.deleteReply(FastReplyForm(id = item.id)))
        mRemovedReply.value = item
    }

    private fun launchRequest(block: suspend () -> Unit) {
        // request receives the block and an error callback; the launched coroutine is cancelled
        // when the view model is cleared.
        viewModelScope.launch { request(block, { AppInfoReader.handleError(it) }) }
    }
}
