/*
 * Builds a horizontal row holding a percentage label followed by a battery icon, and keeps both
 * current by listening for battery broadcasts. The constructor registers the inner receiver.
 * Detaching unregisters it and clears the field, and attaching registers again only when that
 * field is null, so the view holds at most one registration. Each ACTION_BATTERY_CHANGED picks an
 * icon array by charging state and an index from the level, while connect, disconnect and
 * low-battery events only toast.
 */
package com.mivinex.news.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;

/**
 * 自定义电池view
 *
 */
public class BatteryView extends LinearLayout  {

    private ImageView icon;  //电池
    private TextView text;  //文本：电量
    /**
     * Points at whichever of the two arrays the last battery-changed broadcast chose; it stays
     * null until the first one arrives.
     */
    public int[] currentImage;
    private BroadcastReceiver batteryChangeReceiver;

    /**
     * Eleven entries, so that a level of 0 to 100 divided by 10 gives indices 0 to 10 when not
     * charging.
     */
    public int[] deafultImage = {
            R.drawable.nsdk_drawable_common_bg_prj_card_selector,
            R.drawable.nsdk_drawable_common_btn_back_black,
            R.drawable.nsdk_drawable_common_btn_back_black_night,
            R.drawable.nsdk_drawable_common_btn_back_pressed,
            R.drawable.nsdk_drawable_common_btn_blue_normal,
            R.drawable.nsdk_drawable_common_btn_blue_pressed,
            R.drawable.nsdk_drawable_common_btn_blue_selector,
            R.drawable.nsdk_drawable_common_btn_white_normal,
            R.drawable.nsdk_drawable_common_btn_white_pressed,
            R.drawable.nsdk_drawable_common_btn_white_pressed,
            R.drawable.nsdk_drawable_common_bg_red_ellipse

    };

    /**
     * Five entries, so that a level of 0 to 100 divided by 25 gives indices 0 to 4 while charging.
     */
    public int[] chargingImage = {
            R.drawable.nsdk_drawable_common_ic_map_back_night,
            R.drawable.nsdk_drawable_common_ic_map_its_off,
            R.drawable.nsdk_drawable_common_ic_map_its_off_night,
            R.drawable.nsdk_drawable_common_ic_map_back,
            R.drawable.nsdk_drawable_common_bg_red_ellipse
    };

    public BatteryView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * The constructor has already registered, so the first attach finds the field set and skips
     * this; only an attach after a detach registers again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //再次显示时重新注册电池状态监听器
        if (batteryChangeReceiver == null) {
            initBroadcastReceiver(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field afterwards is what lets the next onAttachedToWindow register a fresh
        // receiver.
        getContext().unregisterReceiver(batteryChangeReceiver);
        batteryChangeReceiver = null;
    }

    /**
     * The label is added before the icon, so the percentage sits to the icon's left; both children
     * share one LayoutParams instance.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        //电池Icon
        LayoutParams mBatteryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBatteryParams.gravity = Gravity.CENTER_VERTICAL;
        icon = new ImageView(context);
        // Placeholder icon shown until the first battery-changed broadcast replaces it.
        icon.setImageResource(R.drawable.nsdk_drawable_common_btn_blue_normal);
        icon.setLayoutParams(mBatteryParams);

        //电量文本
        text = new TextView(context);
        text.setLayoutParams(mBatteryParams);
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setText("电量");

        //添加电量Icon，文本
        addView(text);
        addView(icon);

        //注册电池状态监听器
        initBroadcastReceiver(context);
    }

    public void setTextSize(float size) {
        text.setTextSize(size);
    }

    /**
     * Takes a colour string such as #ffffff; Color.parseColor throws IllegalArgumentException for
     * text it cannot parse.
     */
    public void setTextColor(String color) {
        text.setTextColor(Color.parseColor(color));
    }

    /**
     * 注册电池状态监听器
     * @param context
     */
    private void initBroadcastReceiver(Context context) {
        IntentFilter batteryChangeIntentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is sticky, so the current state is delivered right after
        // registration and the label leaves its placeholder text at once.
        batteryChangeIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryChangeIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryChangeIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryChangeIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryChangeReceiver = new BatteryChangeReceiver();
        context.registerReceiver(batteryChangeReceiver,
                batteryChangeIntentFilter);
    }

    /**
     * 电池状态监听器
     *
     */
    class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Toast.makeText(context, "已接通电源,正在充电!", Toast.LENGTH_SHORT).show();
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent
                    .getAction())) {
                Toast.makeText(context, "已断开电源,失去充电!", Toast.LENGTH_SHORT).show();
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Toast.makeText(context, "电池电量过低,请接通电源!", Toast.LENGTH_SHORT)
                        .show();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_DISCHARGING);
                // With level 57, not charging gives 57/10 = 5 into deafultImage, while charging
                // gives 57/25 = 2 into chargingImage. A missing level counts as 0 and a missing
                // status counts as discharging.
                int index = level / 10;
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    index = level / 25;
                    currentImage = chargingImage;
                } else {
                    currentImage = deafultImage;
                }

                icon.setImageResource(currentImage[index]);
                text.setText(level + "%");
            }
        }

    }

}
