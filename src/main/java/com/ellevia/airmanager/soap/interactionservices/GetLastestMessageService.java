/*
 * Sets up a service that calls ReceiveMessages through the chat-message client with
 * isToManagerUser fixed to false; SetValues supplies the receiver and the last send time.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetLastestMessageService<T> extends BaseService<T>
{
	public GetLastestMessageService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="获取所有最新消息的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("ReceiveMessages");
		this.SetVarToValue("isToManagerUser", false);
	}
	public void SetValues(String user,Date lastSendTime)
	{
		// The time is sent as text in 24-hour form with seconds, using the default time zone of a
		// new SimpleDateFormat.
		DateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.SetVarToValue("receiver", user);
		this.SetVarToValue("sendTimeStr", dateformat.format(lastSendTime));
	}
}
