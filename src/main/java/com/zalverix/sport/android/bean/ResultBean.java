package com.zalverix.sport.android.bean;

/**
 * 只关心结果码的服务器应答 {res, index}
 */
public class ResultBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int res;
	private int index;

	public int getRes() { return res; }
	public void setRes(int res) { this.res = res; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}
