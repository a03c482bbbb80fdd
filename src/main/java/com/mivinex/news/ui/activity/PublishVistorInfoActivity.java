/*
 * Builds a form for publishing a recorded video: it shows a thumbnail of the video whose path
 * comes from the launching intent, offers the tasks in MakingTaskFragment.taskList as radio
 * buttons, and takes a title and a remark. Two text watchers keep the title and remark lengths in
 * fields and colour their counters. The upload click handler checks those lengths, then gathers
 * the form values, member fields and file path into a map and passes it, with the thumbnail, to
 * HttpMultipartPost. onCreate stores the path before anything else runs, and initAllMembers relies
 * on it for both the thumbnail and the upload.
 */
package com.mivinex.news.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.MakingTaskFragment;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.lxb.uploadwithprogress.http.HttpMultipartPost;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublishVistorInfoActivity extends RequestActivity {

	/**
	 * Video path from the intent extra "path"; the upload handler refuses to post when it is empty
	 * or the file is gone.
	 */
	private String uploadFile = "";
	/**
	 * One shared params object, giving each inflated task button full width and wrapped height.
	 */
	private RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
			RadioGroup.LayoutParams.FILL_PARENT,
			RadioGroup.LayoutParams.WRAP_CONTENT);
	private TextWatcher titleWatcher;
	private TextWatcher remarkWatcher;
	private TextView titleCount, remarkCount;
	/**
	 * Set only by the watchers, so both stay 0 until the user types, which the upload checks treat
	 * as an empty field.
	 */
	private int titleNum = 0;
	private int remarkNum = 0;
	/**
	 * Remembers each counter's current colour, so setTextColor runs only when a count crosses its
	 * limit in either direction.
	 */
	private int titleColor, remarkColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the path is already set whenever the base class builds
		// the screen.
		uploadFile = getIntent().getStringExtra("path");
		Log.e("zhc", "uploadFile " + uploadFile);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentViewId() {
		return R.layout.vistor_publish;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		ImageView videoImage = (ImageView) findViewById(R.id.videoimage);
		// Final because the upload listener captures it; createVideoThumbnail returns null when
		// the file cannot be decoded, and that null is then passed on to the upload.
		final Bitmap bitmap = ThumbnailUtils
				.createVideoThumbnail(uploadFile, MediaStore.Images.Thumbnails.MINI_KIND);
		videoImage.setImageBitmap(bitmap);
		final EditText title = (EditText) findViewById(R.id.title);
		final EditText remark = (EditText) findViewById(R.id.remark);
		final RadioGroup taskList = (RadioGroup) findViewById(R.id.taskList);
		titleCount = (TextView) findViewById(R.id.title_edit_num);
		remarkCount = (TextView) findViewById(R.id.remark_edit_num);
		titleColor = getResources().getColor(R.color.color_666666);
		remarkColor = getResources().getColor(R.color.color_666666);
		titleCount.setTextColor(titleColor);
		remarkCount.setTextColor(remarkColor);

		// Each map yields one button, with taskTitle as its text and taskId as its tag; the upload
		// reads both back from the checked button. The button whose id equals
		// Constant.CURRENT_TASK starts checked.
		if (MakingTaskFragment.taskList.size() > 0) {
			for (Map<String, String> map : MakingTaskFragment.taskList) {
				RadioButton tempButton = (RadioButton) LayoutInflater.from(
						this).inflate(R.layout.radiobutton, null);
				tempButton.setLayoutParams(lp);
				String taskId = map.get("taskId");
				String taskTitle = map.get("taskTitle");
				tempButton.setText(taskTitle);
				tempButton.setTag(taskId);
				taskList.addView(tempButton);
				if (Constant.CURRENT_TASK.equals(taskId)) {
					taskList.check(tempButton.getId());
				}
			}
		}

		titleWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: typing a 31st character gives "31/30", turns the counter red and shows
				// a toast; deleting back to 30 restores the grey colour.
				titleNum = s.length();
				titleCount.setText(titleNum + "/30");
				if (titleNum > 30) {
					if (titleColor != getResources().getColor(
							R.color.color_e92131)) {
						titleColor = getResources().getColor(
								R.color.color_e92131);
						titleCount.setTextColor(titleColor);
					}
					// Shown on every edit while the title stays over 30, not only when it first
					// crosses the limit.
					Utility.showToast(context, "已经超出30个字");
				} else if (titleColor != getResources().getColor(
						R.color.color_666666)) {
					titleColor = getResources().getColor(R.color.color_666666);
					titleCount.setTextColor(titleColor);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		remarkWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same scheme as the title, with a limit of 80.
				remarkNum = s.length();
				remarkCount.setText(remarkNum + "/80");
				if (remarkNum > 80) {
					if (remarkColor != getResources().getColor(
							R.color.color_e92131)) {
						remarkColor = getResources().getColor(
								R.color.color_e92131);
						remarkCount.setTextColor(remarkColor);
					}
					Utility.showToast(context, "已经超出80个字");
				} else if (remarkColor != getResources().getColor(
						R.color.color_666666)) {
					remarkColor = getResources().getColor(R.color.color_666666);
					remarkCount.setTextColor(remarkColor);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		title.addTextChangedListener(titleWatcher);
		remark.addTextChangedListener(remarkWatcher);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first failing one shows its toast; the
				// post is built only when every check passes.
				if (!Utility.isNetworkAvailable(context)) {
					Utility.showToast(context, "当前无网络，请查网络配置");
				} else if (titleNum == 0) {
					Utility.showToast(context, "请填写拍客视频标题!");
				} else if (titleNum > 30) {
					Utility.showToast(context, "标题过长，请删减标题内容!");
				} else if (remarkNum == 0) {
					Utility.showToast(context, "请填写拍客视频简介!");
				} else if (remarkNum > 80) {
					Utility.showToast(context, "简介过长，请删减简介内容!");
				} else {
					// With nothing checked, the checked id is -1, no view is found, and taskId and
					// taskName are left out of the map.
					RadioButton checkedButton = (RadioButton) taskList
							.findViewById(taskList.getCheckedRadioButtonId());

					Map<String, String> params = new HashMap<String, String>();
					if (checkedButton != null) {
						String taskId = (String) checkedButton.getTag();
						String taskName = checkedButton.getText().toString();
						params.put("taskId", taskId);
						params.put("taskName", taskName);
					}

					String memberCode = Utility.getString("user_id", "");
					String memberName = Utility.getString("user_nick_name", "");
					// The full text is sent, but by this point its length has already been checked
					// against the limit.
					params.put("title", title.getEditableText().toString());
					params.put("remark", remark.getEditableText().toString());
					params.put("siteCode", "cmgd");
					params.put("memberCode", memberCode);
					params.put("memberName", memberName);
					params.put("videoFile", uploadFile);

					// An empty path and a missing file both end in the same toast, and nothing is
					// posted.
					if (!TextUtils.isEmpty(uploadFile)) {
						File file = new File(uploadFile);
						if (file != null && file.exists()) {
							HttpMultipartPost post = new HttpMultipartPost(
									PublishVistorInfoActivity.this, params,
									bitmap);
							post.execute();
						} else {
							Utility.showToast(context, "找不到视频文件，请查看内存卡是否可用！");
						}
					} else {
						Utility.showToast(context, "找不到视频文件，请查看内存卡是否可用！");
					}
				}
			}
		});
	}

	/**
	 * Queries the media provider for the _ID column of the given uri, reads the first row, parses
	 * it as a long and asks MediaStore for a MICRO_KIND thumbnail decoded as ARGB_8888 without
	 * dithering. Returns null when the query gives no cursor, no rows or a null id.
	 */
	public Bitmap getVideoThumbnail(ContentResolver cr, Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Cursor cursor = cr.query(uri, new String[] { MediaStore.Video.Media._ID }, null,
				null, null);
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		cursor.moveToFirst();
		String videoId = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media._ID)); // id of the video in the media table
		if (videoId == null) {
			return null;
		}
		cursor.close();
		long videoIdLong = Long.parseLong(videoId);
		bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoIdLong,
				MediaStore.Images.Thumbnails.MICRO_KIND, options);
		return bitmap;
	}
}
