// Replaces LoadMoreListView of the aym view library (not available): a ListView that pages by its adapter's rows
// and asks for the next page when the last row of a full last page comes into view.
package aym.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LoadMoreListView extends ListView {

    public interface OnLoadMoreDataListener {
        void loadMore(View v);

        void loadMoreFinish(View v);
    }

    private View loadMoreView;
    private boolean autoLoadMore;
    private OnLoadMoreDataListener listener;
    private int pageSize = 10;
    private ListAdapter adapter;
    private boolean loading;
    private int loadedAt = -1; // row count the last loadMore was asked at

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            finishLoading();
        }

        @Override
        public void onInvalidated() {
            finishLoading();
        }
    };

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** the footer shown while the next page loads */
    public void setLoadMoreView(View v) {
        loadMoreView = v;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener l) {
        listener = l;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** pages are worked out from the adapter's rows, items a page */
    public void openAutoCorrectCurrentPage(int items) {
        pageSize = items;
    }

    /** pages the adapter's rows fill, 0 without an adapter */
    public int getCurrentPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        return (count + pageSize - 1) / pageSize;
    }

    public int getNextPage() {
        return getCurrentPage() + 1;
    }

    @Override
    public void setAdapter(ListAdapter a) {
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);
        finishLoading();
        loadedAt = -1;
        adapter = a;
        if (a != null)
            a.registerDataSetObserver(observer);
        super.setAdapter(a);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!autoLoadMore || listener == null || adapter == null || loading)
            return;
        int count = adapter.getCount();
        if (count == 0 || count % pageSize != 0 || count == loadedAt
                || getLastVisiblePosition() < getHeaderViewsCount() + count - 1)
            return;
        loading = true;
        loadedAt = count;
        post(new Runnable() {
            @Override
            public void run() {
                if (!loading)
                    return;
                if (loadMoreView != null)
                    addFooterView(loadMoreView, null, false);
                listener.loadMore(loadMoreView);
            }
        });
    }

    private void finishLoading() {
        if (!loading)
            return;
        loading = false;
        if (loadMoreView != null)
            removeFooterView(loadMoreView);
        if (listener != null)
            listener.loadMoreFinish(loadMoreView);
    }
}
