/*
 * Extends the library LoadMoreListView so a screen only needs to supply a LoadMoreDataListener. On
 * the first setAdapter call, the view installs the load-more footer, turns on auto loading and
 * hides the scrollbars. When the library asks for more data, the request is forwarded to that
 * listener. The listener must be set before setAdapter, because init runs once and wires up
 * loading only if a listener exists then. Page size is fixed at Confing.PageSize whatever value
 * callers pass.
 */
package com.software.yangshengmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import aym.view.listview.LoadMoreListView;

import com.software.yangshengmall.R;
import com.software.yangshengmall.util.Confing;

public class MyLoadMoreListView extends LoadMoreListView implements
        LoadMoreListView.OnLoadMoreDataListener {

    private LoadMoreDataListener loadMoreDataListener;

    private Context context = null;

    /**
     * Makes init run once, so the footer and callback are attached only on the first setAdapter
     * call.
     */
    private boolean isInited;// 是否初始化完毕


    public MyLoadMoreListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MyLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void init() {
        if (isInited) {
            return;
        }

        // If no listener is set at this point, no footer or load callback is installed, and
        // setting a listener later does not turn loading on.
        if (null != loadMoreDataListener) {
            setLoadMoreView(LayoutInflater.from(context).inflate(R.layout.layout_loadmore, null));
            setAutoLoadMore(true);
            setOnLoadMoreDataListener(this);
        }

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundDrawable(null);

        isInited = true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        init();
        super.setAdapter(adapter);
    }

    /**
     * 加载更多回调
     *
     * @param loadMoreView
     */
    public void loadMore(View loadMoreView) {
        // Called when the library wants more data; it does nothing if no listener was set.
        if (null != loadMoreDataListener)
            loadMoreDataListener.loadMore();
    }

    /**
     * 加载完成回调方法
     *
     * @param loadMoreView
     */
    public void loadMoreFinish(View loadMoreView) {
    }

    public interface LoadMoreDataListener {
        /**
         * 实现加载更多数据的请求方法
         */
        public void loadMore();
    }

    /**
     * 设置加载更多数据监听者
     *
     * @param loadMoreDataListener
     */
    public void setLoadMoreDataListener(
            LoadMoreDataListener loadMoreDataListener) {
        this.loadMoreDataListener = loadMoreDataListener;
    }

    @Override
    public void setPageSize(int pageSize) {
        // The argument is ignored; Confing.PageSize is always used.
        super.setPageSize(Confing.PageSize);
    }

    @Override
    public void openAutoCorrectCurrentPage(int items) {
        // items is ignored and Confing.PageSize is used instead.
        super.openAutoCorrectCurrentPage(Confing.PageSize);
    }

}
