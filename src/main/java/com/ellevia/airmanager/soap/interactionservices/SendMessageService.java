/*
 * Sets up a service that calls SendMessage through the chat-message client, passing one
 * ChatMessage as the argument named message.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;
import com.ellevia.airmanager.soap.model.ChatMessage;

public class SendMessageService<T> extends BaseService<T>
{
	public SendMessageService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="发送消息的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("SendMessage");
	}
	public void SetValues(ChatMessage cm)
	{
		// The key is always message, so a second call replaces the earlier object.
		this.SetVarToValue("message", cm);
	}
}
