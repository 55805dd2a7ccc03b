package com.jalvitra.shimi.core.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.core.R
import java.io.Serializable

/**
 * The rows of a manage sheet: options (ManagerOptionInfo) on the first sheet, their items
 * (ManagerInfo) on a nested one.
 */
class CardManagerAdapter : BaseQuickAdapter<Serializable, BaseViewHolder>(R.layout.item_card_manager) {
    override fun convert(holder: BaseViewHolder, item: Serializable) {
        holder.setText(R.id.tv_name, if (item is ManagerInfo) item.itemName else (item as ManagerOptionInfo).mangeTypeDesc)
    }
}
