/*
 * A serializable settings holder; a fresh one has an empty name and password and an epoch time,
 * Date(0).
 */
package com.ellevia.airmanager.util;

import java.io.Serializable;
import java.util.Date;

/**
 * The app's stored settings, written and read whole by utility.WriteConfig / ReadConfig.
 */
public class configmodel implements Serializable {
	public String UserName = "";
	public String UserPassword = "";
	public Date LastUpdatedHowToUseTime = new Date(0);
}
