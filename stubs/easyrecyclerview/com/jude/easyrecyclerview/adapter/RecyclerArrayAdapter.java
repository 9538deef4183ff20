// Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter, on the support RecyclerView.Adapter.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a data list, with header views before the data and a load-more footer after
 * it. Header/footer view types are negative numbers, so they never clash with getViewType results.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();

        default void onMoreShow() {
        }

        default void onMoreClick() {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int MORE_HIDE = 0, MORE_LOADING = 1, MORE_NONE = 2, MORE_ERROR = 3;

    protected List<T> mObjects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int moreRes, noMoreRes, errorRes;
    private int moreStatus = MORE_HIDE;
    private boolean moreAsked;
    private MoreFooter moreFooter;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    /* data */

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (n > 0) {
            mObjects.addAll(collection);
        }
        dataAdded(n);
    }

    public void remove(T object) {
        if (mObjects.remove(object)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mObjects.clear();
        moreStatus = MORE_HIDE;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    private void dataAdded(int count) {
        if (mLoadMoreListener != null) {
            // an empty page ends the paging; an empty list shows no footer at all
            moreStatus = count > 0 ? MORE_LOADING : (mObjects.isEmpty() ? MORE_HIDE : MORE_NONE);
            moreAsked = false;
        }
        notifyDataSetChanged();
    }

    /* headers and footers */

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    private int getFooterCount() {
        return moreFooter != null && moreStatus != MORE_HIDE ? 1 : 0;
    }

    /* load more */

    public void setMore(int res, OnLoadMoreListener listener) {
        moreRes = res;
        mLoadMoreListener = listener;
        if (moreFooter == null) {
            moreFooter = new MoreFooter();
        }
    }

    public void setNoMore(int res) {
        noMoreRes = res;
    }

    /** The layout shown for a failed page, after pauseMore; tapping it asks for the page again. */
    public void setError(int res) {
        errorRes = res;
    }

    /** The page failed: the footer shows the error layout and asks for nothing until it is tapped. */
    public void pauseMore() {
        if (mLoadMoreListener != null) {
            moreStatus = MORE_ERROR;
            notifyDataSetChanged();
        }
    }

    private class MoreFooter implements ItemView {
        @Override
        public View onCreateView(ViewGroup parent) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }

        @Override
        public void onBindView(View view) {
            FrameLayout frame = (FrameLayout) view;
            int res = moreStatus == MORE_LOADING ? moreRes : moreStatus == MORE_NONE ? noMoreRes
                    : moreStatus == MORE_ERROR ? errorRes : 0;
            if (frame.getTag() == null || (Integer) frame.getTag() != res) {
                frame.removeAllViews();
                if (res != 0) {
                    LayoutInflater.from(frame.getContext()).inflate(res, frame, true);
                }
                frame.setTag(res);
            }
            frame.setOnClickListener(moreStatus != MORE_ERROR ? null : v -> {
                moreStatus = MORE_LOADING;
                moreAsked = false;
                notifyDataSetChanged();
            });
            if (moreStatus == MORE_LOADING && !moreAsked && mLoadMoreListener != null) {
                // the footer came into view: ask for the next page once
                moreAsked = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    /* RecyclerView.Adapter */

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header types here come from position: the first header is -1, the second -2, and the
            // footer is -1000. The library instead uses each header or footer view's hashCode as
            // its type.
            return -1 - position;
        }
        position -= headers.size();
        if (position < mObjects.size()) {
            return getViewType(position);
        }
        return -1000;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            ItemView itemView = viewType > -1000 ? headers.get(-1 - viewType) : moreFooter;
            View view = itemView.onCreateView(parent);
            if (view.getLayoutParams() == null && parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() != null) {
                view.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams());
            }
            return new BaseViewHolder<Object>(view);
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemClickListener != null && position >= 0 && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.ownerAdapter = this;
        int viewType = getItemViewType(position);
        if (viewType < 0) {
            ItemView itemView = viewType > -1000 ? headers.get(-1 - viewType) : moreFooter;
            // a full-row header or footer in a staggered grid
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) {
                ((android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            itemView.onBindView(holder.itemView);
            return;
        }
        OnBindViewHolder(holder, position - headers.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // headers and footers span the whole row of a grid
        if (recyclerView.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager) {
            final android.support.v7.widget.GridLayoutManager grid =
                    (android.support.v7.widget.GridLayoutManager) recyclerView.getLayoutManager();
            final android.support.v7.widget.GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new android.support.v7.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) < 0 ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }
}
