/*
 * Holds one day's sport totals as a plain mutable record: an id, the day's duration as an int and
 * the calories burned as a float. The fields are filled either by the full constructor or by the
 * setters.
 */
package com.zalverix.sport.android.entity;

/**
 * 当日数据信息
 * 
 * 
 */
public class DaySportInfo {

	private int recordId; // id
	private int dayDuration;// 当日运动时间
	private float dayCalorie; // 当日消耗卡路里

	/**
	 * The no-argument constructor leaves all three fields at zero until the setters fill them.
	 */
	public DaySportInfo() {

	}

	public DaySportInfo(int recordId, int dayDuration, float dayCalorie) {
		this.recordId = recordId;
		this.dayDuration = dayDuration;
		this.dayCalorie = dayCalorie;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getDayDuration() {
		return dayDuration;
	}

	public void setDayDuration(int dayDuration) {
		this.dayDuration = dayDuration;
	}

	public float getDayCalorie() {
		return dayCalorie;
	}

	public void setDayCalorie(float dayCalorie) {
		this.dayCalorie = dayCalorie;
	}

}
