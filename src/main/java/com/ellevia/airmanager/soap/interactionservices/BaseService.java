/*
 * Runs one SOAP call off the UI thread and hands the deserialized result back through a Handler. A
 * caller picks the method with SetSoapMethod, fills named arguments with SetVarToValue, registers
 * a callback and then calls GetServiceAsyncDatas. A worker thread runs GetAndDeserializeData,
 * which passes the method name, argument map, response class and list flag to the SOAP client and
 * stores the result in responseText. The worker then posts message 1, and the Handler hands
 * responseText to the callback on the thread that created this object. Subclasses replace the
 * client and preset the method name.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ellevia.airmanager.soap.SoapForAirManager;
import com.ellevia.airmanager.util.utility;

import java.util.HashMap;

public	abstract class BaseService<T> 
{
	/**
	 * Class handed to the client's invoke so it knows what to build; set once by the constructor.
	 */
	Class _responseClass=null;
	public String ServiceNameSpace="";
	public String ServiceWsdlUrl="";
	protected SoapForAirManager _soapForAirManage=null;
	protected String ServiceName;
	protected String MethodName="";
	/**
	 * Named SOAP arguments; entries persist between calls, and setting a name again replaces its
	 * earlier value.
	 */
	protected HashMap<String,Object> VariableDict=new HashMap<String,Object>(113);
	/**
	 * Written by the worker thread and read by the Handler; cleared at the start of every fetch,
	 * so a call that fails leaves it null.
	 */
	protected  T responseText=null;
	private boolean _isList=false;
	public IResponseDataCallBack callBack=null;
	protected Thread getDataThread=null;
	public Activity ViewActivity;
	@SuppressWarnings("rawtypes")
	public BaseService(Class responseClass)
	{
		_responseClass=responseClass;
		ServiceNameSpace="http://schemas.datacontract.org/2004/07/Com.ElleVia.AirManager.Server.AirManagerRequest";
		ServiceWsdlUrl="http://api.soap-service.example:8086/soap11";
		// Subclasses replace this client after super returns, reusing the namespace and URL set
		// here.
		_soapForAirManage=new SoapForAirManager(ServiceNameSpace,ServiceWsdlUrl);
	}
	public void SetVarToValue(String varName,Object varValue)
	{
		VariableDict.put(varName, varValue);
	}
	public void SetSoapMethod(String methodName)
	{
		this.MethodName=methodName;
	}
	public void GetServiceAsyncDatas()
	{
		try
		{
			// A worker that is still running is interrupted and the reference dropped before a new
			// thread is started for this call.
			if(getDataThread!=null)
			{
				if(getDataThread.isAlive())
				{
					getDataThread.interrupt();
				}
				 getDataThread=null;
			}
			getDataThread=new Thread(getDataRunnable);
			getDataThread.start();
		}catch(Exception ex)
		{
			utility.showText(this.ViewActivity, ex.getMessage());
		}
	}
	public void setIsList(boolean isList)
	{
		_isList=isList;
	}
	private Runnable getDataRunnable=new Runnable()
	{
		// Built when this service object is constructed, so Handler() binds to the constructing
		// thread's Looper; that thread must have one, such as the UI thread.
		Handler mHandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				try
				{
					switch(msg.what)
					{
					case 1:
						if(callBack!=null)
						{
							// A null result, for example after invoke threw, means the callback is
							// skipped and nothing is shown to the user.
							if(responseText!=null)
							{
								callBack.CallBack(responseText);
							}
							else
							{
								return;
							}
						}
						break;
					}
					super.handleMessage(msg);
				}
				catch(Exception ex)
				{
					utility.showText(ViewActivity, ServiceName+" "+ex.getMessage());
					utility.showText(ViewActivity, ServiceName+" "+"数据响应更新出错");
				}
			}
		};
		public void run()
		{
			Exception occurEx=null;
			try
			{
				GetAndDeserializeData(); 
			}catch (Exception e)
			{
				occurEx=e;
			}
			// Message 1 is posted whether or not the fetch succeeded; the Handler tells the cases
			// apart only by checking responseText.
			Message message=new Message();
			message.what=1;
			mHandler.sendMessage(message);
		}
	};
	public void setResponseDatasCallBack(IResponseDataCallBack callback)
	{
		callBack=callback;
	}
	@SuppressWarnings({ "unchecked" })
	protected void GetAndDeserializeData()throws Exception
	{
		// Cleared first so that if invoke throws, the Handler sees null rather than the previous
		// call's result.
		this.responseText=null;
		this.responseText= (T) this._soapForAirManage.invoke(this.MethodName, this.VariableDict,_responseClass,this._isList);
	}
}
