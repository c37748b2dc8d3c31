/*
 * Activity base that measures the visible window shortly after each resume and pushes values held
 * by UpdateViewAdapter objects into views by reflection. ReflectorUpdateView finds the target view
 * by ID, then takes one of two routes: it invokes a named method through a Handler on the calling
 * thread's looper, or it writes a named field directly. The nested updateview runnable runs a
 * Timer that polls _adapters. It reapplies each value whose data time is newer than its last view
 * update.
 */
package com.ellevia.airmanager.framework;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.ellevia.airmanager.util.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity
{
		
	public boolean IsOperatingMap=false;
	
	private updateview _updateview =null;
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// The no-argument Handler binds to the main thread here. The 800 ms delay lets the window
		// finish layout before it is measured.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable(){  
			@Override  
			public void run() { 
				//此处为计时器之后处理事件 
				Rect outRect = new Rect(); 
				BaseActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
				

				BaseActivity.this.machine_width=outRect.width();
				BaseActivity.this.machine_height=outRect.height();
				// The content view's top offset is taken as the height of whatever sits above the
				// app content.
				BaseActivity.this.machine_statusbar_height=BaseActivity.this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			}  			
		}, 800);  		
		
	
	}	
	
	/**
	 * Defaults that stay in use until the delayed measurement posted in onResume runs.
	 */
	public int machine_width =240;
	public int machine_height =630;
	public int machine_statusbar_height=50;
	
	/**
	 * Polled on every updateview tick. Each adapter needs non-null timestamps and a resolvable
	 * ViewElementType.
	 */
	private List<UpdateViewAdapter> _adapters = new ArrayList<UpdateViewAdapter>();		
	
	class updateview implements Runnable
	{
		Timer timer= new Timer();
		
		UpdateViewAdapter adapter=null;

		@Override
		public void run() {
			// The first tick comes after 1000 ms, then one every 600 ms. A Timer task can be
			// scheduled only once, so run must be called at most once per instance.
			timer.schedule(task, 1000, 600);
		}
		
		TimerTask task = new TimerTask() {  
	        public void run() {  
	              Message message = new Message(); 
	              message.what = 1;  
	              mHandler.sendMessage(message);  
	        }  
	    }; 
	    
		/**
		 * Created along with the updateview instance, so ticks are handled on that thread's looper
		 * rather than on the Timer thread.
		 */
		Handler mHandler = new Handler() { 
			public void handleMessage(Message msg) { 
				switch (msg.what) { 
				case 1: 
					for(int s=0;s<_adapters.size();s++)
					{
						adapter=_adapters.get(s); 
						
						long dataTime=adapter.GetLastUpdateDataTime().getTime();
						long viewTime=adapter.LastUpdateViewTime.getTime();

						
						try {	
							// Only strictly newer data is applied. For example, a data time of
							// 1000 against a view time of 1000 is skipped.
							if(dataTime >viewTime ){
								if(adapter.UpdateView==null)
									adapter.UpdateView =adapter.UpdateActivity.findViewById(adapter.UpdateViewID);
								
								Class<?> elementClass=Class.forName(adapter.ViewElementType);
								
								if(adapter.UpdateViewWay.toLowerCase().equals("function"))
								{					
									// This path always looks up a method taking a single String on
									// the declared element class, so GetValue must return a
									// String.
									Class<?>[] ptypes = { Class.forName("java.lang.String")};
									Method m = elementClass.getMethod(adapter.UpdateViewMethodName,ptypes);							
									Object[] params = { adapter.GetValue()};
									m.invoke(adapter.UpdateView,params);
								}
								else
								{
									Field f=elementClass.getDeclaredField(adapter.UpdateViewMethodName);									
									f.setAccessible(true);
									f.set(adapter.UpdateView, adapter.GetValue());
									f.setAccessible(false);								
								}
								// Copying the data time stops the same value from being reapplied
								// on the next tick.
								adapter.LastUpdateViewTime=adapter.GetLastUpdateDataTime();
							}
						} 
						catch (Exception e) {
							// A failure is reported for this adapter only; the loop moves on to
							// the next one.
							utility.showText(adapter.UpdateActivity,"反射更新数据报错");
						}						
					}

					
					break; 
				} 
				super.handleMessage(msg); 
				} 
		}; 	    
		public void stop()
		{
			// Stops future ticks. Messages already queued to mHandler are still handled.
			this.timer.cancel();
		}
	}
	
	public void ReflectorUpdateView(UpdateViewAdapter adapter)
	{
		// Allows four attempts in all: failures take times from 3 to 2, then 1, then 0, and the
		// fourth failure shows the error and stops.
		int times=3;
		while(true)
		{
		try {	
			
				if(adapter.UpdateView==null)
					adapter.UpdateView =adapter.UpdateActivity.findViewById(adapter.UpdateViewID);
			
			// A view that is still missing ends the call at once, with no retry.
			if(adapter.UpdateView ==null)
			{
				utility.showText(this, "未找到对应的ID的视图元素");
				return;
			}
			
			
			Class<?> elementClass=Class.forName(adapter.ViewElementType);
			
			if(adapter.UpdateViewWay.toLowerCase().equals("function"))
			{					
				// Parameter types come from utility.FunctionToParameters, keyed by method name. A
				// null entry makes getMethod look for a method with no parameters.
				Class<?>[] ptypes= utility.FunctionToParameters.get(adapter.UpdateViewMethodName);
				
				// Resolved on the view's runtime class, so inherited methods are found even though
				// ViewElementType is only checked for existence.
				final Method m = adapter.UpdateView.getClass().getMethod(adapter.UpdateViewMethodName,ptypes);							
				Object[] params = new Object[1];
				params[0]=adapter.GetValue();
				
				
				// The invocation is deferred to this looper, so it runs after ReflectorUpdateView
				// returns. Errors there are shown but never retried, and GetValue is read at
				// handling time.
				Handler  mHandler  = new Handler() { 
				public void handleMessage(Message msg) { 				
					switch (msg.what) { 	
					case 1: 
						try 
						{
							m.invoke(adapter.UpdateView,adapter.GetValue());
						}
						catch(Exception ex)
						{
							utility.showText(adapter.UpdateActivity, "反射更新数据报错");
						}
						break; 
					} 
					super.handleMessage(msg); 
					} 
				}; 
				
				
				// The background thread only posts message 1. The reflective call itself happens
				// back on the Handler's thread.
				Thread t=new Thread(
						new Runnable()   
						{   
					      public void run()   
					      {   
					      	try 
					      	{ 
					      		
					      		Message message = new Message(); 
					      		  message.what = 1;  
					      		  mHandler.sendMessage(message); 
					      		

					     	}
					     	catch(Exception ex)
					     	{
					     		
					     	}
							
					      } 
					      }
					     );   
					   t.start();
					
			}
			else
			{
				// getDeclaredField finds fields declared directly on the named class, not
				// inherited ones. Access is restored after the write.
				Field f=elementClass.getDeclaredField(adapter.UpdateViewMethodName);									
				f.setAccessible(true);
				f.set(adapter.UpdateView, adapter.GetValue());
				f.setAccessible(false);								
			}
			// Success ends the retry loop.
			break;
		} 
		catch (Exception e) 
		{
			if(times>0)
			{
				times--;
			}
			else{
				utility.showText(adapter.UpdateActivity, "反射更新数据报错");
				break;
			}
			
		}	
		}		
	}
}
