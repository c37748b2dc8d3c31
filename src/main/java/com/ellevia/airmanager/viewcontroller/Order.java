/*
 * A serializable bag of eleven string fields for one order. Most fields have a getter and a
 * setter. orderflag, payflag and ordermoney can only be set, since nothing in this class reads
 * them back. Every value stays a string, so money, counts, times and dates are neither parsed nor
 * checked here.
 */
package com.ellevia.airmanager.viewcontroller;

import java.io.Serializable;

/**
 * One order as the back-end lists it: number, service name (info), the user's phone, paid or
 * taken flag, time and date, money, price, count and the service's category id (cid).
 */
public class Order implements Serializable {

	private String orderno;
	private String info;
	private String phone;
	private String orderflag;
	private String payflag;
	private String ordertime;
	private String orderdate;
	/**
	 * ordermoney, goodprice and count are independent strings; nothing here keeps them consistent
	 * with each other.
	 */
	private String ordermoney;
	private String goodprice;
	private String count;
	private String cid;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOrderflag(String orderflag) {
		this.orderflag = orderflag;
	}

	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getOrderdate() {
		return orderdate;
	}

	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}

	public void setOrdermoney(String ordermoney) {
		this.ordermoney = ordermoney;
	}

	public String getGoodprice() {
		return goodprice;
	}

	public void setGoodprice(String goodprice) {
		this.goodprice = goodprice;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
