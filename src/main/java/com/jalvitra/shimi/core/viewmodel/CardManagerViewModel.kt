/*
 * Loads the manage options for one user in one program and submits a chosen manage item, both
 * through LiveManageService in viewModelScope. optionList carries the options, and manageResult
 * carries true after a successful submit or false after a failed one.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.bean.forms.ManageUserForm
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.net.services.LiveManageService
import kotlinx.coroutines.launch

/**
 * The manage sheets of a user's card in a live room, shared by the nested sheets through their
 * activity.
 */
class CardManagerViewModel : BaseViewModel() {
    private val service by lazy { ServiceLocator.get(LiveManageService::class.java) }

    /**
     * Null until loaded; each load replaces it with the unwrapped server list.
     */
    val optionList = MutableLiveData<ArrayList<ManagerOptionInfo>?>()

    /** The outcome of the last submitted action: true done, false refused. */
    val manageResult = MutableLiveData<Boolean?>()

    fun loadManageOptions(programId: Long, userId: Long) {
        viewModelScope.launch {
            request({
                // On error, handleError runs and optionList is left unchanged; only this request
                // passes showLoading.
                optionList.value = service.queryManageOptions(UserProgramForm(programId, userId)).unwrap()
            }, { AppInfoReader.handleError(it) }, showLoading = true)
        }
    }

    fun submitManage(info: ManagerInfo, programId: Long, userId: Long) {
        viewModelScope.launch {
            request({
                // Sends the program, the user, the item's mangeType and its itemName;
                // checkVoidResult runs before manageResult is set, so true follows only a call
                // that returned normally.
                checkVoidResult(service.manageUser(ManageUserForm(programId, userId, info.mangeType, info.itemName)))
                manageResult.value = true
            }, {
                AppInfoReader.handleError(it)
                // Set after the error is reported, so observers get false for a failed submit
                // instead of keeping the previous value.
                manageResult.value = false
            })
        }
    }
}
