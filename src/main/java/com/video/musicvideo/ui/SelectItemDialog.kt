/*
 * Builds a bottom sheet whose rows come from a suspend loader run against the TplInfoService taken
 * from ServiceLocator. Each loaded item becomes a TextView labelled by nameOf, and a tap passes
 * that item with the activity's RecordMusicVideoViewModel to choose, then dismisses the sheet.
 * Subclasses supply the title, loader, label and action through the constructor. Loading starts in
 * lifecycleScope when initViews runs; a failed load goes to AppInfoReader.handleError and leaves
 * the list empty, while cancellation is rethrown.
 */
package com.video.musicvideo.ui

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.net.services.TplInfoService
import com.video.musicvideo.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A bottom sheet listing what the server offers (fonts, effects); a tap hands the item to the
 * record screen's view model and closes the sheet.
 */
abstract class SelectItemDialog<T>(
    private val title: String,
    private val load: suspend (TplInfoService) -> Root<List<T>>?,
    private val nameOf: (T) -> String,
    private val choose: (RecordMusicVideoViewModel, T) -> Unit
) : BaseDialogFragment() {
    /**
     * activityViewModels shares the host activity's view model, so choose changes the record
     * screen's state rather than state owned by this dialog.
     */
    private val viewModel by activityViewModels<RecordMusicVideoViewModel>()

    override fun getLayoutId(): Int = R.layout.dialog_select_item

    override fun configDialog() = setGravityAndSize(Gravity.BOTTOM, 0, -2)

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_select_title).text = title
        val list = requireView().findViewById<LinearLayout>(R.id.ll_select_items)
        lifecycleScope.launch {
            val items = try {
                // unwrap throws on a refused response (UserApiTest shows a ResponseError), and
                // that failure reaches the general catch below.
                load(ServiceLocator.get(TplInfoService::class.java)).unwrap()
            } catch (e: CancellationException) {
                // Cancellation must propagate so the coroutine ends when the dialog's lifecycle
                // ends; the Exception branch below would otherwise swallow it and report it as an
                // error.
                throw e
            } catch (e: Exception) {
                AppInfoReader.handleError(e)
                // The title stays and the list stays empty; nothing is retried.
                return@launch
            }
            // Rows are added in the loader's order, and an empty list gives a sheet with only its
            // title.
            items.forEach { item ->
                val row = TextView(requireContext())
                row.text = nameOf(item)
                row.setTextColor(resources.getColor(R.color.record_text, null))
                row.textSize = 16f
                // 12dp top and bottom, which is 36px at density 3 (intDpToPx(10) gives 30 there,
                // as ComnHelperTest shows).
                row.setPadding(0, DisplayUtils.intDpToPx(12), 0, DisplayUtils.intDpToPx(12))
                row.click {
                    // The item is handed over before dismiss, while the fragment still has its
                    // activity, which the lazy activityViewModels lookup needs on first use.
                    choose(viewModel, item)
                    dismiss()
                }
                list.addView(row)
            }
        }
    }
}
