/*
 * Plain holder for a user's name and email address.
 */
package com.ellevia.airmanager.interactionservices.model;

public class UserInformation {
	public String UserName;	//用户名
	public String UserEmail;	//邮箱
}
