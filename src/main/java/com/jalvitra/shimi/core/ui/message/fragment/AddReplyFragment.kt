/*
 * A centred dialog that reads the entered greeting, rejects it when blank, and otherwise hands it
 * to the activity-scoped FastReplyListViewModel before closing.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel

/**
 * Adds a greeting template to the user's own list, through the activity's FastReplyListViewModel.
 */
class AddReplyFragment : BaseDialogFragment() {
    /**
     * activityViewModels returns the hosting activity's instance, so the template posted to
     * getAddedReply reaches the activity and its other fragments.
     */
    private val viewModel: FastReplyListViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.dialog_add_reply

    override fun configDialog() {
        setGravityAndSize(Gravity.CENTER, 30, -2)
    }

    override fun initViews() {
        requireView().findViewById<View>(R.id.tv_confirm).click {
            // Trimmed first, so input made only of spaces counts as empty.
            val content = requireView().findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入招呼语")
                return@click
            }
            viewModel.addReply(content)
            // Dismisses right after starting the request; the outcome arrives through the view
            // model's LiveData or its error handler, not through this dialog.
            dismiss()
        }
    }
}
