/*
 * Shows picked photos as a grid of tiles, where a PicBean without a path shows the add image. It
 * works on the caller's list, not a copy. onBindViewHolder loads each photo file through Glide or
 * shows the add image. It reports taps on the image with the bean and the row's current position.
 */
package com.common.module.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.module.R;
import com.common.module.bean.PicBean;
import com.common.module.ui.base.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picked photos as tiles; a PicBean without a path is the add tile. It shows the caller's own
 * list, so the caller changes that list and calls notifyDataSetChanged.
 */
public class FeedBackPicListAdapter extends RecyclerView.Adapter<FeedBackPicListAdapter.PicHolder> {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so the grid has no tiles until setDatas is called.
     */
    private List<PicBean> mDatas = new ArrayList<>();
    private BaseAdapter.OnItemClickListener<PicBean> mOnItemClickListener;

    public FeedBackPicListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<PicBean> datas) {
        // Keeps the caller's list as it is, so later changes the caller makes show up after a
        // notify.
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Hears taps on a tile's image (R.id.pic_iv).
     */
    public void setOnItemClickListener(BaseAdapter.OnItemClickListener<PicBean> listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicHolder(mInflater.inflate(R.layout.adapter_feedback_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        PicBean bean = mDatas.get(position);
        if (TextUtils.isEmpty(bean.getFilePath())) {
            // Cancels any Glide load still pending on a recycled holder, so an old photo cannot
            // replace the add image.
            Glide.with(holder.pic_iv).clear(holder.pic_iv);
            holder.pic_iv.setImageResource(R.drawable.feedback_pic_add);
        } else {
            // Loads from the local file path, not a URL.
            Glide.with(holder.pic_iv).load(new File(bean.getFilePath())).into(holder.pic_iv);
        }
        holder.pic_iv.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The bean is the one bound here, while the position is read at tap time, so it
                // stays correct after rows move.
                mOnItemClickListener.onItemClick(v, bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView pic_iv;

        PicHolder(View itemView) {
            super(itemView);
            pic_iv = itemView.findViewById(R.id.pic_iv);
        }
    }
}
