/*
 * Feedback form that sends the typed text to the server and closes once the request succeeds.
 * RequestActivity takes the layout from getContentViewId and calls initAllMembers, which wires the
 * back button, the publish button and the text field. onRequestSucess receives the result. Posting
 * needs the stored "user_is_login" flag and non-blank text.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class SettingFeedbackActivity extends RequestActivity {

	private TextView mTitle;
	private View mPublish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentViewId() {
		return R.layout.user_center_item_feedback;
	}

	@Override
	public void initAllMembers(Bundle bundle) {
		super.initAllMembers(bundle);
		final EditText feedback_edittext = (EditText) findViewById(R.id.feedback_edittext);

		findViewById(R.id.back_ib).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mTitle = (TextView) findViewById(R.id.title_tv);
		mTitle.setText(com.baidu.navisdk.R.id.bnav_rg_virtual_image);
		mPublish = findViewById(R.id.setting_feedback_publish);
		mPublish.setVisibility(View.VISIBLE);
		mPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utility.getBoolean("user_is_login", false)) {
					Utility.showToast(context,
							getString(R.string.need_login_to_feedback));
				} else {
					String feedback = feedback_edittext.getEditableText()
							.toString().trim();
					// The text was trimmed first, so input made only of spaces counts as empty and
					// is rejected.
					if (feedback.equals("")) {
						Utility.showToast(context,
								getString(R.string.can_not_input_empty));
					} else {
						List<Request> requests = new ArrayList<Request>();
						// The request carries the stored nickname and user id (an empty string if
						// missing), the trimmed text and the app version name. It is sent as a
						// one-element list.
						Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_SUGGEST);
						request.put("userName", Utility.getString(
								"user_nick_name", ""));
						request.put("userId", Utility.getString(
								"user_id", ""));
						request.put("content", feedback);
						request.put("version",
								Utility.getCurrentVersionName(context));
						requests.add(request);
						launchRequest(requests);
					}
				}

			}
		});
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_SUGGEST:
			// The result code is stored under the request type turned into a string, with -1 if
			// absent. It is only logged, and the screen closes whatever its value.
			int resultCode = data.getInt(request.getRequestType() + "", -1);
			Log.d("birch",
					"======REQUEST_TYPE_GET_ADD_SUGGEST====resultCode:"
							+ resultCode);
			finish();
			break;
		}
	}
}
