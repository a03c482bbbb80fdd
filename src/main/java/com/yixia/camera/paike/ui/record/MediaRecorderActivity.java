/*
 * Record screen. One button starts and stops a native recorder, and a successful stop opens
 * VideoPlayerActivity on the temp video just recorded. The Next button hands that same path to
 * PublishVistorInfoActivity and closes this screen. Every onCreate picks a new output directory,
 * named by the current time, under the video cache path. The recorder is created in onCreate and
 * released in onDestroy.
 */
package com.yixia.camera.paike.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.news.ui.activity.PublishVistorInfoActivity;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.paike.ui.BaseActivity;

/**
 * 拍摄页
 */
public class MediaRecorderActivity extends BaseActivity implements OnClickListener {

	//拍摄SDK
	private MediaRecorderNative mMediaRecorder;
	//拍摄的视频
	private MediaObject mMediaObject;
	private TextView mRecordController, mRecordNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mivinex.news.gudao.R.layout.media_recorder);
		mRecordController = (TextView) findViewById(com.mivinex.news.gudao.R.id.record_controller);
		mRecordNext = (TextView) findViewById(com.mivinex.news.gudao.R.id.record_next);
		mRecordController.setOnClickListener(this);
		mRecordNext.setOnClickListener(this);
		findViewById(com.mivinex.news.gudao.R.id.record_back).setOnClickListener(this);
		//每次拍摄一个新目录
		String key = String.valueOf(System.currentTimeMillis());
		mMediaRecorder = new MediaRecorderNative();
		// The returned MediaObject supplies the temp video path that both buttons pass on.
		mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
		// Preview goes to the layout's SurfaceView.
		mMediaRecorder.setSurfaceHolder(((SurfaceView) findViewById(com.mivinex.news.gudao.R.id.record_preview)).getHolder());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.mivinex.news.gudao.R.id.record_back:
				finish();
				break;
			case com.mivinex.news.gudao.R.id.record_controller:
				// The state is read from the recorder itself; this activity keeps no flag of its
				// own.
				if (mMediaRecorder.isRecording()) {
					//停止拍摄，预览视频
					mRecordController.setText("重拍");
					if (mMediaRecorder.stopRecord()) {
						// Next is enabled only after a successful stop, and starting a new take
						// disables it again.
						mRecordNext.setEnabled(true);
						Intent intent = new Intent(this, VideoPlayerActivity.class);
						intent.putExtra("path", mMediaObject.getOutputTempVideoPath());
						startActivity(intent);
					} else {
						Toast.makeText(this, "视频保存失败，请查看内存卡是否可用！", Toast.LENGTH_SHORT).show();
					}
				} else {
					mMediaRecorder.startRecord();
					mRecordController.setText("停止");
					mRecordNext.setEnabled(false);
				}
				break;
			case com.mivinex.news.gudao.R.id.record_next://填写信息并发布
				Intent intent = new Intent(this, PublishVistorInfoActivity.class);
				// Passes the same temp path that the preview got.
				intent.putExtra("path", mMediaObject.getOutputTempVideoPath());
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The recorder is released before the activity's own teardown.
		mMediaRecorder.release();
		super.onDestroy();
	}
}
