/*
 * Sets up a service that calls StatisticsDownload through the chat-message client; its one
 * argument is named Name, capitalised, unlike the argument keys of the other services.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;

public class StatisticsDownloadService<T> extends BaseService<T>
{
	public StatisticsDownloadService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="统计下载量的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("StatisticsDownload");
	}
	public void SetValues(String name)
	{
		this.SetVarToValue("Name", name);
	}
}
