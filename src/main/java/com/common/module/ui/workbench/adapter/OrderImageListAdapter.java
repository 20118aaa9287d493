/*
 * Shows a list of image URLs as tiles. onCreateViewHolder inflates each tile into an ImageHolder,
 * and onBindViewHolder hands that holder the URL to load through GlideUtils. The same bind step
 * sets a click listener that reports the view, the URL and the position.
 */
package com.common.module.ui.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.module.R;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.GlideUtils;

/**
 * The photos of an order or a report, one tile per URL; a tap hands the URL to the item click
 * listener.
 */
public class OrderImageListAdapter extends BaseAdapter<String> {

    public OrderImageListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(mInflater.inflate(R.layout.adapter_order_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        final String url = getItem(position);
        holder.bindData(url);
        // The listener field is read at tap time, not at bind time, so a listener set after
        // binding still gets taps. The URL and position are the ones captured when the row was
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, url, position);
            }
        });
    }

    static class ImageHolder extends WrapperHolder<String> {
        private final ImageView iv_image;

        ImageHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void bindData(String url) {
            // Uses the two-argument load, so no placeholder or error image is set for the tile.
            GlideUtils.load(iv_image, url);
        }
    }
}
