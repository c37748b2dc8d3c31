/*
 * Sets up a service that calls StatisticsClick through the chat-message client, with one
 * AccessAmountWithMac argument named access.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;
import com.ellevia.airmanager.soap.model.AccessAmountWithMac;

public class StatisticsClickService<T> extends BaseService<T>
{
	public StatisticsClickService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="统计安装量的服务（软件第一次安装启动执行）";
		this.ViewActivity=activity;
		this.SetSoapMethod("StatisticsClick");
	}
	public void SetValues(AccessAmountWithMac aawm)
	{
		// The key is always access, so only the most recently set object is used.
		this.SetVarToValue("access", aawm);
	}
}
