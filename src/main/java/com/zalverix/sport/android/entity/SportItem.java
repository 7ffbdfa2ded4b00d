package com.zalverix.sport.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次运动的进度：SportService 广播给运动页面
 */
public class SportItem implements Parcelable {

	private float calorie;
	private int sportType;
	private double distance;
	private int duration;

	public SportItem() {
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(calorie);
		dest.writeInt(sportType);
		dest.writeDouble(distance);
		dest.writeInt(duration);
	}

	public static final Parcelable.Creator<SportItem> CREATOR = new Parcelable.Creator<SportItem>() {
		public SportItem createFromParcel(Parcel in) {
			SportItem item = new SportItem();
			item.calorie = in.readFloat();
			item.sportType = in.readInt();
			item.distance = in.readDouble();
			item.duration = in.readInt();
			return item;
		}

		public SportItem[] newArray(int size) {
			return new SportItem[size];
		}
	};
}
