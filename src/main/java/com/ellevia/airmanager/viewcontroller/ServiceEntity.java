/*
 * A serializable holder of four strings, each with a getter and setter. MainActivity fills it from
 * catalogue rows, and PayMainActivity reuses it to carry an order's name and amount.
 */
package com.ellevia.airmanager.viewcontroller;

import java.io.Serializable;

/**
 * One service of the back-end's catalogue: its name (type), price, deposit (yyj) and the id an
 * order links to.
 */
public class ServiceEntity implements Serializable {

	private String type;
	private String price;
	private String yyj;
	private String linkid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getYyj() {
		return yyj;
	}

	public void setYyj(String yyj) {
		this.yyj = yyj;
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}
}
