/*
 * Sets up a service that calls StatisticsInstall through the chat-message client with one
 * AccessAmountWithLatLon named access; it differs from the use-count service only in its method
 * name and label.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;
import com.ellevia.airmanager.soap.model.AccessAmountWithLatLon;

public class StatisticsInstallService<T> extends BaseService<T>
{
	public StatisticsInstallService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="统计安装量的服务（软件第一次安装启动执行）";
		this.ViewActivity=activity;
		this.SetSoapMethod("StatisticsInstall");
	}
	public void SetValues(AccessAmountWithLatLon aawll)
	{
		this.SetVarToValue("access", aawll);
	}
}
