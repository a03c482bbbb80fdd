/*
 * Backs a full-screen image pager. Each page inflates an item holding a DragImageView, loads one
 * URL from the list into it, and records the loaded bitmap by its URL. saveImageToSDCard later
 * reads that bitmap for a given index, writes it as a PNG under external storage, and asks the
 * media scanner to index the file. A drag callback on any page forwards to the registered
 * OnImagePagerListener's dismiss. setPrimaryItem gives the current page's image view to the
 * ImageShowViewPager that hosts the adapter.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.DragImageView;
import com.mivinex.news.ui.view.ImageShowViewPager;
import com.mivinex.news.utils.Utility;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImagePagerAdapter extends PagerAdapter {
	protected static final String TAG = "ImagePagerAdapter";
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<String> imgsUrl;
	
	/**
	 * These fields hold the views of the most recently instantiated page; each call to
	 * instantiateItem overwrites them.
	 */
	private DragImageView mImage_show;
	private ProgressBar mProgress_bar;
	
	private OnImagePagerListener mImagePagerListener;
	
	/**
	 * Maps each instantiated position to its image view. destroyItem leaves entries in place, and
	 * a re-created position replaces its own entry.
	 */
	public Map<Integer, DragImageView> mMaps = new HashMap<>();
	/**
	 * Bitmaps are keyed by the URI reported when loading completes, and saveImageToSDCard reads
	 * them back using the list URL for the same index.
	 */
	public Map<String, Bitmap> mMemoryBitmaps = new HashMap<>();
	
	private final String SD_PATH = Environment.getExternalStorageDirectory() + "";
	/**
	 * The save folder path ends in a separator, so a file name can be appended directly.
	 */
	private final String FILE_CACHE = SD_PATH + File.separator + "Itvision" + File.separator + "DownLoad" + File.separator;
	private final String SUFFIX = ".png";
	
	public ImagePagerAdapter(Context context,ArrayList<String> imgsUrl){
		this.context = context;
		this.imgsUrl = imgsUrl; 
		this.mInflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<String> imgsUrl){
		this.imgsUrl = imgsUrl;
	}
	
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container must be an ImageShowViewPager, or this cast throws.
        super.setPrimaryItem(container, position, object);
        ((ImageShowViewPager) container).mDragImageView = (DragImageView) ((View) object).findViewById(R.id.news_detail_picture_show);
    }

	@Override
	public int getCount() {
		return imgsUrl == null? 0 : imgsUrl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}
	@Override
	public int getItemPosition(Object object) {
		// The default result keeps existing pages in place, so pages that are already built keep
		// their old images after setData and notifyDataSetChanged.
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.news_detail_imageshow_item, null);
		mImage_show = (DragImageView) view.findViewById(R.id.news_detail_picture_show);
		mProgress_bar = (ProgressBar) view.findViewById(R.id.news_detail_picture_progress);
		mImage_show.setOnDragImageViewListener(new DragImageView.OnDragImageViewListener() {
			@Override
			public void callBack() {
				// The listener field is read when the callback fires, so a listener set after the
				// page was created still receives the call.
				if(mImagePagerListener != null){
					mImagePagerListener.dismiss();
				}
			}
		});
		
		Utility.displayImage(imgsUrl.get(position), mImage_show, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// This stores the bitmap so that saveImageToSDCard can find it; nothing is stored
				// until the load completes.
				mMemoryBitmaps.put(imageUri, loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		}, 0);
		
		container.addView(view);
		mMaps.put(position, mImage_show);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	public void setOnImagePagerListener(OnImagePagerListener pListener){
		mImagePagerListener = pListener;
	}
	
	public boolean saveImageToSDCard(int currIndex){
		String url = imgsUrl.get(currIndex);
		Bitmap bitmap = mMemoryBitmaps.get(url);
		// The file name is the current time down to the second, as 14 digits. Two saves in the
		// same second use the same path, and the second save overwrites the first.
		String imageName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    	String imagePath = FILE_CACHE + imageName + SUFFIX;
    	File imageFile = new File(imagePath);
    	FileOutputStream fos = null;
    	boolean saveStatus = false;
    	try {        		
    		if (!imageFile.exists()) {		
    			imageFile.getParentFile().mkdirs();	
    			imageFile.createNewFile();
			}
        	fos = new FileOutputStream(imageFile);
        	// If the image has not finished loading, the bitmap is null. The call then throws
        	// inside the try, and the method returns false.
        	saveStatus = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); 
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	// The scan is requested whether or not the save succeeded.
    	scanDirAsync(imageFile);
    	return saveStatus;
	}
	
    public void scanDirAsync(File file){
    	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
    }
	
	public interface OnImagePagerListener{
		void dismiss();
	}

}
