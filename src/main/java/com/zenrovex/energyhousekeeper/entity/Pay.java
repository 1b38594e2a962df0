/*
 * Plain data holder for one billing record. It keeps the amounts as doubles, the period bounds and
 * other text as strings, and a paid flag, each with a getter and a setter.
 */
package com.zenrovex.energyhousekeeper.entity;

public class Pay {

	private int id;
	private String time;
	private double money;
	private double wMoney;
	private double nMoney;
	private String area;
	private String zy;
	/**
	 * lastTime and thisTime are stored as unparsed strings, so their format is whatever the source
	 * supplied.
	 */
	private String lastTime;
	private String thisTime;
	/**
	 * A new record counts as unpaid until setPay(true) is called.
	 */
	private boolean pay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	/**
	 * The accessor names keep a lower-case letter after get/set, such as getwMoney and setnMoney,
	 * matching the field names.
	 */
	public double getwMoney() {
		return wMoney;
	}

	public void setwMoney(double wMoney) {
		this.wMoney = wMoney;
	}

	public double getnMoney() {
		return nMoney;
	}

	public void setnMoney(double nMoney) {
		this.nMoney = nMoney;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getThisTime() {
		return thisTime;
	}

	public void setThisTime(String thisTime) {
		this.thisTime = thisTime;
	}

	public boolean isPay() {
		return pay;
	}

	public void setPay(boolean pay) {
		this.pay = pay;
	}
}
