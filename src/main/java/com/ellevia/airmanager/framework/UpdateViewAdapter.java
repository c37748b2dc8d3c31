/*
 * Describes one reflective binding from a value to a view: the element class name, the update
 * mode, the member name, the owning BaseActivity and the view ID. SetValue stores the value and
 * immediately asks the activity to apply it. The view is looked up lazily and cached in
 * UpdateView.
 */
package com.ellevia.airmanager.framework;

import android.view.View;

import java.util.Date;

public class UpdateViewAdapter {
	
	public String ViewElementType = "";
	/**
	 * Any value other than "function" (case-insensitive) selects direct field assignment. The
	 * four-argument constructor keeps this default.
	 */
	public String UpdateViewWay = "Function";
	public String UpdateViewMethodName = "";	
	
	public View UpdateView=null;
	public  BaseActivity UpdateActivity =null;
	public int UpdateViewID=0;
	
	public Date LastUpdateViewTime= new Date();
	
	private Date LastUpdateDataTime=new Date();
	
	private Object CurrentValue="";
	
	public UpdateViewAdapter(String viewElementType, String updateViewWay,
			String updateViewMethodName,
			BaseActivity updateActivity,int updateViewID) {
		super();
		ViewElementType = viewElementType;
		UpdateViewWay = updateViewWay;
		UpdateViewMethodName = updateViewMethodName;
		UpdateActivity = updateActivity;
		UpdateViewID = updateViewID;

	}
	public UpdateViewAdapter(String viewElementType, 
			String updateViewMethodName,			
			BaseActivity updateActivity,int updateViewID) {
		super();
		ViewElementType = viewElementType;
		UpdateViewMethodName = updateViewMethodName;
		UpdateActivity = updateActivity;
		UpdateViewID = updateViewID;

	}	
	/**
	 * UpdateActivity must be non-null before this is called.
	 */
	public void SetValue(Object value)
	{
		CurrentValue=value;
		UpdateActivity.ReflectorUpdateView(UpdateViewAdapter.this);		
	}
	
	public Object  GetValue()
	{
		return CurrentValue;
	}
	
	public Date GetLastUpdateDataTime()
	{
		return LastUpdateDataTime;
	}
}
