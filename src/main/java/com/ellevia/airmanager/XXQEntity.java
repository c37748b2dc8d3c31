/*
 * A plain serializable coupon record filled through setters; phone has a setter only, and every
 * int field stays 0 until it is set.
 */
package com.ellevia.airmanager;

import java.io.Serializable;

/**
 * One coupon of a user: its id (uid), the user's phone, its state (1 usable) and its value.
 */
public class XXQEntity implements Serializable {

	private int uid;
	private String phone;
	private int state;
	private int coupon;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}
}
