/*
 * Launch-screen activity that only runs the base Activity setup and sets no layout.
 */
package com.yixia.camera.paike.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 启动页Activity
 *
 */
public class LaunchActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
