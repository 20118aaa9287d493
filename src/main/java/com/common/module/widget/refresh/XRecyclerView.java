package com.common.module.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that asks its listener for the first page on refresh() and for the next page when it
 * is scrolled to its end, until setNoMore(true); a first page again (refreshComplete()) lets it
 * page anew. A pull down while the list is at its top is refresh(), unless pull refresh is off.
 * Header views sit above the adapter's rows and scroll with them.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean mLoading;
    private boolean mNoMore;
    private boolean mLoadingMoreEnabled = true;
    private boolean mPullRefreshEnabled = true;
    private float mDownY = -1;
    private final List<View> mHeaderViews = new ArrayList<>();

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Adds a view above the rows; the adapter keeps its own positions.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            adapter.notifyDataSetChanged();
        } else if (adapter != null) {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(mHeaderViews.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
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

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * A touch that starts at the top of the list and ends a short way lower is a pull, whether a
     * row or the list took the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0 && mPullRefreshEnabled && !mLoading
                && e.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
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
        mNoMore = false;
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

    /**
     * The header views, then the rows of the wrapped adapter.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private final Adapter inner;

        HeaderAdapter(Adapter<?> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaderViews.size() ? TYPE_HEADER + position : inner.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - TYPE_HEADER);
                header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= mHeaderViews.size()) {
                inner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner.getItemCount();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
