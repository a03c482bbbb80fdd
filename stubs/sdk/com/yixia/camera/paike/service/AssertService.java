// Stand-in for the VCamera demo's AssertService: the stand-in recorder needs no unpacked assets, so it stops at once.
package com.yixia.camera.paike.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AssertService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
