/*
 * Mutable record of a month string and two int amounts, with plain getters and setters; because
 * they are ints, the amounts carry no fractional part.
 */
package com.zenrovex.energyhousekeeper.entity;

public class PayHistory {

	
	private int money;
	private  int wymoney;
	private String month;
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getWymoney() {
		return wymoney;
	}
	public void setWymoney(int wymoney) {
		this.wymoney = wymoney;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	
	
	
}
