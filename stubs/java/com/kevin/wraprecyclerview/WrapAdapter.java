/*
 * Stand-in for WrapRecyclerView's WrapAdapter (com.kevin.wraprecyclerview): a small replacement
 * with only the members this app calls. Shows header views above the rows of a wrapped adapter.
 */
package com.kevin.wraprecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Position p of this adapter is header p while p is below the header count, else row
 * p - headerCount of the wrapped adapter, which binds its rows with its own positions. The wrapped
 * adapter's change notifications reach this adapter's observers shifted by the header count.
 */
@SuppressWarnings("unchecked")
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header i has view type HEADER_VIEW_TYPE + i. */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    private final T adapter;
    private final List<View> headerViews = new ArrayList<>();

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + getHeadersCount() + i, toPosition + getHeadersCount() + i);
                }
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyItemInserted(headerViews.size() - 1);
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    /** Under a GridLayoutManager, headers take the whole row; the wrapped rows keep their spans. */
    public void adjustSpanSize(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup current = gridLayoutManager.getSpanSizeLookup();
            final GridLayoutManager.SpanSizeLookup rowLookup = current instanceof HeaderSpanSizeLookup
                    ? ((HeaderSpanSizeLookup) current).rowLookup : current;
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(rowLookup) {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) ? gridLayoutManager.getSpanCount()
                            : rowLookup.getSpanSize(position - getHeadersCount());
                }
            });
        }
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    private boolean isHeaderType(int viewType) {
        return viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? HEADER_VIEW_TYPE + position
                : adapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        return isHeader(position) ? RecyclerView.NO_ID : adapter.getItemId(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            View header = headerViews.get(viewType - HEADER_VIEW_TYPE);
            if (header.getLayoutParams() == null) {
                // A header inflated without a parent spans the list's width.
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position)) {
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isHeader(position)) {
            adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isHeaderType(holder.getItemViewType())) {
            // Under a StaggeredGridLayoutManager the header takes the whole row.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isHeaderType(holder.getItemViewType())) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isHeaderType(holder.getItemViewType())) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return isHeaderType(holder.getItemViewType()) || adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    private abstract static class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager.SpanSizeLookup rowLookup;

        HeaderSpanSizeLookup(GridLayoutManager.SpanSizeLookup rowLookup) {
            this.rowLookup = rowLookup;
        }
    }
}
