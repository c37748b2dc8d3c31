/*
 * Receives a service's unwrapped response text on the handler's thread.
 */
package com.ellevia.airmanager.interactionservices;

/**
 * 
 * 服务调用后返回数据的回调接口
 * 
 * Class Name : IResponseDataCallBack
 * 
 */

public interface IResponseDataCallBack {
	public void CallBack(String data);
}
