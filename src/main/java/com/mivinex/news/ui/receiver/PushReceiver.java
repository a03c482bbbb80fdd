/*
 * Reacts to two JPush broadcasts and ignores all other actions. An opened notification starts
 * HomePageActivity with the push extras; a custom message is broadcast again under
 * HomePageActivity.ACTION_NAME.
 */
package com.mivinex.news.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.ui.activity.HomePageActivity;

public class PushReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            //打开通知:进入首页,由首页打开详情
            Intent home = new Intent(context, HomePageActivity.class);
            // A receiver has no activity task, so starting an activity from its context needs
            // FLAG_ACTIVITY_NEW_TASK.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.putExtras(intent);
            context.startActivity(home);
        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
            //自定义消息:发出快讯广播
            Intent breakNews = new Intent(HomePageActivity.ACTION_NAME);
            breakNews.putExtras(intent);
            // Only receivers that hold the named permission get this broadcast.
            context.sendBroadcast(breakNews, "com.mivinex.news.gudao.permission.JPUSH_MESSAGE");
        }
    }

}
