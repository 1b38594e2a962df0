/*
 * Serializable bean for one billing item: names, previous and current reading times and values,
 * usage, amount, rate, tier type, power factor, units, a flag and free content. Every field has a
 * plain getter and setter and nothing is computed. Usage and amount are therefore stored
 * separately from the readings and the rate.
 */
package com.zenrovex.energyhousekeeper.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized earlier no longer deserialize.
 */
public class PayInfo implements Serializable {

	private String name;

	private String paramName;
	// 上次抄见
	private String lastTime;
	/**
	 * Kept as a string like lastTime; no date format is checked.
	 */
	private String thisTime;
	// 上次表底 数字
	private double lastCopy;
	// 本次表底 数字
	private double thisCopy;
	// 本次用量 数字
	private double thisUse;
	// 本次金额
	private double thisMoney;
	// 汇率 数字
	private double rateValue;
	// 系统编号
	private String meterNum;
	// 阶梯类型
	private String ratioType;
	// 功率因数 数字
	private double powerRatio;

	private String thisUnit;

	/**
	 * The is-prefixed field gives the accessors isFlag() and setFlag(), so bean-style tools see a
	 * property named flag.
	 */
	private boolean isFlag;

	/**
	 * A second unit string, separate from thisUnit; nothing ties the two together.
	 */
	private String paramunit;
	private String content;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getThisUnit() {
		return thisUnit;
	}

	public void setThisUnit(String thisUnit) {
		this.thisUnit = thisUnit;
	}

	public String getRatioType() {
		return ratioType;
	}

	public void setRatioType(String ratioType) {
		this.ratioType = ratioType;
	}

	public double getRateValue() {
		return rateValue;
	}

	public void setRateValue(double rateValue) {
		this.rateValue = rateValue;
	}

	public double getPowerRatio() {
		return powerRatio;
	}

	public void setPowerRatio(double powerRatio) {
		this.powerRatio = powerRatio;
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public double getLastCopy() {
		return lastCopy;
	}

	public void setLastCopy(double lastCopy) {
		this.lastCopy = lastCopy;
	}

	public double getThisCopy() {
		return thisCopy;
	}

	public void setThisCopy(double thisCopy) {
		this.thisCopy = thisCopy;
	}

	public double getThisUse() {
		return thisUse;
	}

	public void setThisUse(double thisUse) {
		this.thisUse = thisUse;
	}

	public double getThisMoney() {
		return thisMoney;
	}

	public void setThisMoney(double thisMoney) {
		this.thisMoney = thisMoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParamunit() {
		return paramunit;
	}

	public void setParamunit(String paramunit) {
		this.paramunit = paramunit;
	}

	public String getMeterNum() {
		return meterNum;
	}

	public void setMeterNum(String meterNum) {
		this.meterNum = meterNum;
	}
}
