/*
 * Serializable set of public string fields plus an int icon; humid and wDir start as "-" and
 * wSpeed as "-1", the rest null.
 */
package com.ellevia.airmanager.services.model;

import java.io.Serializable;

public class daynight implements Serializable{
	public String phrase;
	public String uv;
	public String bluntPhrase;
	public String extQual;
	public String pop;
	public String weatherCode;
	public int icon;
	public String precip_type;
	public String humid="-";
	public String wDirText;
	public String wSpeed="-1";
	public String wDir="-";
	public String snwAccumPhrase;
	public String snwAccumPhraseTerse;
}
