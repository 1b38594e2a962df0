/*
 * Mutable bean for one meter parameter: its identifiers, numeric readings for several periods
 * stored as doubles, its unit and several integer tag fields. Each field has exactly one getter
 * and one setter with no checks. Any int is accepted for the tag fields, even where their comments
 * list only 0 and 1, and any reference, null included, is accepted for the strings.
 */
package com.zenrovex.energyhousekeeper.entity;

/**
 * 
 * 功能描述：仪表对象
 *
 */
public class MeterInfo {
	// 参数编号
	private int paramNum;
	// 参数名称
	private String parmName;
	// 上期数据
	private double lastnumber;
	// 本期数据
	private double thisdata;
	// 本月
	private double monthdata;
	// 单位
	private String unit;
	// 类型0:仪表，1：重点用能
	private int indexTag;
	/**
	 * Project and meter identifiers are kept as strings, so leading zeros or non-digit characters
	 * are kept exactly as given.
	 */
	private String projNum;
	private String meterNum;
	// 是否是重点用能
	private int emphasizeTag;
	// 是否有权限控制 0：没有，1：有
	private int contrTag;
	private String localNum;

	private String showText;

	/**
	 * wyyh and qyyh are plain ints with no derived relation to the other fields.
	 */
	private int wyyh;
	private int qyyh;
	
	
	//累计读数
	private double crrnumber;
	
	/**
	 * A cumulative reading stored as a double; Meter holds a field of the same name as an int.
	 */
	public double getCrrnumber() {
		return crrnumber;
	}

	public void setCrrnumber(double crrnumber) {
		this.crrnumber = crrnumber;
	}

	/**
	 * These readings default to 0.0 until set, so an unset value cannot be told apart from a real
	 * zero reading.
	 */
	private double daydata;
	private double hourdata;
	private double lastmonthnumber;
	private double lastdaydata;
	/**
	 * The time is kept as an unparsed string, and no format is enforced here.
	 */
	private String timef;
	
	
	
	
	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public int getWyyh() {
		return wyyh;
	}

	public void setWyyh(int wyyh) {
		this.wyyh = wyyh;
	}

	public int getQyyh() {
		return qyyh;
	}

	public void setQyyh(int qyyh) {
		this.qyyh = qyyh;
	}

	public double getLastnumber() {
		return lastnumber;
	}

	public void setLastnumber(double lastnumber) {
		this.lastnumber = lastnumber;
	}

	public double getThisdata() {
		return thisdata;
	}

	public void setThisdata(double thisdata) {
		this.thisdata = thisdata;
	}

	public double getMonthdata() {
		return monthdata;
	}

	public void setMonthdata(double monthdata) {
		this.monthdata = monthdata;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getIndexTag() {
		return indexTag;
	}

	public void setIndexTag(int indexTag) {
		this.indexTag = indexTag;
	}

	public String getProjNum() {
		return projNum;
	}

	public void setProjNum(String projNum) {
		this.projNum = projNum;
	}

	public String getMeterNum() {
		return meterNum;
	}

	public void setMeterNum(String meterNum) {
		this.meterNum = meterNum;
	}

	public int getEmphasizeTag() {
		return emphasizeTag;
	}

	public void setEmphasizeTag(int emphasizeTag) {
		this.emphasizeTag = emphasizeTag;
	}

	public void setContrTag(int contrTag) {
		this.contrTag = contrTag;
	}

	public String getLocalNum() {
		return localNum;
	}

	public void setLocalNum(String localNum) {
		this.localNum = localNum;
	}

	public double getDaydata() {
		return daydata;
	}

	public void setDaydata(double daydata) {
		this.daydata = daydata;
	}

	public double getHourdata() {
		return hourdata;
	}

	public void setHourdata(double hourdata) {
		this.hourdata = hourdata;
	}

	public double getLastdaydata() {
		return lastdaydata;
	}

	public void setLastdaydata(double lastdaydata) {
		this.lastdaydata = lastdaydata;
	}

	public double getLastmonthnumber() {
		return lastmonthnumber;
	}

	public void setLastmonthnumber(double lastmonthnumber) {
		this.lastmonthnumber = lastmonthnumber;
	}

	public String getTimef() {
		return timef;
	}

	public int getContrTag() {
		return contrTag;
	}

	public void setTimef(String timef) {
		this.timef = timef;
	}

	public int getParamNum() {
		return paramNum;
	}

	public void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public String getParmName() {
		return parmName;
	}

	public void setParmName(String parmName) {
		this.parmName = parmName;
	}

}
