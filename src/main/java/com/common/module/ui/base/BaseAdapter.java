/*
 * Holds a private copy of the items for a RecyclerView and reports their count; subclasses create
 * and bind the holders and may call the stored click listener.
 */
package com.common.module.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list; subclasses create their holders and bind them.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.WrapperHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    private final List<T> mDataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the items, so later changes to the caller's list do not show until this is called
     * again; null just empties the adapter. The whole list is redrawn.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
     */
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public static class WrapperHolder<T> extends RecyclerView.ViewHolder {

        public WrapperHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; subclasses override it to fill their views.
         */
        public void bindData(T data) {
        }
    }
}
