/*
 * On long press, toggles the selected state of the content_item_tt text view in the given holder's
 * row. It returns true so the long click counts as consumed.
 */
package com.misavex.android.musicscore.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misavex.android.musicscore.R;

final class ToggleSelectLongClickListener implements View.OnLongClickListener {
    final RecyclerView.ViewHolder holder;

    @Override
    public final boolean onLongClick(View it) {
        TextView content_item_tt = (TextView) this.holder.itemView.findViewById(R.id.content_item_tt);
        content_item_tt.setSelected(!content_item_tt.isSelected());
        return true;
    }

    ToggleSelectLongClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

}
