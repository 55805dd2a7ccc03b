/*
 * Shows a bottom-anchored dialog of management options for a user in a program, then confirms and
 * submits the chosen option. The options come either from a ManagerOptionInfo passed in the
 * arguments or, when none is given, from CardManagerViewModel. That view model is scoped to the
 * host activity, so nested instances share its LiveData. Picking a group with sub-options opens
 * another instance as a child holding those options, while picking a leaf shows a confirmation
 * alert whose confirm button calls submitManage. Any manageResult value dismisses every observing
 * instance, and onDestroy clears the shared values so later instances start fresh.
 */
package com.jalvitra.shimi.core.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MyAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.live.adapter.CardManagerAdapter
import com.jalvitra.shimi.core.viewmodel.CardManagerViewModel
import kotlinx.android.synthetic.main.dialog_card_manager.*

class CardManagerDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Packs the values that initViews reads back. The option info is stored only when it is
         * non-null, and its absence is what makes initViews load the options through the view
         * model instead.
         */
        fun newInstance(
            info: ManagerOptionInfo? = null,
            programId: Long = 0,
            userId: Long = 0,
            nickname: String = ""
        ): CardManagerDialogFragment {
            val fragment = CardManagerDialogFragment()
            val bundle = Bundle()
            info?.let { bundle.putSerializable(IntentParamKey.BEAN.name, it) }
            bundle.putLong(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            bundle.putString(IntentParamKey.NICK_NAME.name, nickname)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Holds mixed items: ManagerInfo leaves and ManagerOptionInfo groups, which the click listener
    // tells apart by type.
    private val adapter by lazy { CardManagerAdapter() }
    private var viewModel: CardManagerViewModel? = null
    private var alertDialog: MyAlertDialog? = null
    private var managerOptionInfo: ManagerOptionInfo? = null
    private var programId: Long = 0
    private var userId: Long = 0
    private var nickname: String = ""

    private fun prepareViewModel() {
        val activity = this.activity ?: return
        // Taking the activity as owner, not this fragment, lets a parent dialog and the child
        // dialogs it opens share one view model and therefore one set of results.
        viewModel = ViewModelProvider(activity).get(CardManagerViewModel::class.java)
        viewModel?.netState?.observe(this) { onNetStateChanged(it) }
        viewModel?.optionList?.observe(this) { onListChanged(it) }
        viewModel?.manageResult?.observe(this) { onDismissChanged(it) }
    }

    private fun showAlertDialog(info: ManagerInfo) {
        // The alert is created once and reused for later confirmations; if the fragment is
        // detached, nothing is shown.
        if (alertDialog == null) {
            val activity = this.activity ?: return
            alertDialog = MyAlertDialog(activity)
        }
        val msg = "确认将${nickname}${info.itemName}吗?"
        alertDialog?.let {
            it.showConfirm(
                msg,
                MyAlertDialog.Callbacks(sureBlock = {
                    viewModel?.submitManage(info, programId, userId)
                }),
                confirmText = "确定",
                cancelText = "取消"
            )
        }
    }

    override fun configDialog() {
        val window = dialog?.window ?: return
        val params = window.attributes
        params?.dimAmount = 0.1f
        window.attributes = params
        setGravityAndSize(Gravity.BOTTOM, 0, -2)
    }

    override fun getLayoutId() = R.layout.dialog_card_manager

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped view model outlives this dialog. Without clearing, LiveData would
        // redeliver a stale manageResult to the next instance, dismissing it as soon as it opens,
        // or refill that instance's list with old options.
        viewModel?.manageResult?.value = null
        viewModel?.optionList?.value = null
    }

    override fun initViews() {
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvList.adapter = adapter
        prepareViewModel()
        managerOptionInfo = arguments?.getSerializable(IntentParamKey.BEAN.name) as? ManagerOptionInfo
        programId = arguments?.getLong(IntentParamKey.PROGRAM_ID.name, 0) ?: 0
        userId = arguments?.getLong(IntentParamKey.USER_ID.name, 0) ?: 0
        nickname = arguments?.getString(IntentParamKey.NICK_NAME.name) ?: ""
        // No options were passed in, so they are fetched, and they arrive later through
        // onListChanged.
        if (managerOptionInfo == null) {
            viewModel?.loadManageOptions(programId, userId)
        } else {
            adapter.setList(managerOptionInfo?.manageOptions ?: arrayListOf())
        }
        adapter.setOnItemClickListener { _, _, position ->
            when (val option = adapter.getItem(position)) {
                is ManagerInfo -> {
                    // The leaf takes the manage type of the group that opened this dialog. At top
                    // level, where no group was passed, it gets empty strings.
                    option.mangeType = managerOptionInfo?.mangeType ?: ""
                    option.mangeTypeDesc = managerOptionInfo?.mangeTypeDesc ?: ""
                    showAlertDialog(option)
                }
                is ManagerOptionInfo -> {
                    if (option.manageOptions.isNotEmpty()) {
                        // The child shares the same ids and nickname, so its confirmation submits
                        // for the same user.
                        val dialog = newInstance(option, programId, userId, nickname)
                        dialog.show(childFragmentManager, "CardManagerDialogFragment")
                    } else {
                        // A group without sub-options acts as an action itself, so it is wrapped
                        // in a ManagerInfo whose item name is the group's description.
                        val info = ManagerInfo().apply {
                            itemName = option.mangeTypeDesc
                            mangeType = option.mangeType
                            mangeTypeDesc = option.mangeTypeDesc
                        }
                        showAlertDialog(info)
                    }
                }
                else -> {}
            }
        }
        tvCancel.click { dismiss() }
    }

    private fun onListChanged(list: ArrayList<ManagerOptionInfo>?) {
        list ?: return
        // Options passed in through the arguments take precedence over loaded ones
        if (managerOptionInfo != null) return
        adapter.setList(list)
    }

    private fun onNetStateChanged(state: NetState?) {
        state ?: return
        // LOADING shows the progress bar, IDLE leaves it as it is, and every other state hides it.
        when (state.state) {
            NetStateType.LOADING -> pbProgress.visible()
            NetStateType.IDLE -> {return}
            else -> pbProgress.gone()
        }
    }

    private fun onDismissChanged(result: Boolean?) {
        // Any non-null result, whether true or false, closes the dialog.
        result ?: return
        dismiss()
    }

}
