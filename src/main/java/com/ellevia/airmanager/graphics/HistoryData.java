/*
 * One history chart point: an hour label and a float value plotted on the chart.
 */
package com.ellevia.airmanager.graphics;

public class HistoryData {

	public int Hour = 0;
	public float DataValue = 0.0f;
	
}
