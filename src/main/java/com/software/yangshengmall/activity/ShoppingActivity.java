/*
 * Shows the shopping layout only; nothing is loaded or bound here.
 */
package com.software.yangshengmall.activity;

import android.app.Activity;
import android.os.Bundle;

import com.software.yangshengmall.R;

public class ShoppingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
	}

}
