/*
 * Sets up a service that calls ScoreToManagerUser through the chat-message client; SetValues
 * supplies the rated user, the rating user, a score and its time as four named arguments.
 */
package com.ellevia.airmanager.soap.interactionservices;

import android.app.Activity;

import com.ellevia.airmanager.soap.SoapForAirManagerChatMessages;

import java.util.Date;

public class ScoreToManagerUserService<T> extends BaseService<T>
{

	public ScoreToManagerUserService(Class t,Activity activity) {
		super(t);
		this._soapForAirManage=new SoapForAirManagerChatMessages(this.ServiceNameSpace,this.ServiceWsdlUrl);
		this.ServiceName="对管理员评分的服务";
		this.ViewActivity=activity;
		this.SetSoapMethod("ScoreToManagerUser");
	}
	public void SetValues(String manageruser,String scoreuser,float score,Date scoretime)
	{
		this.SetVarToValue("manageruser", manageruser);
		this.SetVarToValue("scoreuser", scoreuser);
		// The float is boxed into the map as a Float, and scoretime goes in as a Date object
		// rather than as formatted text.
		this.SetVarToValue("score", score);
		this.SetVarToValue("scoretime", scoretime);
	}
}
