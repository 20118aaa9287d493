/*
 * Displays message items as RecyclerView rows. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder takes the item at the position and lets MessageHolder fill the
 * title, the content and the formatted time. No click handling is set on these rows.
 */
package com.common.module.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.module.R;
import com.common.module.bean.msg.MessageItem;
import com.common.module.ui.base.BaseAdapter;
import com.common.module.utils.DateUtils;

public class MessageListAdapter extends BaseAdapter<MessageItem> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public WrapperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent still
        // supplies the row's layout params.
        return new MessageHolder(mInflater.inflate(R.layout.adapter_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    static class MessageHolder extends WrapperHolder<MessageItem> {
        private final TextView tv_message_title;
        private final TextView tv_message_content;
        private final TextView tv_message_time;

        /**
         * The three TextViews are found once per holder, so rebinding while scrolling only sets
         * text.
         */
        MessageHolder(View itemView) {
            super(itemView);
            tv_message_title = itemView.findViewById(R.id.tv_message_title);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            tv_message_time = itemView.findViewById(R.id.tv_message_time);
        }

        @Override
        public void bindData(MessageItem data) {
            tv_message_title.setText(data.getTitle());
            tv_message_content.setText(data.getContent());
            tv_message_time.setText(DateUtils.formatDateByYYMMDDHHmm(data.getTime()));
        }
    }
}
