/*
 * Plain holder for a share entry's label, enabled and disabled bitmaps and click listener.
 */
package com.mivinex.news.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;
}
