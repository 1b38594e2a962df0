/*
 * Data holder for one device: its meter number, name, type id, mid value and the list of Meter
 * objects attached to it.
 */
package com.zenrovex.energyhousekeeper.entity;

import java.util.List;

public class MyDevice {

	private String deviceMeterNum;
	private String deviceName;
	private int typeId;
	private int mid;
	private List<Meter> meters;

	public String getDeviceMeterNum() {
		return deviceMeterNum;
	}

	public void setDeviceMeterNum(String deviceMeterNum) {
		this.deviceMeterNum = deviceMeterNum;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public List<Meter> getMeters() {
		return meters;
	}

	/**
	 * The list is stored by reference, so later changes by the caller show through getMeters(). It
	 * stays null until this setter is called.
	 */
	public void setMeters(List<Meter> meters) {
		this.meters = meters;
	}
}
