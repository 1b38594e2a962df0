/*
 * Plain mutable holder for a meter parameter's display text, unit, name, number, index tag and
 * reading, with one getter and one setter per field and no validation or logic.
 */
package com.zenrovex.energyhousekeeper.entity;

public class Meter {

	private String showText;
	private String unit;
	private String parmName;
	private int paramNum;
	private int indexTag;
	/**
	 * Held as an int here, while MeterInfo keeps crrnumber as a double.
	 */
	private int crrnumber;

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getParmName() {
		return parmName;
	}

	public void setParmName(String parmName) {
		this.parmName = parmName;
	}

	public int getParamNum() {
		return paramNum;
	}

	public void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	public int getIndexTag() {
		return indexTag;
	}

	public void setIndexTag(int indexTag) {
		this.indexTag = indexTag;
	}

	public int getCrrnumber() {
		return crrnumber;
	}

	public void setCrrnumber(int crrnumber) {
		this.crrnumber = crrnumber;
	}

}
