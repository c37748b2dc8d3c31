/*
 * Base for request services that build a GET URL from a prefix plus encoded query pairs, fetch it
 * on a worker thread and pass the reply's response field to a callback through a Handler.
 * Subclasses set Pre_URL, ServiceName and ViewActivity. Callers fill values, register a callback,
 * then call GetServiceAsyncDatas. The worker writes responseText and the handler reads it
 * afterwards.
 */
package com.ellevia.airmanager.interactionservices;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellevia.airmanager.framework.BaseActivity;
import com.ellevia.airmanager.interactionservices.model.interaction_model;
import com.ellevia.airmanager.util.utility;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseService {  
	/**
	 * 请求url
	 */
	public final String DataServicesIPUrl = "http://api.service.example:8080/";// 数据服务站点的地址
	/**
	 * Subclasses end this prefix with '?' so that the query pairs can be appended directly.
	 */
	public String Pre_URL = "";	// 请求url
	/**
	 * 页面变量映射表
	 */
	protected  HashMap<String,String> VariableDict = new HashMap<String,String>(113);
	/**
	 * 服务名称
	 */
	protected  String ServiceName;
	/**
	 * 当前使用的页面
	 */
	public BaseActivity ViewActivity;
	/**
	 * 服务响应返回文本
	 */
	protected String responseText="";
	
	public void SetVarToValue(String var,String value){
		// Setting a key again overwrites its earlier value, so each key appears only once in the
		// URL.
		VariableDict.put(var, value);
	}
	public IResponseDataCallBack callBack = null;
	
	protected Thread  getDataThread = null; 

	/**
	 * 获取数据服务接口返回的数据
	 */
	public void GetServiceAsyncDatas()
	{
		try{
			// An earlier fetch thread is interrupted and dropped before a new one starts, so only
			// the latest thread is tracked.
			if(getDataThread != null){
				if(getDataThread.isAlive())
					getDataThread.interrupt();
				getDataThread = null;
			}
			getDataThread = new Thread(getDataRunnable);
			getDataThread.start();
		}	
		catch(Exception e){
			utility.showText(this.ViewActivity, e.getMessage());
		}
	}

	public void setResponseDatasCallBack(IResponseDataCallBack callback)
	{
		this.callBack = callback;
	}

	protected void GetAndDeserializeData()
	{		
		// This is reset first, so a failed fetch leaves an empty string for the callback instead
		// of the previous reply.
		responseText = "";
		interaction_model datasModels =null;  
		String serviceUrl = GenerateUrlFromKey();
		InputStream stream = utility.GetStreamFromUrl(serviceUrl, ViewActivity);
		if(stream!= null) //服务调用以及数据获取成功
		{
			try{
				responseText = utility.ReadStreamToUTF8Text(stream);
			}catch(Exception ex){
				responseText ="";
				utility.showText(this.ViewActivity, "交互服务返回结果获取失败！" );
				return;
			}		
			
			//服务返回数据反序列化
			Gson gson=new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();   
			// Malformed JSON throws here, and run swallows the exception, so no callback fires.
			// Empty text yields null, which is replaced by an empty model whose response is null.
			datasModels =     gson.fromJson(responseText, interaction_model.class);
			if(datasModels == null)
				datasModels = new interaction_model();
			responseText = datasModels.response;
		}
	}
	public String GenerateUrlFromKey() {
		String returnVal = this.Pre_URL;
		boolean isFirst = true;
		// HashMap order, not insertion order, decides the order of the pairs. With no entries the
		// prefix is returned unchanged. Prefix 'x?' with username 'a b' gives 'x?username=a%20b'.
		for(Map.Entry<String,String> e : this.VariableDict.entrySet()){
			if(isFirst){
				isFirst = false;
			}
			else
				returnVal += "&";
			returnVal += Uri.encode(e.getKey()) +"=" + Uri.encode(e.getValue()) ;
		}
		return returnVal;
	}
	
	private Runnable getDataRunnable = new Runnable(){
	    // 在主线程中把结果交给回调
	    Handler mHandler = new Handler() { 
	    	
	        public void handleMessage(Message msg) { 
	        	try{
			    	switch(msg.what)
			        { 
			        	case 1: 
			        		if(callBack != null)	callBack.CallBack(responseText);
			        	break; 
			        }              
			        super.handleMessage(msg);
	        	}
	        	catch(Exception e){
	        		utility.showText(ViewActivity, ServiceName + " " + "数据响应更新出错");
	        	}
	        } 
	    };   

		@Override
		public void run() {
			try{
				GetAndDeserializeData();
				// Message 1 is sent only after the fetch returns without throwing.
				Message m = new Message(); 
		        m.what = 1; 
		        mHandler.sendMessage(m); 
			}
			catch(Exception e){
			}
		}		
    };   
}
