/*
 * Shows the activity_phonelogin layout when created and adds no behaviour beyond the Activity base
 * class.
 */
package com.galtevia.qiaoqixinyuan.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galtevia.qiaoqixinyuan.R;

public class PhoneloginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelogin);
	}

	
}
