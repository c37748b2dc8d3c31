/*
 * Serializable holder of one public phone-number string, null until set.
 */
package com.ellevia.airmanager.services.model;

import java.io.Serializable;

public class managertelephone implements Serializable{
	public String phonenumber;
}
