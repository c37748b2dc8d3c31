/*
 * Plain holder for a custom logo: its label, two bitmaps and a click listener.
 */
package com.galsavel.theme;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	//Logo对应的文本
	public String label;
	// Logo可用时
	public Bitmap enableLogo;
	// Logo不可用时
	public Bitmap disableLogo;
	// 点击监听
	public View.OnClickListener listener;
}
