/*
 * Reacts to the app's version-check broadcast. A missing upgrade address or an already-current
 * version only produces a toast. Otherwise the download URL, description and update text are
 * passed on to UpVisionDialog.
 */
package com.mivinex.news.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinex.news.ui.view.UpVisionDialog;
import com.mivinex.news.utils.Utility;

public class BootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. Both flags default to false, so a broadcast carrying neither
        // flag opens the upgrade dialog.
        if("com.mivinex.news.gudao.version.intentBroadcast".equals(intent.getAction())){
            boolean nototaurl = intent.getBooleanExtra("nototaurl", false);
            if(nototaurl){
                Utility.showToastInfo(context, "检测升级服务器地址为空!");
            }else{
                boolean latest = intent.getBooleanExtra("latest", false);
                if(latest){
                    //已经是最新版本
                    Utility.showToastInfo(context, "已经是最新版本!");
                }else{
                    String apkUrl = intent.getStringExtra("apkUrl");
                    String desc = intent.getStringExtra("desc");
                    String updateInfo = intent.getStringExtra("updateInfo");
                    
                    Intent upDialog = new Intent(context, UpVisionDialog.class);
                    // A receiver's context need not be an activity, so the new-task flag is needed
                    // for startActivity to work from it.
                    upDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    upDialog.putExtra("apkUrl", apkUrl);
                    upDialog.putExtra("desc", desc);
                    upDialog.putExtra("updateInfo", updateInfo);
                    
                    context.startActivity(upDialog);
                }
            }
        }
    }

}
