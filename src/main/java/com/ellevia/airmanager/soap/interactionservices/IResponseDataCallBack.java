/*
 * Receives a non-null fetched result on the thread that built the service; T is inferred per call,
 * so no type is checked.
 */
package com.ellevia.airmanager.soap.interactionservices;

public interface IResponseDataCallBack 
{
	public <T> void CallBack(T response);
}
