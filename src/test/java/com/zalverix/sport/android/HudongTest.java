package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.applib.utils.MD5;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.activity.ChatActivity;
import com.zalverix.sport.android.activity.hudong.ActivityCreatGroupInfo;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.hudong.*;
import com.zalverix.sport.android.activity.wo.ActivitySelectPhoto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HudongTest {
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = backend().store;
	}

	private String y(JSONObject m) throws Exception {
		return m.getString("yynum");
	}

	private Map<String, String> friendsOf(JSONObject m) throws Exception {
		return store.friends.computeIfAbsent(y(m), k -> new java.util.LinkedHashMap<String, String>());
	}

	/** A member who can log in with secret1. */
	private JSONObject member(String nick) throws Exception {
		return store.newMember(nick).put("password", MD5.setKey("secret1"));
	}

	/** Logs m in after someone else (the login screen closes at once while islogin is "1"). */
	private void as(JSONObject m) throws Exception {
		prefs().edit().putString("islogin", "0").commit();
		login(y(m), "secret1");
	}

	/** A group of the logged-in owner, with its IM group. */
	private JSONObject group(JSONObject owner, String type, int people) throws Exception {
		String gid = "" + ++store.lastSocialId;
		JSONObject g = new JSONObject().put("gid", gid).put("name", "晨跑群" + gid).put("msg", "一起跑").put("area", "南山")
				.put("good", "10").put("people", "" + people).put("type", type).put("remarks", "准时").put("image", "")
				.put("mdate", Store.now()).put("yynum", y(owner)).put("members", new JSONArray())
				.put("hxid", EMGroupManager.getInstance().createPublicGroup(gid, "", null, false).getGroupId());
		store.groups.put(gid, g);
		return join(g, owner, 1);
	}

	private JSONObject join(JSONObject g, JSONObject m, int type) throws Exception {
		g.getJSONArray("members").put(new JSONObject().put("yynum", y(m)).put("type", type).put("memo", "想加入").put("mdate", Store.now()));
		return g;
	}

	/** A post of the author for all, as adddynamic stores it. */
	private JSONObject post(JSONObject author, String content, String image) throws Exception {
		JSONObject d = new JSONObject().put("did", "" + ++store.lastSocialId).put("yynum", y(author)).put("pid", "0")
				.put("content", content).put("image", image).put("type", "0").put("mdate", Store.now())
				.put("zan", new JSONArray()).put("comments", new JSONArray());
		store.dynamics.add(d);
		return d;
	}

	private int status(JSONObject g, JSONObject m) throws Exception {
		JSONArray ms = g.getJSONArray("members");
		for (int i = 0; i < ms.length(); i++) {
			if (ms.getJSONObject(i).getString("yynum").equals(y(m))) {
				return ms.getJSONObject(i).getInt("type");
			}
		}
		return -1;
	}

	private <T extends Activity> T start(Class<T> c, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, it).setup().get();
	}

	private Activity current;

	private void openGroup(JSONObject g) throws Exception {
		final ActivityJoinGroupInfo a = start(ActivityJoinGroupInfo.class, "gid", g.getString("gid"), "hxid", g.getString("hxid"));
		waitUntil(() -> a.findViewById(R.id.visible).getVisibility() == View.VISIBLE);
		current = a;
	}

	private View shown(String text) {
		return withText(current.getWindow().getDecorView(), text);
	}

	private void typeInDialog(int id, String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
	}

	private String picture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getPath();
	}

	/** Answers the photo picker the activity just opened with one picture. */
	private void pickPicture(Activity a) throws Exception {
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivitySelectPhoto.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("dataList", paths));
	}

	@Test
	public void friendListFiltersAndUnfollows() throws Exception {
		JSONObject me = newLoggedInMember("阿明"), red = member("小红"), wei = member("大伟");
		friendsOf(me).put(y(red), "");
		friendsOf(me).put(y(wei), "");
		friendsOf(red).put(y(me), "");
		ActivityFriends host = start(ActivityFriends.class);
		current = host;
		waitUntil(() -> shown("小红") != null && shown("大伟") != null);
		Activity list = (Activity) host.getLocalActivityManager().getActivity("Activity1");
		type(list, R.id.key, "大");
		waitUntil(() -> shown("小红") == null);
		type(list, R.id.key, "");
		waitUntil(() -> shown("小红") != null);
		type(list, R.id.key, "大");
		waitUntil(() -> shown("小红") == null);
		// only 大伟 (who has not added me back) has the unfollow icon
		((View) shown("大伟").getParent().getParent()).findViewById(R.id.im).performClick();
		clickInDialog("确认");
		waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(friendsOf(me).containsKey(y(wei)));
		assertTrue(friendsOf(me).containsKey(y(red)));
	}

	@Test
	public void friendSettingsEditRemarkThenDeleteWithoutBlacklisting() throws Exception {
		JSONObject me = newLoggedInMember("阿明"), red = member("小红");
		friendsOf(me).put(y(red), "");
		ActivityMyFriendInfoSet a = start(ActivityMyFriendInfoSet.class, "yynum", y(red), "mid", red.getString("mid"), "memo", "", "nick", "小红");
		current = a;
		click(a, "备注");
		typeInDialog(R.id.text, "跑友小红");
		clickInDialog("确定");
		waitUntil(() -> "跑友小红".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
		assertEquals("跑友小红", friendsOf(me).get(y(red)));
		click(a, "删除好友");
		clickInDialog("确认");
		waitUntil(a::isFinishing);
		assertFalse(friendsOf(me).containsKey(y(red)));
		assertFalse(store.blacklist.getOrDefault(y(me), java.util.Collections.<String, String>emptyMap()).containsKey(y(red)));
	}

	@Test
	public void recommendFriendSendsSystemMessageToTheChosenFriend() throws Exception {
		JSONObject me = newLoggedInMember("阿明"), red = member("小红"), wei = member("大伟");
		friendsOf(me).put(y(red), "");
		friendsOf(me).put(y(wei), "");
		ActivityMyFriendInfoSet a = start(ActivityMyFriendInfoSet.class, "yynum", y(red), "mid", red.getString("mid"), "memo", "", "nick", "小红");
		click(a, "推荐给好友");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tuijian_friends_lv) != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "大伟") != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.im).performClick();
		clickInDialog("推荐");
		as(wei);
		waitUntil(() -> EMChatManager.getInstance().getConversation(y(me)).getAllMessages().size() == 1);
		assertEquals("阿明把小红推荐为您的好友",
				EMChatManager.getInstance().getConversation(y(me)).getAllMessages().get(0).getBody().getMessage());
	}

	@Test
	public void addFriendSearchFindsPeopleByNickAndOpensTheirPage() throws Exception {
		JSONObject me = newLoggedInMember("阿明");
		JSONObject target = member("搜索目标" + me.getString("mid"));
		ActivityAddFriend a = start(ActivityAddFriend.class);
		current = a;
		assertNotNull(shown("我的账号:" + y(me)));
		type(a, R.id.key, "搜索目标" + me.getString("mid"));
		waitUntil(() -> withText(a.findViewById(R.id.lv_data), target.getString("nick")) != null);
		assertEquals(View.GONE, a.findViewById(R.id.linear).getVisibility());
		com.handmark.pulltorefresh.library.PullToRefreshListView list = (com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.lv_data);
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityHuobanDetail.class.getName(), it.getComponent().getClassName());
		assertEquals(y(target), it.getStringExtra("yynum"));
	}

	@Test
	public void friendProfileOpensAChatWhoseMessageReachesTheFriend() throws Exception {
		JSONObject red = newLoggedInMember("小红");
		JSONObject me = member("阿明");
		as(me);
		ActivityMyFriendInfo a = start(ActivityMyFriendInfo.class, "yynum", y(red), "mid", red.getString("mid"), "memo", "");
		current = a;
		waitUntil(() -> shown("昵称：小红") != null);
		click(a, "发消息");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("小红", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		type(chat, R.id.et_content, "明早跑步吗");
		click(chat, "发送");
		current = chat;
		waitUntil(() -> shown(y(me) + ": 明早跑步吗") != null);
		as(red);
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void friendProfileShowsInfoAndPostPictures() throws Exception {
		newLoggedInMember("阿明");
		JSONObject red = member("小红");
		post(red, "晨跑", "a.jpg;b.jpg");
		ActivityMyFriendInfo a = start(ActivityMyFriendInfo.class, "yynum", y(red), "mid", red.getString("mid"), "memo", "");
		current = a;
		waitUntil(() -> shown("昵称：小红") != null);
		waitUntil(() -> ((android.widget.AdapterView<?>) a.findViewById(R.id.list)).getAdapter().getCount() == 2);
		((android.widget.AdapterView<?>) a.findViewById(R.id.list)).performItemClick(null, 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("b.jpg", it.getStringArrayExtra("photo")[1]);
	}

	@Test
	public void createGroupUploadsItAndLinksTheImGroup() throws Exception {
		JSONObject me = newLoggedInMember("阿明");
		ActivityAddGroup a = start(ActivityAddGroup.class);
		a.findViewById(R.id.im).performClick();
		pickPicture(a);
		type(a, R.id.name, "周末骑行");
		type(a, R.id.des, "每周六骑行");
		type(a, R.id.remarks, "戴头盔");
		type(a, R.id.qu, "南山");
		click(a, "30人");
		click(a, "创建");
		waitUntil(a::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		JSONObject g = null;
		for (JSONObject x : store.groups.values()) {
			g = x.getString("name").equals("周末骑行") ? x : g;
		}
		assertEquals("30", g.getString("people"));
		assertEquals(1, status(g, me));
		assertTrue(store.images.containsKey(g.getString("image")));
		assertFalse(g.getString("hxid").isEmpty());
	}

	@Test
	public void myGroupsListsCreatedAndJoinedAndOpensTheGroupChat() throws Exception {
		JSONObject other = newLoggedInMember("群主");
		JSONObject joined = group(other, "1", 10);
		JSONObject me = member("阿明");
		as(me);
		JSONObject mine = group(me, "1", 10);
		join(joined, me, 0);
		ActivityMyGroups a = start(ActivityMyGroups.class);
		current = a;
		waitUntil(() -> shown(mine.getString("name")) != null && shown(joined.getString("name")) != null);
		assertEquals("(1)", ((TextView) a.findViewById(R.id.my_number)).getText().toString());
		((android.widget.ListView) a.findViewById(R.id.lv_my_create_group)).performItemClick(null, 0, 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(mine.getString("hxid"), it.getStringExtra("groupId"));
		assertEquals("creat", it.getStringExtra("goto"));
	}

	@Test
	public void theGroupChatOpensTheOwnersGroupPage() throws Exception {
		JSONObject me = newLoggedInMember("阿明");
		JSONObject mine = group(me, "1", 10);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatType", 2)
				.putExtra("groupId", mine.getString("hxid")).putExtra("groupname", mine.getString("name"))
				.putExtra("gid", mine.getString("gid")).putExtra("goto", "creat")).setup().get();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_group_info).getVisibility());
		click(chat, "群资料");
		Intent it = shadowOf(chat).getNextStartedActivity();
		assertEquals(ActivityCreatGroupInfo.class.getName(), it.getComponent().getClassName());
		current = Robolectric.buildActivity(ActivityCreatGroupInfo.class, it).setup().get();
		waitUntil(() -> shown("南山") != null && shown("准时") != null);
	}

	@Test
	public void friendOfOwnerJoinsDirectlyOthersApply() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject open = group(owner, "0", 10), strict = group(owner, "1", 10);
		JSONObject me = member("阿明");
		as(me);
		friendsOf(owner).put(y(me), "");
		openGroup(open);
		click(current, "申请加入");
		waitUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, status(open, me));
		openGroup(strict);
		click(current, "申请加入");
		typeInDialog(R.id.text, "我常跑步");
		clickInDialog("确定");
		waitUntil(() -> shown("待审核") != null);
		assertEquals(2, status(strict, me));
	}

	@Test
	public void joiningAFullGroupIsRefused() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject full = group(owner, "0", 1);
		JSONObject me = member("阿明");
		as(me);
		friendsOf(owner).put(y(me), "");
		openGroup(full);
		click(current, "申请加入");
		waitUntil(() -> "群成员已满".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, status(full, me));
	}

	@Test
	public void ownerSeesPendingApplicantsAndDissolvesTheGroup() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject g = join(group(owner, "1", 10), member("申请人"), 2);
		openGroup(g);
		assertEquals(View.VISIBLE, current.findViewById(R.id.nocheck).getVisibility());
		assertEquals("1", ((TextView) current.findViewById(R.id.tv_unread_count)).getText().toString());
		click(current, "解散群组");
		clickInDialog("确认");
		waitUntil(current::isFinishing);
		assertFalse(store.groups.containsKey(g.getString("gid")));
	}

	@Test
	public void memberLeavesTheGroup() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject g = group(owner, "1", 10);
		JSONObject me = member("阿明");
		join(g, me, 0);
		EMGroupManager.getInstance().addUsersToGroup(g.getString("hxid"), new String[] { y(me) });
		as(me);
		openGroup(g);
		click(current, "退出群组");
		clickInDialog("确认");
		waitUntil(current::isFinishing);
		assertEquals(-1, status(g, me));
	}

	@Test
	public void ownerPublishesNoticesMembersMayNot() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject g = group(owner, "1", 10);
		JSONObject me = member("阿明");
		join(g, me, 0);
		ActivityGroupsGG a = start(ActivityGroupsGG.class, "gid", g.getString("gid"));
		click(a, "发布");
		typeInDialog(R.id.et_content, "周六七点集合");
		clickInDialog("确定");
		waitUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		current = start(ActivityGroupsGG.class, "gid", g.getString("gid"));
		waitUntil(() -> shown("周六七点集合") != null);
		as(me);
		a = start(ActivityGroupsGG.class, "gid", g.getString("gid"));
		click(a, "发布");
		typeInDialog(R.id.et_content, "我也发一条");
		clickInDialog("确定");
		waitUntil(() -> "权限不够".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.notices.stream().filter(n -> n.optString("gid").equals(g.optString("gid"))).count());
	}

	@Test
	public void albumUploadShowsInTheGroupAlbum() throws Exception {
		JSONObject owner = newLoggedInMember("群主");
		JSONObject g = group(owner, "1", 10);
		ActivityUpLoadGroupImage up = start(ActivityUpLoadGroupImage.class, "gid", g.getString("gid"));
		((android.widget.GridView) up.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		pickPicture(up);
		click(up, "上传");
		waitUntil(up::isFinishing);
		ActivityGroupsXC a = start(ActivityGroupsXC.class, "gid", g.getString("gid"));
		current = a;
		waitUntil(() -> shown("群主") != null);
		JSONObject n = store.notices.get(store.notices.size() - 1);
		assertEquals("1", n.getString("type"));
		assertTrue(store.images.containsKey(n.getString("content")));
	}

	@Test
	public void postForFriendsReachesFriendsOnly() throws Exception {
		JSONObject me = newLoggedInMember("阿明"), red = member("小红"), wei = member("大伟");
		friendsOf(me).put(y(red), "");
		ActivityDynamicSend send = start(ActivityDynamicSend.class);
		type(send, R.id.content, "今天跑了十公里" + y(me));
		click(send, "好友");
		click(send, "提交");
		waitUntil(send::isFinishing);
		post(wei, "公开" + y(wei), "");
		as(red);
		current = start(ActivityHudong.class);
		waitUntil(() -> shown("今天跑了十公里" + y(me)) != null && shown("公开" + y(wei)) != null);
		as(wei);
		current = start(ActivityHudong.class);
		waitUntil(() -> shown("公开" + y(wei)) != null);
		assertNull(shown("今天跑了十公里" + y(me)));
	}

	@Test
	public void feedLikeCommentAndRepost() throws Exception {
		JSONObject red = member("小红");
		JSONObject d = post(red, "求跑友" + y(red), "");
		JSONObject me = newLoggedInMember("阿明");
		current = start(ActivityHudong.class);
		waitUntil(() -> shown("求跑友" + y(red)) != null);
		View row = (View) shown("求跑友" + y(red)).getParent();
		((View) withText(row, "赞 0").getParent()).performClick();
		waitUntil(() -> d.getJSONArray("zan").length() == 1);
		((View) withText(row, "评论").getParent()).performClick();
		typeInDialog(R.id.et_content, "带上我");
		clickInDialog("确定");
		waitUntil(() -> d.getJSONArray("comments").length() == 1);
		assertEquals(y(me), d.getJSONArray("comments").getJSONObject(0).getString("yynum"));
		((View) withText(row, "转发").getParent()).performClick();
		typeInDialog(R.id.et_content, "转给大家");
		clickInDialog("确定");
		waitUntil(() -> store.dynamics.get(store.dynamics.size() - 1).getString("pid").equals(d.getString("did")));
	}

	@Test
	public void hudongTabOpensFriendsAndTheAddChooser() throws Exception {
		newLoggedInMember("阿明");
		ActivityHudong a = Robolectric.buildActivity(ActivityHudong.class).setup().recreate().get();
		click(a, "好友");
		assertEquals(ActivityFriends.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, "+");
		assertEquals(ActivitySelectDialog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ActivitySelectDialog chooser = start(ActivitySelectDialog.class);
		click(chooser, "发布动态");
		assertEquals(ActivityDynamicSend.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(chooser.isFinishing());
	}
}
