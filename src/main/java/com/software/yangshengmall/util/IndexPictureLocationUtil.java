package com.software.yangshengmall.util;

import android.content.Context;

/**
 * Heights are scaled from a 750-wide design, so each result keeps the design's aspect ratio on any
 * screen width.
 */
public class IndexPictureLocationUtil {
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10dp at density 1.5 gives 15.5, which
		// becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	 /**
	   * 首页滚动轮播图高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getHeight(float windowWith){
		// Example: a 1080 px wide screen gives 1080*330/750 = 475.2, truncated to 475.
		return (int)(windowWith*330/750);
	}
	 /**
	   * 首页健康管家高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getBulterBackground(float windowWith){
		return (int)(windowWith*240/750);
	}
	 /**
	   * 一楼中间商品区域图片高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getOneFloorMiddleHight(float windowWith){
		return (int)(windowWith*130/750);
	}
	 /**
	   * 二楼识别纠正第一张图片高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getFirstImgHight(float windowWith){
		return (int)(windowWith*250/750);
		
	}
	 /**
	   * 二楼识别纠正第二张图片高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getTwoImgHight(float windowWith){
		return (int)(windowWith*225/750);
		
	}
	 /**
	   * 二楼整表高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getTwoFloorHight(float windowWith){
		return (int)(windowWith*260/750);
		
	}
	 /**
	   * 活动
	   * @param windowWith 屏幕宽度
	   * */
	public int getHeight2(float windowWith){
		// Returns the width itself, so this area is square.
		return (int)( windowWith);
		
	}
	 /**
	   * 商品
	   * @param windowWith 屏幕宽度
	   * */
	public int getProductHeight(float windowWith){
		return (int)(windowWith*360/750);
		
	}
	 /**
	   * 九楼标题高度
	   * @param windowWith 屏幕宽度
	   * */
	public int getNineFloorHight(float windowWith){
		return (int)(windowWith*170/750);
		
	}
}
