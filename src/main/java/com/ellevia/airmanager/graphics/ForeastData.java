/*
 * One forecast chart point: hour label, integer value, and an icon resource, where -1 means no
 * icon.
 */
package com.ellevia.airmanager.graphics;

public class ForeastData {

	public int Hour = 0;     //小时
	public int DataValue = 0;//温度
	public int ImageID = -1;
}
