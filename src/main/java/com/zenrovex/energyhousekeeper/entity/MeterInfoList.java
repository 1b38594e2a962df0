/*
 * Holds two MeterInfo lists, both starting empty rather than null. Getters return the stored list
 * itself and setters store the caller's list without copying it, so changes made on either side
 * are shared.
 */
package com.zenrovex.energyhousekeeper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：仪表信息列表
 *
 */
public class MeterInfoList {
	private List<MeterInfo> listInfos = new ArrayList<MeterInfo>();
	private List<MeterInfo> gridInfos = new ArrayList<MeterInfo>();

	public List<MeterInfo> getListInfos() {
		return listInfos;
	}

	public void setListInfos(List<MeterInfo> listInfos) {
		this.listInfos = listInfos;
	}

	public List<MeterInfo> getGridInfos() {
		return gridInfos;
	}

	public void setGridInfos(List<MeterInfo> gridInfos) {
		this.gridInfos = gridInfos;
	}
}
