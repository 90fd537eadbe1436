/*
 * Displays the activity_time layout and adds no behaviour beyond the standard Activity lifecycle.
 */
package com.software.yangshengmall.activity;

import android.app.Activity;
import android.os.Bundle;

import com.software.yangshengmall.R;

public class TimeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
	}
}
