package com.zalverix.sport.android.bean;

/**
 * 群成员（getgroupmemberlist 的一项）；yynum 1、-1 是成员格子里的邀请、删除格
 */
public class MemberBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private int yynum;
	private String mid, photo, nick, memo, groupnick;

	public int getYynum() { return yynum; }
	public void setYynum(int yynum) { this.yynum = yynum; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }
	public String getGroupnick() { return groupnick; }
	public void setGroupnick(String groupnick) { this.groupnick = groupnick; }
}
