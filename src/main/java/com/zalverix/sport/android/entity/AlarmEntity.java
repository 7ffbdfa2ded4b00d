package com.zalverix.sport.android.entity;

import java.io.Serializable;

/**
 * 提醒闹钟：alarm_remind 表的一行
 */
public class AlarmEntity implements Serializable {

	private int id;
	private long ts;// yyyyMMddHHmmss
	private int repeat;
	private int type;
	private int state;
	private int ring;
	private int shake;
	private int group;

	public AlarmEntity(int id, long ts, int repeat, int type, int state,
			int ring, int shake, int group) {
		this.id = id;
		this.ts = ts;
		this.repeat = repeat;
		this.type = type;
		this.state = state;
		this.ring = ring;
		this.shake = shake;
		this.group = group;
	}

	public long getTs() {
		return ts;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getRing() {
		return ring;
	}

	public int getShake() {
		return shake;
	}

	public int getGroup() {
		return group;
	}
}
