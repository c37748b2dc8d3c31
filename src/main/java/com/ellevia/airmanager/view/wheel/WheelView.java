/*
 * A plain View subclass with only the context constructor and no drawing or state.
 */
package com.ellevia.airmanager.view.wheel;

import android.content.Context;
import android.view.View;

/**
 * The wheel the wheel listeners are told about.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
