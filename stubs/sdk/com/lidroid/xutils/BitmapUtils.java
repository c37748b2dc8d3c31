// Stand-in for the xUtils bitmap loader (not served by any registry): only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Shows the picture file in the view. */
	public void display(ImageView view, String path) {
		view.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
