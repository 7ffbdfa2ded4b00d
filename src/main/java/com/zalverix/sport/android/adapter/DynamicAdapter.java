/*
 * Binds a list of feed posts, each a string map, to rows of the item_dynamic layout: avatar, text,
 * location, like state, an image grid or forwarded post, and a comment thread parsed from JSON.
 * Row taps become calls on the onClickCallback supplied by the owner, but commenting is handled
 * here: plDialog collects the text, dyComment posts it through BaseHttp, and the callback is told
 * in the same tap. Like and favourite taps update the row at once and write the new state back
 * into the shared maps, so the state survives view recycling. Image cells are sized from the
 * screen width measured in the constructor.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.CustomShareBoard;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.hd.android.util.SendMsgutil;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapterYY{

	private LayoutInflater inflater;
	/**
	 * Backing rows are shared by reference with the caller; getCount and getView read it live, and
	 * like taps write iszan back into these maps.
	 */
	private ArrayList<HashMap<String, String>> datas;
	private onClickCallback callback;
	public Context context;
	/**
	 * Side in px of a square cell in the three-per-row grid; set once in the constructor.
	 */
	private int default_image_width = 0;// 默认图片宽高（多张）
	/**
	 * Side of the square used when a post has exactly one image: half the usable width rather than
	 * a third.
	 */
	private int default_image_width_1 = 0;// 默认图片宽高（单张）

	private Activity activity;// 主界面；
	/**
	 * Single activity/event record shown only in the special row; favourite taps flip its status
	 * between "0" and "1" in place.
	 */
	private HashMap<String, String> map_activity;// 活动赛事

	/**
	 * Share service handed to CustomShareBoard when the event is shared.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");// 友盟分享

	private int width;

	public DynamicAdapter(Activity activity,Context context, HashMap<String, String> map_activity, ArrayList<HashMap<String, String>> datas, onClickCallback callback ) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.activity = activity;
		this.map_activity = map_activity;
		this.callback = callback;
		
		// Screen width in px via the deprecated Display.getWidth; it must be set before the sizes
		// below. Example: a 1080 px width at density 3 makes 50 dp 150 px, so grid cells are
		// (1080-150)/3 = 310 px and a single image is 465 px.
		width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		default_image_width = (width - convertDIP2PX(50)) / 3;
		default_image_width_1 = (width - convertDIP2PX(50)) / 2;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change if datas is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		
		// Child views are inflated and looked up only for a new row. Recycled rows reuse the
		// holder stored as the tag, so every bind below must reset the visibility and contents
		// left over from the previous post.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dynamic, null);
			viewHolder.im = (ImageView) convertView.findViewById(R.id.im);
			// 转发图片
			viewHolder.ivZhuan = (ImageView) convertView.findViewById(R.id.iv_zhuan);

			viewHolder.tvname = (TextView) convertView.findViewById(R.id.name);
			viewHolder.tvzan = (TextView) convertView.findViewById(R.id.tv_zan);
			viewHolder.tvUname = (TextView) convertView.findViewById(R.id.tv_uname);
			viewHolder.tvUcontent = (TextView) convertView.findViewById(R.id.tv_ucontent);
			viewHolder.tvcontent = (TextView) convertView.findViewById(R.id.content);
			viewHolder.llZhuanfa = (LinearLayout) convertView.findViewById(R.id.ll_zhuanfa);
			viewHolder.llPinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
			viewHolder.llZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
			viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.ivzan = (ImageView) convertView.findViewById(R.id.iv_zan);
			viewHolder.llImages = (LinearLayout) convertView.findViewById(R.id.ll_images);
			viewHolder.llImagesZhuan = (LinearLayout) convertView.findViewById(R.id.ll_images_zhuan);
			viewHolder.llPinglunLayout = (LinearLayout) convertView.findViewById(R.id.ll_pinglun_layout);
			viewHolder.llPinglunLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_pinglun_layout2);
			viewHolder.linear_activity = (LinearLayout) convertView.findViewById(R.id.linear_activity);
			viewHolder.item_dynamic_sc_line = (LinearLayout) convertView.findViewById(R.id.item_dynamic_sc_line);
			viewHolder.item_dynamic_zf_line = (LinearLayout) convertView.findViewById(R.id.item_dynamic_zf_line);
			viewHolder.item_dynamic_more = (TextView) convertView.findViewById(R.id.item_dynamic_more);
			// 自定义圆角控件
			viewHolder.item_dynamic_img = (RoundAngleImageView) convertView.findViewById(R.id.item_dynamic_img);
			viewHolder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// AQuery bound to this row, so aq.id(...) lookups below resolve inside it; the click
		// handlers capture it to update the row later.
		final AQuery aq = new AQuery(convertView);

		final HashMap<String, String> data = datas.get(position);

		loadImage(viewHolder.im, data.get("photo"), R.drawable.default_avatar);

		viewHolder.tvname.setText(data.get("nick"));
		viewHolder.tvcontent.setText(data.get("content"));
		// Location is hidden when it is empty or still equal to the placeholder prompt; address
		// must be present in the map.
		if (!data.get("address").trim().equals("点击获取当前位置") && !data.get("address").trim().equals("")) {
			viewHolder.tvCity.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvCity.setVisibility(View.GONE);
		}
		viewHolder.tvCity.setText(data.get("address"));
		viewHolder.tvTime.setText(data.get("mdate"));
		aq.id(viewHolder.ivzan).image(isZan(data.get("iszan")));
		// Saves the server count on the view so a like tap can show count+1 without reading the
		// map again.
		viewHolder.tvzan.setTag("" + (String) data.get("zannum"));
		viewHolder.tvzan.setText(textZan(data.get("iszan"), data.get("zannum")));

		// 评论部分
		JSONArray array = null;
		// A malformed commentlist leaves array null, which hides the thread below.
		try {
			array = new JSONArray(data.get("commentlist"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 设置标识
		viewHolder.llPinglunLayout.setTag(R.id.tv_content, position);
		if (array == null || array.length() == 0) {
			viewHolder.llPinglunLayout.setVisibility(View.GONE);
		} else {
			viewHolder.llPinglunLayout.setVisibility(View.VISIBLE);
			loadPinglun(position, viewHolder.llPinglunLayout, array,"0");
		}

		// 动态图片
		if (data.get("pid").equals("0")) {
			viewHolder.llImages.setVisibility(View.VISIBLE);
			// Clears cells from the recycled row first; if the post has no image string, the
			// container stays visible but empty.
			viewHolder.llImages.removeAllViews();
			viewHolder.llImagesZhuan.setVisibility(View.GONE);
			// 如果有图片
			if (data.get("image") != null && data.get("image").length() > 0) {
				// Image URLs are separated by ';'. For example, "a;b;c;d;e" yields five cells in
				// rows of three and two.
				final String[] photos = CommonTool.strToArray(data.get("image"), ";");
				int size = photos.length;
				if (size > 0) {
					viewHolder.llImages.setVisibility(View.VISIBLE);
					loadImages(aq, viewHolder.llImages, size, photos);
				} else {
					viewHolder.llImages.setVisibility(View.GONE);
					viewHolder.llImages.removeAllViews();
				}
			}
		}
		// 转发部分
		else {
			viewHolder.llImages.setVisibility(View.GONE);
			viewHolder.llImagesZhuan.setVisibility(View.VISIBLE);
			// Only photos[0] is shown as a thumbnail; tapping it opens the viewer over the whole
			// list at index 0.
			final String[] photos = CommonTool.strToArray(data.get("pimage"), ";");
			if (photos.length > 0) {
				viewHolder.ivZhuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onShowImage(photos, 0);
					}
				});
				viewHolder.ivZhuan.setVisibility(View.VISIBLE);
				loadImage(viewHolder.ivZhuan, photos[0], 0);
			} else {
				viewHolder.ivZhuan.setVisibility(View.GONE);
			}

			viewHolder.tvUname.setText(data.get("pnick") + "：");
			viewHolder.tvUcontent.setText(data.get("pcontent"));
		}

		// The activity/event block is filled only for the row at position 10000; every other row
		// hides it in the else branch.
		if (position == 10000) {

			// 活动与赛事
			JSONArray array2 = null;
			try {
				// comlist is parsed like a post's comments; a parse failure leaves array2 null,
				// and loadPinglun then just clears the container.
				array2 = new JSONArray(map_activity.get("comlist"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			//赛事是否收藏
			if(map_activity.get("status").equals("1")){
				aq.id(R.id.iv_collect).image(R.drawable.hudong_list_collect2);
				aq.id(R.id.item_dynamic_sc_text).text("已收藏");
			}else{
				aq.id(R.id.iv_collect).image(R.drawable.hudong_list_collect1);
				aq.id(R.id.item_dynamic_sc_text).text("收藏");
			}
			
			// The event cover is fetched with Picasso, resized to 200x200 and center-cropped, with
			// the logo shown while loading and on failure.
			Picasso.with(context).load(map_activity.get("image")).resize(200, 200).placeholder(R.drawable.app_logo_blue).centerCrop().error(R.drawable.app_logo_blue).into(viewHolder.item_dynamic_img);

			loadPinglun(position, viewHolder.llPinglunLayout2, array2, "1");

			//赛事是否可见
			viewHolder.linear_activity.setVisibility(View.VISIBLE);

			aq.id(R.id.group_sign).text(map_activity.get("theme"));
			aq.id(R.id.address).text(map_activity.get("address"));
			aq.id(R.id.remarks).text(map_activity.get("remarks"));
			aq.id(R.id.time).text(map_activity.get("begin"));

			viewHolder.item_dynamic_sc_line.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {

					// The owner is notified first. The row then flips its icon, text and status
					// locally without waiting for a result, so a second tap reverses it.
					callback.collect(map_activity.get("id"));

					if(map_activity.get("status").equals("0")){
						aq.id(R.id.iv_collect).image(R.drawable.hudong_list_collect2);
						aq.id(R.id.item_dynamic_sc_text).text("已收藏");
						map_activity.put("status", "1");
					}else{
						aq.id(R.id.iv_collect).image(R.drawable.hudong_list_collect1);
						aq.id(R.id.item_dynamic_sc_text).text("收藏");
						map_activity.put("status", "0");
					}
										
				}

			});

			viewHolder.item_dynamic_zf_line.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					HashMap<String, String> map = new HashMap<String, String>();

					map.put("title", "活动赛事分享");
					map.put("content", map_activity.get("address") + "，" + map_activity.get("remarks"));

					map.put("url", "http://sportshare.example/");
					map.put("img", (map_activity.get("image") + ""));

					@SuppressWarnings("unused")
					CustomShareBoard shareBoard = new CustomShareBoard((Activity) context, mController, map);
				}
			});

		} else {
			viewHolder.linear_activity.setVisibility(View.GONE);
		}

		// 查看更多
		viewHolder.item_dynamic_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg) {
			}
		});
		viewHolder.relative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, ActivityShowUrl.class);
				it.putExtra("title","活动与赛事");
				it.putExtra("url", "https://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=205537893&idx=1&sn=b1930579b41d981c08b31fbeb6dae773&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows-QQBrowser&version=61000f01&pass_ticket=YOUR_PASS_TICKET");
				// NEW_TASK lets startActivity work when context is not an Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				context.startActivity(it);
			}
		});		

		viewHolder.im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An avatar tap opens the member detail screen keyed by the post's yynum and mid.
				context.startActivity(new Intent(context, ActivityHuobanDetail.class).putExtra("yynum", data.get("yynum")).putExtra("mid", data.get("mid")));

			}
		});
		viewHolder.llZhuanfa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.zhuan(position);
			}
		});
		viewHolder.llPinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Top-level comment on the post: pid "0" with an empty nick gives the plain
				// comment hint, and the post author's yynum is passed on for the notification.
				plDialog(position, (String) datas.get(position).get("did"), "0", "", (String) datas.get(position).get("yynum"));
			}
		});
		viewHolder.llZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// iszan 为 0 表示已经赞过
				if (data.get("iszan").equals("0")) {
					ShareData.showToast("您已经赞过了");
				} else {
					// Optimistic like: callback.zan is told, the icon and count change at once,
					// and iszan is set to "0" so a later bind or a second tap sees the post as
					// liked. Example: a tag of "7" shows 赞 8.
					callback.zan(position);
					aq.id(viewHolder.ivzan).image(R.drawable.zanz);
					int zannum = CommonTool.strToInt((String) viewHolder.tvzan.getTag());
					viewHolder.tvzan.setText("赞 " + (zannum + 1));
					data.put("iszan", "0");

				}

			}
		});

		return convertView;
	}

	/**
	 * 赞状态
	 */
	private int isZan(String is) {
		// Any value other than "0", including "1", keeps the unliked icon; a null argument throws.
		int rid = R.drawable.zan;
		if (is.equals("0")) {
			rid = R.drawable.zanz;
		} else if (is.equals("1")) {
		}
		return rid;
	}

	/**
	 * 赞的文字
	 */
	private String textZan(String is, String num) {
		// Both known states show the count, e.g. "赞 12"; any other value shows the bare label.
		String text = "赞";
		if (is.equals("0")) {
			text = "赞 " + num;
		} else if (is.equals("1")) {
			text = "赞 " + num;
		}
		return text;
	}

	/**
	 * 加载评论
	 */
	@SuppressLint("InflateParams")
	public void loadPinglun(final int position, LinearLayout linear, JSONArray data, String use_type) {
		// Clears first because recycled rows keep old comment views; null data leaves the
		// container empty.
		linear.removeAllViews();
		if (data == null)
			return;
		int size = data.length();
		for (int i = 0; i < size; i++) {
			try {
				LinearLayout.LayoutParams item_style = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A fresh item view is made per comment, so appending to tv_content never stacks
				// text from earlier binds.
				View item_view = inflater.inflate(R.layout.itme_pinglun_layout, null);
				item_view.setLayoutParams(item_style);
				final TextView tv_content = (TextView) item_view.findViewById(R.id.tv_content);
				JSONObject ite_data = data.getJSONObject(i);
				// Each comment must carry did, pid, dcid, nick and yynum; a missing key throws,
				// and the break stops the rest of the list.
				final String did = ite_data.getString("did");
				final String pid = ite_data.getString("pid");
				final String dcid = ite_data.getString("dcid");
				final String nick = ite_data.getString("nick");
				final String pyynum = ite_data.getString("yynum");
				// The tag is this comment's dcid, which replies match against their pid.
				item_view.setTag(ite_data.optString("dcid"));

				// pid "0" is a top-level comment appended at the end; any other value is a reply
				// inserted after its parent.
				if (pid.equals("0")) {
					setSingleComment(tv_content, context, ite_data.getString("nick"), ite_data.getString("content"));
					linear.addView(item_view);
				} else {

					loadMutipleComment(tv_content, context, ite_data);
					// 回复插在被回复的评论之后
					int num = linear.getChildCount();
					for (int j = 0; j < num; j++) {
						if (linear.getChildAt(j).getTag().equals(pid)) {
							linear.addView(item_view, j + 1);
						}
					}
				}
				tv_content.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a comment opens a reply: its dcid becomes the new comment's pid,
						// and its author's nick and yynum go into the hint and the notification.
						plDialog(position, did, dcid, nick, pyynum);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * 加载回复 loadMutipleComment
	 * 
	 * @param tv
	 * @param context
	 * @param ite_data
	 * @throws JSONException
	 */
	private void loadMutipleComment(TextView tv, Context context, JSONObject ite_data) throws JSONException {

		String nick = ite_data.getString("nick");
		String pnick = ite_data.getString("pnick");
		String content = ite_data.getString("content");

		// The text is nick, the two-character 回复, pnick, a colon and the content, which fixes the
		// span offsets below.
		SpannableString msg = new SpannableString(nick + "回复" + pnick + "：" + content);

		msg.setSpan(new IntentSpan(context.getResources().getColor(R.color.app_panel_bg)), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Example: nick "Ann" and pnick "Bo" give spans over 0-3 and 5-7, skipping the two
		// characters of 回复.
		msg.setSpan(new IntentSpan(context.getResources().getColor(R.color.app_panel_bg)), nick.length() + 2, nick.length() + 2 + pnick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.append(msg);
	}

	@SuppressLint("InflateParams")
	private void loadImages(AQuery aq, LinearLayout l, int num, final String photos[]) {
		// Called with num of at least 1; num 1 uses the larger single square, and any other count
		// uses the three-column grid.
		l.removeAllViews();
		// 显示多张图片的布局
		if (num != 1) {
			LinearLayout.LayoutParams l_style = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams item_style = new LinearLayout.LayoutParams(default_image_width, default_image_width);

			LinearLayout row = new LinearLayout(context);

			row.setTag("row" + 0);
			row.setLayoutParams(l_style);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < num; i++) {
				View item = inflater.inflate(R.layout.list_layout_syq_image, null);
				item.setLayoutParams(item_style);
				// The index is kept under R.id.linear because the plain tag is overwritten with
				// the URL next; the click reads the index back to open the viewer at that photo.
				item.setTag(R.id.linear, i);
				ImageView iv = (ImageView) item.findViewById(R.id.iv_icon);
				item.setTag(photos[i]);
				loadImage(iv, photos[i], 0);

				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.onShowImage(photos, (Integer) item.getTag(R.id.linear));
					}
				});

				row.addView(item);
				// 每行三张
				if ((i % 3 == 2) && i < num - 1) {
					l.addView(row);
					row = new LinearLayout(context);
					row.setTag("row" + num / 3);
					row.setLayoutParams(l_style);
					row.setOrientation(LinearLayout.HORIZONTAL);
				}
			}

			l.addView(row);
		}
		// 显示一张图片的布局
		else {
			LinearLayout.LayoutParams item_style = new LinearLayout.LayoutParams(default_image_width_1, default_image_width_1);

			View item = inflater.inflate(R.layout.list_layout_syq_image, null);
			item.setLayoutParams(item_style);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_icon);
			loadImage(iv, photos[0], 0);

			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.onShowImage(photos, 0);
				}
			});

			l.addView(item);
		}

	}

	/**
	 * 评论
	 * 
	 * @param did
	 * @param pnick
	 */
	private void plDialog(final int position, final String did, final String pid, final String pnick, final String pyynum) {
		// Comment dialog that stays open on outside taps. pid "0" means a comment on the post; any
		// other value is a reply to that comment, with pnick naming its author.
		final Dialog plDialog = new Dialog(context, R.style.dialog_style);
		plDialog.setContentView(R.layout.dialog_comment_content);
		plDialog.setCanceledOnTouchOutside(false);
		final EditText etContent = (EditText) plDialog.findViewById(R.id.et_content);
		Button ok = (Button) plDialog.findViewById(R.id.btn_ok);

		if (pid.equals("0")) {
			etContent.setHint("发表评论");
		} else {
			etContent.setHint("回复 " + pnick);
		}
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and keeps the dialog open.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					etContent.requestFocus();
				} else {
					final String content = etContent.getText().toString();
					// The request is sent and the owner told in the same tap, before any server
					// answer, so the callback gets the content even if the post fails.
					dyComment(did, pid, content, pyynum);
					callback.pinglun(position, did, pid, pnick, content, pyynum);
					plDialog.dismiss();
				}
			}
		});

		Button cancel = (Button) plDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plDialog.dismiss();
			}
		});
		plDialog.show();
	}

	/**
	 * Holds the row's child views, found once per inflated row and reached through the view tag.
	 */
	class ViewHolder {
		private ImageView im, ivzan, ivZhuan;
		private TextView tvname, tvcontent, tvUname, tvUcontent, tvTime, tvCity, tvzan, item_dynamic_more;
		private LinearLayout llZhuanfa, llPinglun, llZan, llImages, llPinglunLayout, llPinglunLayout2, linear_activity,item_dynamic_sc_line, item_dynamic_zf_line,llImagesZhuan;
		private RoundAngleImageView item_dynamic_img;
		private RelativeLayout relative;
	}

	/**
	 * Implemented by the owner; receives the taps the adapter does not handle itself, with the row
	 * position or ids.
	 */
	public interface onClickCallback {
		public void zhuan(int position);

		public void zan(int position);

		public void collect(String cid);
		
		public void pinglun(int position, String did, String pid, String pnick, String content, String pyynum);

		public void onShowImage(String photos[], int position);
	}

	/**
	 * Dp转Px
	 */
	public int convertDIP2PX(int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero before the int cast truncates: 50 dp at density 3 is 150.5,
		// giving 150, and -10 dp at 1.5 is -15.5, giving -15.
		return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * 读取配置项
	 * 
	 * @param key
	 * @return
	 */
	@SuppressLint("WorldReadableFiles")
	public String getPreferences(String key) {
		@SuppressWarnings("deprecation")
		final SharedPreferences prefs = context.getSharedPreferences("sport", Context.MODE_PRIVATE);
		String isregister = prefs.getString(key, "");
		return isregister;
	}

	/**
	 * 评论
	 * 
	 * @param tv
	 * @param context
	 * @param nick
	 * @param content
	 * @return
	 */
	public TextView setSingleComment(TextView tv, Context context, String nick, String content) {

		// Appends rather than replaces, so tv must start empty. The nick is wrapped in a span
		// built with the panel color, and LinkMovementMethod lets spans in tv receive taps.
		SpannableString s = new SpannableString(nick);
		s.setSpan(new IntentSpan(context.getResources().getColor(R.color.app_panel_bg)), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(s);
		tv.append("：" + content);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		return tv;
	}

	/**
	 * 回复
	 * 
	 * @param tv
	 * @param context
	 * @param nick
	 * @param pnick
	 * @param content
	 * @return
	 */
	public TextView setMultipleComment(TextView tv, Context context, String nick, String pnick, String content) {

		// Same as setSingleComment, but both nick and pnick are spanned around 回复; tv must start
		// empty.
		SpannableString s = new SpannableString(nick);
		s.setSpan(new IntentSpan(context.getResources().getColor(R.color.app_panel_bg)), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(s);

		tv.append("回复");

		SpannableString s1 = new SpannableString(pnick);
		s1.setSpan(new IntentSpan(context.getResources().getColor(R.color.app_panel_bg)), 0, pnick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(s1);

		tv.append("：" + content);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		return tv;
	}

	/**
	 * 评论
	 */
	private void dyComment(String did, String pid, String content, final String pyynum) {
		// Only did, pid and content are sent; pyynum is kept for the notification.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("did", did);
		params.put("pid", pid);
		params.put("content", content);
		// The handler runs when BaseHttp returns. A non-200 code is reported as a connection
		// error, a nonzero res goes through showError with the server's index, and res 0 counts as
		// success.
		BaseHttp.getInstance().request("dynamiccomment", "3019", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (status.getCode() != 200) {
					showConnectErr();
				} else {
					try {
						int res = json.getInt("res");

						if (res != 0) {
							showError(json.getInt("index"), res);
						} else {

							showToast("评论成功");
							String mContent;
							// On success the target user gets a system message naming the current
							// user from ShareData; pid "0" words it as a comment on the post,
							// otherwise as a reply.
							if (pid.equals("0")) {
								mContent = ShareData.getSharePreferenceString("nick") + "评论了您的动态：\n" + content;
							} else {
								mContent = ShareData.getSharePreferenceString("nick") + "回复了您的评论：\n" + content;
							}
							// Sent as message type "5" with the post id and the target's yynum.
							SendMsgutil.SendSystemInfoMsg(mContent,"5",did,pyynum);
						}

					} catch (JSONException e) {
						// A response missing res or index is only logged.
						e.printStackTrace();
					}
				}
			}

		});
	}

}
