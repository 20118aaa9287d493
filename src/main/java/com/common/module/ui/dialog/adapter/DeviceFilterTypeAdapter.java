/*
 * Binds one filter group's choices to text rows and lets a single listener serve several groups.
 * setTypeItems copies the given list and redraws. onBindViewHolder shows each item's name and
 * selected flag and sets a click handler on the row. That handler passes the row, its item and the
 * source number fixed in the constructor back to the listener.
 */
package com.common.module.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;
import com.common.module.bean.TypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one filter group, the chosen one marked; a tap goes to the listener with the
 * group's source number.
 */
public class DeviceFilterTypeAdapter extends RecyclerView.Adapter<DeviceFilterTypeAdapter.TypeHolder> {

    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    private final LayoutInflater mInflater;
    /**
     * Set once and sent unchanged with every click, so a listener shared by several adapters can
     * tell which group was tapped.
     */
    private final int mSource;
    /**
     * The adapter's own list; setTypeItems refills it rather than keeping the caller's list.
     */
    private final List<TypeItem> mTypeItems = new ArrayList<>();
    private onItemClickListener mListener;

    public DeviceFilterTypeAdapter(Context context, int source) {
        mInflater = LayoutInflater.from(context);
        mSource = source;
    }

    /**
     * Replaces every item at once; a null argument leaves the list empty, so the group shows no
     * rows.
     */
    public void setTypeItems(List<TypeItem> typeItems) {
        mTypeItems.clear();
        if (typeItems != null) {
            mTypeItems.addAll(typeItems);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(mInflater.inflate(R.layout.adapter_device_filter_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, final int position) {
        final TypeItem item = mTypeItems.get(position);
        holder.tv_type_name.setText(item.getName());
        // The chosen item is marked only through the view's selected state.
        holder.tv_type_name.setSelected(item.isSelect());
        // A new handler is set on every bind, so a recycled row never reports the item it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured when the row was bound; nothing happens
                    // until a listener is set.
                    mListener.onItemClick(position, item, mSource);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeItems.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView tv_type_name;

        TypeHolder(View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position, TypeItem typeItem, int source);
    }
}
