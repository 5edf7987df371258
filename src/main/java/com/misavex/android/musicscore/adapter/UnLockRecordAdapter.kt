/*
 * Binds each UnLock record into its data-bound row and, on tap, opens the linked score by passing
 * querySimpleMuse a fresh Score that holds only scores_id.
 */
package com.misavex.android.musicscore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.databinding.ItemUnlockRecordBinding
import com.misavex.android.musicscore.vm.querySimpleMuse

/**
 * 解锁记录列表适配器
 */
class UnLockRecordAdapter :
    BaseQuickAdapter<UnLock, BaseDataBindingHolder<ItemUnlockRecordBinding>>(R.layout.item_unlock_record) {

    override fun convert(holder: BaseDataBindingHolder<ItemUnlockRecordBinding>, item: UnLock) {
        val dataBinding = holder.dataBinding
        dataBinding?.let {
            dataBinding.data = item
            // Applies the new binding at once, so the row shows this item before it is drawn
            // rather than on a later frame.
            dataBinding.executePendingBindings()
            dataBinding.root.click  {
                // Only the id is copied from the record; every other Score field keeps its default
                // value.
                val scores = Score()
                scores.id = item.scores_id
                querySimpleMuse(context, scores)
            }
        }
    }
}
