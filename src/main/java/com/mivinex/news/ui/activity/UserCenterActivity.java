/*
 * User center screen that shows the login name and head image, links to the personal lists and
 * settings, and lets a logged-in user replace the head image. Changing the image is a chain of
 * activity results: the popup starts the camera (code 2) or the gallery (code 1), and both lead to
 * a crop (code 3). The cropped bitmap is written to a JPEG and uploaded on a background thread,
 * and the handler reports back on the UI thread. The login screen answers with code 5. Login state
 * is read from the stored "user_is_login" flag in onResume, on clicks and before uploading.
 */
package com.mivinex.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.model.UserInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.headimage.HeadImagePopupWindows;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.UploadUtil;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.exception.ConnectionException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * UserCenterActivity 用户的中心
 * 
 */
public class UserCenterActivity extends RequestActivity implements
		View.OnClickListener {
	private TextView mTitle;
	private ListView listview;
	private Intent intent;
	private TextView loginTextView;// 登陆或者昵称栏
	private View mSetting;
	private CircularImage hreadImage;// 头像
	private HeadImagePopupWindows menuWindow; // 弹出框

	/**
	 * Message codes that the upload thread and the file-writing code send to handler.
	 */
	private final int UPLOAD_FAIL = 0x00;
	private final int UPLOAD_SUCCESS = 0x01;
	/**
	 * Timestamped name of the camera photo. It is set when the camera is chosen and read again in
	 * onActivityResult to find the file the camera wrote.
	 */
	private String timeString;// 时间字符串

	private String cutnameString;// 截取的字符串
	private String filename;
	private String uploadUrl;

	@Override
	public int getContentViewId() {
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_ui_layout;
	}

	/**
	 * 实例化view组件
	 */
	private void mFindViewById() {
		listview = (ListView) findViewById(R.id.user_center_buttom_listview);
		loginTextView = (TextView) findViewById(R.id.login_text);
		hreadImage = (CircularImage) findViewById(R.id.cover_user_photo);
		mTitle = (TextView) findViewById(R.id.title_tv);
		mSetting = findViewById(R.id.usercenter_setting_imagebutton);
	}

	/**
	 * 初始化各类成员
	 */
	@Override
	public void initAllMembers(Bundle bundle) {
		super.initAllMembers(bundle);
		mFindViewById();
		findViewById(R.id.back_ib).setOnClickListener(this);
		mTitle.setText(R.string.my);
		mSetting.setOnClickListener(this);
		mSetting.setVisibility(View.VISIBLE);
		// 设置监听
		findViewById(R.id.user_center_portrait_layout).setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		UserCenterListViewAdapter adapter = new UserCenterListViewAdapter(
				context);
		listview.setAdapter(adapter);

		// Positions map to fixed screens in the order of the title array; 0 to 3 are handled, and
		// any further rows do nothing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					intent = new Intent(context, MyVideoActivity.class);
					startActivity(intent);
					break;
				case 1:

					intent = new Intent(context, CollectionActivity.class);
					startActivity(intent);
					break;
				case 2:

					intent = new Intent(context, MyCommentActivity.class);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(context, PraiseMyVideoActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});

	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a login or logout done elsewhere, such as in
		// settings, shows up here without a restart.
		if (Utility.getBoolean("user_is_login", false)) {
			updateHeadImg();
			loginTextView.setText(ITVApplication.sharedPreferences.getString(
					"user_nick_name", ""));
		} else {
			hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail_night);
			loginTextView.setText(com.baidu.navisdk.R.id.bnav_rg_assist_top0_progressbar);
		}
	}

	/**
	 * 实现监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_portrait_layout:
			// Only a logged-in user may open the photo menu; others get a toast.
			if (ITVApplication.sharedPreferences.getBoolean(
					"user_is_login", false)) {
				menuWindow = new HeadImagePopupWindows(
						UserCenterActivity.this, itemsOnClick);
				menuWindow.showAtLocation(findViewById(R.id.user_center_portrait_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Utility.showToast(this,
						getString(R.string.login_first));
			}
			break;
		case R.id.login_text:
			if (ITVApplication.sharedPreferences.getBoolean(
					"user_is_login", false)) {
				Log.d("alder", "您已经登录了！");
			} else {
				intent = new Intent(this, LogInActivity.class);
				// Request code 5 is matched in onActivityResult, where the returned nickname is
				// shown and saved.
				startActivityForResult(intent, 5);
			}
			break;
		case R.id.back_ib:

			finish();
			break;
		case R.id.usercenter_setting_imagebutton:

			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before any branch runs, so it closes even for an unhandled
			// item.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.item_popupwindows_camera:
				Date date = new Date(System.currentTimeMillis());
				// Produces the literal IMG, an underscore and 14 digits from year down to second,
				// so photos taken in different seconds get different names.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"'IMG'_yyyyMMddHHmmss");
				timeString = dateFormat.format(date);
				// The camera folder is created first because the camera app writes to the file
				// given in EXTRA_OUTPUT.
				createSDCardDir();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 根据文件地址创建文件
				File file = new File(
						Environment.getExternalStorageDirectory()
								+ "/DCIM/Camera", timeString + ".jpg");
				// 把文件地址转换成Uri格式
				Uri uri = Uri.fromFile(file);
				// 设置系统相机拍摄照片完成后图片文件的存放地址
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 2);
				break;
			case R.id.item_popupwindows_Photo:
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, 1);
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 重写onActivityResult事件
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("alder", "requestCode" + requestCode + "data===" + data);

		// A cancelled result skips every case, so backing out of the camera, gallery, crop or
		// login changes nothing.
		if (resultCode != RESULT_CANCELED)
			switch (requestCode) {
			case 1:
				// The gallery returns the chosen image's Uri in the data; without it no crop
				// starts.
				if ((data != null) && (data.getData() != null))
					startPhotoZoom(data.getData());
				break;
			case 2:
				// The camera result is not read from data here; the photo is found again at the
				// same path built from timeString.
				File temp = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/DCIM/Camera/" + timeString + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;

			case 3:
				if (data != null) {
					// The crop result carries the bitmap in its extras because return-data was
					// requested.
					setPicToView(data);
				}
				break;
			case 5:
				if (data != null) {
					String nickName = data.getStringExtra("nickName");
					Log.d("alder", "nickname==" + nickName);
					loginTextView.setText(nickName);

					ITVApplication.sharedPreferences
							.edit()
							.putString("user_nick_name", nickName)
							.commit();
					// After login the head image is refreshed from the stored "mini_img" value.
					updateHeadImg();
				}

				break;
			default:
				break;
			}
	}

	/***
	 * 在SD卡上创建文件夹文件
	 */
	public void createSDCardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			String path = sdcardDir.getPath() + "/DCIM/Camera";
			File cameraDir = new File(path);
			if (!cameraDir.exists()) {
				// 若不存在，创建目录
				cameraDir.mkdirs();
			}
		}
	}

	/****
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		Log.d("alder", "" + uri);
		// Crop request with a 1:1 aspect and a 150 by 150 pixel output. return-data is true, so
		// the small bitmap comes back inline under "data" with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/****
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			savaBitmap(photo);
		}

	}

	/**
	 * 将头像保存为文件并在后台线程上传
	 */
	public void savaBitmap(Bitmap bitmap) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMddHHmmss");
		cutnameString = dateFormat.format(date);

		// The file goes in the external storage root and uses the same timestamp pattern as camera
		// photos.
		filename = Environment.getExternalStorageDirectory().getPath() + "/"
				+ cutnameString + ".jpg";
		final File file = new File(filename);
		FileOutputStream fOut = null;
		try {

			file.createNewFile();
			fOut = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Without the file there is nothing to upload.
			handler.sendEmptyMessage(UPLOAD_FAIL);
			return;
		}

		// Quality 100 gives the highest JPEG quality. The stream is then flushed and closed before
		// the upload thread reads the file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();

		} catch (IOException e) {
			e.printStackTrace();
		}


			// The upload runs off the UI thread because it does network work; results come back
			// only through handler messages.
			new Thread() {
				public void run() {
					// The URL is the configured upload base followed by the stored user id.
					if (Utility.getBoolean("user_is_login", false)) {
						uploadUrl = WSConfig.getHeadImageUploadUrl()
								+ Utility.getString("user_id", "");

						Log.d("birch", "======uploadUrl====" + uploadUrl);
					}

					UserInfo userInfo = null;
					String backInfo = UploadUtil.uploadFile(file, uploadUrl);
					Log.d("uploadImg", "backInfo==" + backInfo);
					try {
						userInfo = ApiUtils.getInstance(context)
								.headImageUploadBackInfo(backInfo);
					} catch (ConnectionException e) {
						e.printStackTrace();
					}
					// Success needs a parsed reply with a member icon. That icon URL is saved as
					// "mini_img" before the handler reloads the image, so updateHeadImg sees the
					// new value.
					if (userInfo != null && userInfo.getMemberIcon() != null) {
						Utility.saveString("mini_img", userInfo
								.getMemberIcon());
						handler.sendEmptyMessage(UPLOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(UPLOAD_FAIL);
					}

				};
			}.start();
		}

	/**
	 * 更新头像
	 */
	private void updateHeadImg() {
		// When online, the image loader's memory and disc caches are cleared, so a head image at
		// the same URL is fetched again instead of showing the old copy.
		if (Utility.isNetworkAvailable(context)) {
			Utility.mImageLoader.clearMemoryCache();
			Utility.mImageLoader.clearDiscCache();
		}
		String img = Utility.getString("mini_img", null);
		// When no image URL is stored, the default drawable is shown.
		if (!TextUtils.isEmpty(img)) {
			Utility.displayHeadImage(img, hreadImage, null,
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail_night);
		} else {
			hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail_night);
		}

	}

	/**
	 * listview的适配器
	 * 
	 */
	class UserCenterListViewAdapter extends BaseAdapter {

		/**
		 * Adapter for the fixed menu rows. Titles and icons come from two parallel resource
		 * arrays, and the row count follows the title array.
		 */
		LayoutInflater inflater;
		String title[];
		TypedArray icons;

		public UserCenterListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			title = context.getResources().getStringArray(
					R.array.user_center_listview_title);
			icons = context.getResources().obtainTypedArray(
					R.array.user_center_listview_icon);
		}

		@Override
		public int getCount() {

			if (title == null)
				return 0;
			else
				return title.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are used; the click listener works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and then reused through the holder stored in its tag, so
			// only the icon and text are rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.user_center_buttom_listview_item, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.user_center_item_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.user_center_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// When an icon slot has no drawable, the row keeps whatever image the recycled view
			// already had.
			if (icons.getDrawable(position) != null)
				holder.icon.setImageDrawable(icons.getDrawable(position));
			holder.title.setText(title[position]);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView title;
		}

	}

	/**
	 * Created together with the activity, so its messages are handled on the UI thread, where
	 * toasts and view updates are allowed.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case UPLOAD_FAIL:
				Utility
						.showToastInfo(context,
								getString(R.string.upload_error));
				break;

			case UPLOAD_SUCCESS:
				// The image is reloaded before the success toast, using the "mini_img" value the
				// upload thread saved.
				updateHeadImg();
				Utility
						.showToastInfo(context,
								getString(R.string.upload_sucess));
				break;

			default:
				break;
			}
			return true;
		}
	});

}
