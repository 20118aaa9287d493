package com.common.module.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for the first page on refresh() and for the next page when it
 * is scrolled to its end, until setNoMore(true).
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean mLoading;
    private boolean mNoMore;
    private boolean mLoadingMoreEnabled = true;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * With loading more off, reaching the end asks for no further page.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * Pull to refresh is the user's refresh(); this list has no pull gesture of its own to turn off.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void refresh() {
        if (mLoadingListener != null) {
            mNoMore = false;
            mLoading = true;
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mLoading = false;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void setNoMore(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && mLoadingMoreEnabled && !mLoading && !mNoMore
                && !canScrollVertically(1)) {
            mLoading = true;
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
