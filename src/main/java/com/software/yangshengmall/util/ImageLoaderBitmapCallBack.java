/*
 * Caches each loaded bitmap from Universal Image Loader in an application-wide map keyed by image
 * URI, then lets the base listener finish.
 */
package com.software.yangshengmall.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.software.yangshengmall.MyApplication;

/**
 * ImageLoader获取Bitmap的回调
 */
public class ImageLoaderBitmapCallBack extends SimpleImageLoadingListener {

    /**
     * Start, failure and cancel only delegate to the base listener and cache nothing.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap is skipped, so no null entry reaches the shared map.
        if(null != bitmap) {
            MyApplication.getInstance().addBitmapHashMap(imageUri, bitmap);
        }
        // Caching runs before the base call, so the map holds the bitmap first.
        super.onLoadingComplete(imageUri, view, bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
    }
}
