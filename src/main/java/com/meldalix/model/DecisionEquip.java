/*
 * Holds equipment summary figures as a plain bean: counts are ints, totalArea is a double and the
 * three rate fields are Strings, each set and read unchanged; toString lists all fields in
 * declaration order.
 */
package com.meldalix.model;

public class DecisionEquip {
	// 设备概况

	private int projectNums;

	/**
	 * As a double it prints through Double.toString, so 1500 shows as 1500.0 and 12000000 as
	 * 1.2E7.
	 */
	private double totalArea;

	private int eqNum;

	private int keyNum;

	/**
	 * eqBknum is a count while eqGoodrate is text; the rate is not computed from eqNum and eqBknum
	 * here.
	 */
	private int eqBknum;

	private String eqGoodrate;

	private String keyGoodrate;

	private int meterNum;

	/**
	 * Held as a String like the other rates, so its format is whatever was set.
	 */
	private String meterBkrate;

	private int eleNum;

	/**
	 * An int, so a fractional capacity cannot be stored; when unset it reads 0.
	 */
	private int eleCapacity;

	private int ktNum;

	private int gnNum;

	
	public int getProjectNums() {
		return projectNums;
	}

	public void setProjectNums(int projectNums) {
		this.projectNums = projectNums;
	}

	public double getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(double totalArea) {
		this.totalArea = totalArea;
	}

	public int getEqNum() {
		return eqNum;
	}

	public void setEqNum(int eqNum) {
		this.eqNum = eqNum;
	}

	public int getKeyNum() {
		return keyNum;
	}

	public void setKeyNum(int keyNum) {
		this.keyNum = keyNum;
	}

	public int getEqBknum() {
		return eqBknum;
	}

	public void setEqBknum(int eqBknum) {
		this.eqBknum = eqBknum;
	}

	public String getEqGoodrate() {
		return eqGoodrate;
	}

	public void setEqGoodrate(String eqGoodrate) {
		this.eqGoodrate = eqGoodrate;
	}

	public String getKeyGoodrate() {
		return keyGoodrate;
	}

	public void setKeyGoodrate(String keyGoodrate) {
		this.keyGoodrate = keyGoodrate;
	}

	public int getMeterNum() {
		return meterNum;
	}

	public void setMeterNum(int meterNum) {
		this.meterNum = meterNum;
	}

	public String getMeterBkrate() {
		return meterBkrate;
	}

	public void setMeterBkrate(String meterBkrate) {
		this.meterBkrate = meterBkrate;
	}

	public int getEleNum() {
		return eleNum;
	}

	public void setEleNum(int eleNum) {
		this.eleNum = eleNum;
	}

	public int getEleCapacity() {
		return eleCapacity;
	}

	public void setEleCapacity(int eleCapacity) {
		this.eleCapacity = eleCapacity;
	}

	public int getKtNum() {
		return ktNum;
	}

	public void setKtNum(int ktNum) {
		this.ktNum = ktNum;
	}

	public int getGnNum() {
		return gnNum;
	}

	public void setGnNum(int gnNum) {
		this.gnNum = gnNum;
	}

	/**
	 * Strings are quoted and numbers are bare, e.g. a fresh instance shows eqGoodrate='null'
	 * beside eqNum=0.
	 */
	@Override
	public String toString() {
		return "DecisionEquip{" +
				"projectNums=" + projectNums +
				", totalArea=" + totalArea +
				", eqNum=" + eqNum +
				", keyNum=" + keyNum +
				", eqBknum=" + eqBknum +
				", eqGoodrate='" + eqGoodrate + '\'' +
				", keyGoodrate='" + keyGoodrate + '\'' +
				", meterNum=" + meterNum +
				", meterBkrate='" + meterBkrate + '\'' +
				", eleNum=" + eleNum +
				", eleCapacity=" + eleCapacity +
				", ktNum=" + ktNum +
				", gnNum=" + gnNum +
				'}';
	}
}
