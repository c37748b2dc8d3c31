/*
 * Holds static request address strings for server calls; three are public and mutable, and one is
 * private.
 */
package com.ellevia.airmanager.viewcontroller;

public class Common {

	public static String getprice= "http://api.example/app/login.do?method=findContentByCid&cid="; 
	public static String getGuanjiaCount ="http://api.example/app/login.do?method=owner";
	public static String yuYueDingDan= "http://api.example/app/login.do?method=insertOrderInfo&username=testuser&linkid=513105835";
	private static String oderresult="http://api.example/app/login.do?method=updateOrder&orderno=20150519190244&state=success&type=1";
}
