/*
 * Lists members asking to join a group, each row with an avatar, a nickname, a memo and an agree
 * button. Agreeing runs joinUp on a new thread. It first adds the user to the Easemob group hxid,
 * then sends a system message tagged with gid, then reports the change to the server with command
 * "3009". Only a successful server reply removes the member from the list and redraws it. If the
 * Easemob call throws, the later steps are skipped.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.FastJsonTools;
import com.zalverix.sport.android.bean.MemberBean;
import com.zalverix.sport.android.bean.ResultBean;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupCheckAdapter extends BaseAdapterYY {
	/**
	 * The empty list is replaced by the constructor's list, which is then modified in place when a
	 * request is approved.
	 */
	private ArrayList<MemberBean> datalist = new ArrayList<MemberBean>();
	private Context context;
	/**
	 * gid identifies the group in the system message and the server request. hxid is the id passed
	 * to the Easemob group manager.
	 */
	private String gid;
	private String hxid;

	public GroupCheckAdapter(ArrayList<MemberBean> datalist, Context context,
			String gid, String hxid) {
		super();
		this.datalist = datalist;
		this.context = context;
		this.gid = gid;
		this.hxid = hxid;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_check_group_member, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.header_img);
			holder.agree = (Button) convertView.findViewById(R.id.agree);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.memo = (TextView) convertView.findViewById(R.id.memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MemberBean bean = datalist.get(position);
		// Falls back to default_avatar while the photo loads or when it is missing.
		loadImage(holder.head, bean.getPhoto(), R.drawable.default_avatar);
		holder.nick.setText(bean.getNick());
		holder.memo.setText(bean.getMemo());

		holder.agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the row's position at bind time; after success the row is removed by
				// its yynum.
				joinUp(bean.getYynum(), gid, bean.getNick(), position);
			}
		});
		return convertView;
	}

	/**
	 * 处理添加群请求
	 */
	private void joinUp(final int yynum, final String gid,
			final String nickname, final int position) {
		// Nothing happens, and no message is shown, unless the Easemob chat connection reports it
		// is connected.
		if (EMChatManager.getInstance().isConnected()) {
			// The group call and the request run on a new thread, so the tapping thread does not
			// wait on the network.
			new Thread(new Runnable() {
				public void run() {
					try {
						// 同意加群申请
						EMGroupManager.getInstance().addUsersToGroup(hxid,
								new String[] { "" + yynum });
						// 发系统消息
						SendMsgutil.SendSystemInfoMsg(
								ShareData.getSharePreferenceString("nick")
										+ "同意了您的入群申请", "2", gid, "" + yynum);

						// type 0 is sent along with the member, the group and the nickname for the
						// "updategroupmember" method.
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("yynum", yynum);
						params.put("gid", gid);
						params.put("nickname", nickname);
						params.put("type", 0);
						String method = "updategroupmember";
						String cmd = "3009";
						BaseHttp.getInstance().request(
								method,
								cmd,
								BaseHttp.getInteracturl,
								params,
								new AjaxCallback<JSONObject>() {
									@Override
									public void callback(String url,
											JSONObject json, AjaxStatus status) {
										// Any HTTP status other than 200 is reported as a
										// connection error, and the list is left unchanged.
										if (status.getCode() != 200) {
											showConnectErr();
										} else {
											ResultBean bean = FastJsonTools
													.getBean(json,
															ResultBean.class);
											if (bean != null) {
												// A non-zero res is shown through showError with the
												// index from the reply. A null bean does nothing.
												if (bean.getRes() != 0)
													showError(bean.getIndex(),
															bean.getRes());
												else {
													// Searches by yynum because the position captured at
													// bind time may no longer point to this member. Only
													// the first match is removed.
													for (int i = 0; i < datalist.size(); i++) {
														if (datalist.get(i).getYynum() == yynum) {
															datalist.remove(i);
															break;
														}
													}
													notifyDataSetChanged();
												}
											}
										}
									}
								});
					} catch (EaseMobException e) {
						showToast("操作失败");
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	public class ViewHolder {
		ImageView head;
		Button agree;
		TextView nick;
		TextView memo;
	}
}
