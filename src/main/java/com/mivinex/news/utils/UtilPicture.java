/*
 * Shows a list of image addresses in a full-screen pager popup with a dot indicator, and splits
 * comma-joined address strings into such lists. The popup, pager, indicator and adapter are static
 * and shared by every call. showPicture rebuilds them only when the Context changes, and fills and
 * opens the popup only when it is not already visible. A page listener records settled positions
 * in mImageArrayList and resets the zoom of the page whose position addItem hands back.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.ImagePagerAdapter;
import com.mivinex.news.ui.view.ImageShowViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 图片浏览弹框辅助工具
 *
 */
public class UtilPicture {

    /**
     * Replaced each time the popup opens, so it belongs to the list shown last; the page listener
     * reaches mMaps through this field.
     */
    private static ImagePagerAdapter imageAdapter;
    private static ImageShowViewPager viewPager;
    private static CirclePageIndicator pagerIndicator;
    private static PopupWindow popupWindow;

    // 记录页面是否缩放
    private static OnlyList<Integer> mImageArrayList = new OnlyList<Integer>(1);

    public static void showPicture(Context context,int index, ArrayList<String> imags, View locationView) {
        // Made again for each new screen, so that no screen keeps showing another's views.
        if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
            initPopupWindow(context);
        }
        showPictureIndex(context, index, imags, locationView);
    }

    private static void showPictureIndex(Context context,int index, ArrayList<String> imags, View locationView) {

        // One image needs no dots; INVISIBLE rather than GONE keeps the indicator's space in the
        // layout.
        if (imags.size() == 1){
            pagerIndicator.setVisibility(View.INVISIBLE);
        }else{
            pagerIndicator.setVisibility(View.VISIBLE);
        }
        mImageArrayList.addItem(index);// 不用每次都addItem，但是必须为缩放不为初始原图的位置
        // If the popup is already open, the new list and index are not applied, though the index
        // is still recorded above.
        if (popupWindow != null && !popupWindow.isShowing()) {
            imageAdapter = new ImagePagerAdapter(context, imags);
            imageAdapter.setOnImagePagerListener(new ImagePagerAdapter.OnImagePagerListener() {
                @Override
                public void dismiss() {
                    popupWindow.dismiss();
                }
            });
            viewPager.setAdapter(imageAdapter);
            pagerIndicator.setViewPager(viewPager);
            // For index 2 of five images, both the pager and the dots start on the third image.
            viewPager.setCurrentItem(index);
            pagerIndicator.onPageSelected(index);
            // Keeps every page attached at once; with ten images, all ten stay alive while the
            // popup is open.
            viewPager.setOffscreenPageLimit(imageAdapter.getCount());
            popupWindow.showAtLocation(locationView,Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }

    private static void initPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_fragment_picture_phone, null);
        viewPager = (ImageShowViewPager)view.findViewById(R.id.news_detail_picture_content);
        pagerIndicator = (CirclePageIndicator)view.findViewById(R.id.news_detail_picture_indicator);
        pagerIndicator.setSnap(true);
        setListener();

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private static void setListener() {
        if (pagerIndicator!=null){
            // Set on the indicator rather than the pager, because CirclePageIndicator makes itself
            // the pager's listener and passes page events on to this one.
            pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int mCurrentPosition;
                @Override
                public void onPageSelected(int position) {
                    mCurrentPosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Acts only once scrolling stops, so mCurrentPosition is the page finally
                    // settled on, not a page passed on the way.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        try {
                            // A null position or a missing mMaps entry throws here and is only
                            // logged.
                            Integer removePosition = mImageArrayList.addItem(mCurrentPosition);
                            if (mCurrentPosition != removePosition) {
                                // 还原缩放过的图片
                                imageAdapter.mMaps.get(removePosition).resetImageMatrix();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public static ArrayList<String> getPicture(String imags){
        ArrayList<String> arrayList = new ArrayList<String>();
        if (imags!=null){
            // Splitting "a.jpg,b.jpg," gives two entries, since split drops trailing empty
            // strings; a null argument gives an empty list.
            String[] imgs = imags.split(",");
            for (String img : imgs){
                arrayList.add(img);
            }
        }

        return arrayList;
    }


}
