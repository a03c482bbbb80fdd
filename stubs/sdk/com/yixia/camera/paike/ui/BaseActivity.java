// Stand-in for the VCamera demo's BaseActivity: the base of its record screens.
package com.yixia.camera.paike.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
