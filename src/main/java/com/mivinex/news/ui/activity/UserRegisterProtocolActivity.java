/*
 * Static user agreement screen that sets its title and closes when the back button is pressed.
 */
package com.mivinex.news.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

public class UserRegisterProtocolActivity extends Activity {

	private TextView mTitleName;
	private ImageView mButtonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_protocol);
		mTitleName = (TextView) findViewById(R.id.title_tv);
		// The title is a fixed Chinese string, not a resource.
		mTitleName.setText("用户协议");
		mButtonBack = (ImageView) findViewById(R.id.back_ib);

		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
