/*
 * Broadcast receiver whose onReceive takes no action on any intent it is given.
 */
package com.ellevia.airmanager.viewcontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXPayResult extends BroadcastReceiver {

	public WXPayResult() 
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}

}
