/*
 * Shows a static success-case screen with its title set and the title bar's right button hidden.
 */
package com.jaldanix.vecenapp;

import android.os.Bundle;

public class SuccessCaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successcase);
		setupTitle();
		hideRight();
		setTitle("成功案例");
	}
}
