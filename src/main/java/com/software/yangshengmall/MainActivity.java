/*
 * Hosts the app's three bottom tabs, home, products and my account, each backed by its own
 * activity, and builds every tab indicator as an icon above a label. composeLayout records each
 * indicator in layoutList in creation order, and onTabChanged relies on that order to color the
 * selected label. The activity also stores itself on the application object and owns an optional
 * shopping-cart badge whose count comes from MyApplication.
 */
package com.software.yangshengmall;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.software.yangshengmall.activity.HomePageActivity;
import com.software.yangshengmall.activity.MyUserActivity;
import com.software.yangshengmall.activity.ProductActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener
{

	private TabHost tabHost;
	/**
	 * Indicators in the order composeLayout was called, which matches the tab order tab_1, tab_2,
	 * tab_3.
	 */
	private List<LinearLayout> layoutList = new ArrayList<LinearLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Tab组件
		tabHost = getTabHost();
		// 主页
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab_1");
		tab1.setIndicator(composeLayout(getString(R.string.main_tab1), R.drawable.main_tab1));
		tab1.setContent(new Intent(this, HomePageActivity.class));
		// 产品
		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab_2");
		tab2.setIndicator(composeLayout(getString(R.string.main_tab2), R.drawable.main_tab2));
		tab2.setContent(new Intent(this, ProductActivity.class));
		// 我的
		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab_3");
		tab3.setIndicator(composeLayout(getString(R.string.main_tab3), R.drawable.main_tab3));
		tab3.setContent(new Intent(this, MyUserActivity.class));

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.setOnTabChangedListener(this);

		// 默认选中第1项
		tabHost.setCurrentTab(0);

		// 全局变量添加当前Activity
		((MyApplication) getApplicationContext()).setMain(this);
		// iv_shopping is set only when composeLayout was called with main_tab4, so the badge
		// exists only then; both flush methods do nothing while bv is null.
		if (iv_shopping != null)
		{
			bv = new BadgeView(this, iv_shopping);
			bv.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			bv.setBadgeMargin(10, 0);
			bv.setGravity(Gravity.CENTER);
			bv.setSingleLine();
			bv.setBadgeBackgroundColor(Color.parseColor("#d80000"));
			bv.setTextSize(10);
		}
	}

	/************* 购物车角标 ******************/
	private BadgeView bv;
	private ImageView iv_shopping;

	/**
	 * A showflag of "yes" shows the logged-in cart count from MyApplication, e.g. 3 gives badge
	 * "3", while 0 or less hides it; "no" hides it and any other value leaves the badge unchanged.
	 */
	public void flushShoppingCatrProCount(String showflag)
	{
		// 传入的属性 用于控制是否显示红点
		if (bv != null)
			if ("yes".equals(showflag))
			{
				int cardnum = ((MyApplication) getApplicationContext()).getShoppingCarNum();
				if (cardnum > 0)
				{
					bv.setText(cardnum + "");
					bv.show();
				} else
				{
					bv.hide();
				}
			} else if ("no".equals(showflag))
			{
				bv.hide();
			}
	}

	/**
	 * Same as flushShoppingCatrProCount but reads the count kept for users who are not logged in.
	 */
	public void flushShoppingCatrProCountUnLogin(String showflag)
	{
		// 传入的属性 用于控制是否显示红点
		if (bv != null)
			if ("yes".equals(showflag))
			{
				int cardnum = ((MyApplication) getApplicationContext()).getShoppingCarNumunlogin();
				if (cardnum > 0)
				{
					bv.setText(cardnum + "");
					bv.show();
				} else
				{
					bv.hide();
				}
			} else if ("no".equals(showflag))
			{
				bv.hide();
			}
	}

	public View composeLayout(String string, int drawable)
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView img = new ImageView(this);
		img.setImageResource(drawable);
		if (drawable == R.drawable.main_tab4)
		{
			iv_shopping = img;
		}
		LinearLayout.LayoutParams layoutParams_Im = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_Im.setMargins(0, 15, 0, 3);
		layout.addView(img, layoutParams_Im);

		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setText(string);
		// The white is overwritten right below: the first tab's label starts in the main color and
		// the rest in gray, matching setCurrentTab(0).
		tv.setTextColor(0xffffffff);

		if (getString(R.string.main_tab1).equals(string))
		{
			tv.setTextColor(getResources().getColor(R.color.AppMainColor));
		} else
		{
			tv.setTextColor(getResources().getColor(R.color.main_tv_botton_gray));
		}

		tv.setTextSize(10);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.addView(tv, layoutParam);
		layout.setPadding(0, 0, 0, 5);
		layout.setBackgroundResource(R.drawable.bottom);
		// Adding here gives layoutList its index order; child 0 of each layout is the icon and
		// child 1 the label.
		layoutList.add(layout);
		return layout;
	}

	@Override
	public void onTabChanged(String tabId)
	{
		int size = layoutList.size();

		for (int i = 0; i < size; i++)
		{
			// Tab ids are matched by position, so index 1 maps to "tab_2" and only that label
			// turns to the main color while the others go gray; the TextView cast depends on the
			// label being child 1.
			if (tabId.equalsIgnoreCase("tab_" + (i + 1)))
			{
				((TextView) (layoutList.get(i)).getChildAt(1)).setTextColor(getResources().getColor(
						R.color.AppMainColor));
			} else
			{

				((TextView) (layoutList.get(i)).getChildAt(1)).setTextColor(getResources().getColor(
						R.color.main_tv_botton_gray));
			}
		}
	}

}
