/*
 * A serializable holder of three strings. Only the owner name has a getter, so distance and phone
 * can be set but are never read back through this class.
 */
package com.ellevia.airmanager.viewcontroller;

import java.io.Serializable;

/**
 * The manager the back-end assigns to an order: distance, name and phone.
 */
public class GuanjiaEntity implements Serializable {

	private String distance;
	private String ownername;
	private String phone;

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
