package com.zalverix.sport.android.waterfall;

/**
 * 瀑布流样例的一项：标题、图片地址、地址说明
 */
public class DuitangInfo {
	private String title, picimage, peopleaddress;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicimage() {
		return picimage;
	}

	public void setPicimage(String picimage) {
		this.picimage = picimage;
	}

	public void setPeopleaddress(String peopleaddress) {
		this.peopleaddress = peopleaddress;
	}
}
