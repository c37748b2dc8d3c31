/*
 * A BaseService for the ConfirmReceivedMessages SOAP method. The constructor points it at the
 * chat-messages client using the base class's namespace and WSDL address, and SetValues fills its
 * two arguments.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;
import android.text.TextUtils;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;

import java.util.List;

/**
 * Tells the service that the receiver has got the messages with these ids. The ids go as one
 * comma-separated argument, since a list has no public fields to send.
 */
public class ConfirmReceivedMessagesService<T> extends BaseService<T>
{
	public ConfirmReceivedMessagesService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="确认收到消息的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("ConfirmReceivedMessages");
	}
	public void SetValues(List<String> ids,String user)
	{
		// The ids ["3","7"] are sent as "3,7", and an empty list sends an empty string.
		this.SetVarToValue("ids", TextUtils.join(",", ids));
		this.SetVarToValue("receiver", user);
	}
}
