// Stand-in for ShareSDK (social sharing, which can't be had here): only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar of a share page. */
public class TitleLayout extends LinearLayout {
	private final TextView title;

	public TitleLayout(Context context) {
		super(context);
		title = new TextView(context);
		addView(title);
	}

	public TextView getTvTitle() {
		return title;
	}
}
