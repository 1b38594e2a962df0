/*
 * Holds a month label and an integer value, which can be set but have no getters.
 */
package com.zenrovex.energyhousekeeper.entity;

public class InfoHistory {

	private int data;
	private String month;

	public void setData(int data) {
		this.data = data;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
