package com.yixia.camera.paike.ui.record;

import com.yixia.camera.paike.ui.BaseActivity;

/**
 * 拍摄页
 */
public class MediaRecorderActivity extends BaseActivity {
}
