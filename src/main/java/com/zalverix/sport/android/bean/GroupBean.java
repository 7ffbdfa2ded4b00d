package com.zalverix.sport.android.bean;

/**
 * 群组（getgrouplist / getgroupinfo）；isjoin 是当前用户与群的关系：-1 无，0 成员，1 群主，2 待审核，4 已退出
 */
public class GroupBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String gid, hxid, name, image, area, remarks, msg, good, enroll, people, distance, yynum;
	private int isjoin, isfriend, type;

	public String getGid() { return gid; }
	public void setGid(String gid) { this.gid = gid; }
	public String getHxid() { return hxid; }
	public void setHxid(String hxid) { this.hxid = hxid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getRemarks() { return remarks; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getGood() { return good; }
	public void setGood(String good) { this.good = good; }
	public String getEnroll() { return enroll; }
	public void setEnroll(String enroll) { this.enroll = enroll; }
	public String getPeople() { return people; }
	public void setPeople(String people) { this.people = people; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getYynum() { return yynum; }
	public void setYynum(String yynum) { this.yynum = yynum; }
	public int getIsjoin() { return isjoin; }
	public void setIsjoin(int isjoin) { this.isjoin = isjoin; }
	public int getIsfriend() { return isfriend; }
	public void setIsfriend(int isfriend) { this.isfriend = isfriend; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
