/*
 * Shows a dialog for recommending one user to friends. It lists datas_tj through
 * FriendTuiJianListAdapter, and on OK sends one system message through SendMsgutil for each
 * checked row. The message names the stored nick as recommender, the user's nick and yynum, and
 * the friend's yynum. Cancel only closes the dialog.
 */
package com.zalverix.sport.android.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.FriendListAdapter;
import com.zalverix.sport.android.adapter.FriendTuiJianListAdapter;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.view.MyListView;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogTools {
	
	private  static DialogTools single;
	
	/**
	 * Returns single when it is set, or a new DialogTools otherwise. The class holds no other
	 * state, so either instance behaves the same.
	 */
	public static DialogTools getInstance() {
		return single == null ? new DialogTools() : single;
	}
	
	public void initTuijianDialog(Context context
			, final HashMap<String, String> user
			, final ArrayList<HashMap<String, String>> datas_tj, final int index){
		final Dialog AddDialog = new Dialog(context, R.style.dialog_style);
		AddDialog.setContentView(R.layout.item_dialog_tuijian);
		// Touching outside does not close the dialog, so only the two buttons dismiss it.
		AddDialog.setCanceledOnTouchOutside(false);
		
		TextView title = (TextView) AddDialog.findViewById(R.id.item_tuijian_title);
		title.setText("把"+user.get("nick")+"推荐给");
		
		final Button ok = (Button) AddDialog.findViewById(R.id.btn_pos);
		final MyListView list = (MyListView) AddDialog.findViewById(R.id.tuijian_friends_lv);
		// The adapter's cancel callback is a no-op here, since selection is read from the row
		// views when OK is pressed.
		FriendTuiJianListAdapter adapter2 = new FriendTuiJianListAdapter(context, datas_tj, new FriendListAdapter.onClickCallback() {
			
			@Override
			public void Cancel(String fid) {
			
			}
		});
		list.setAdapter(adapter2);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i = 0; i < datas_tj.size(); i++) {
					
					// Row i of datas_tj is read from child view i of the list, so this relies on
					// one child view per data row, in the same order.
					CheckBox et = (CheckBox) ((LinearLayout)list.getChildAt(i)).findViewById(R.id.im);
					// A row counts as selected when its CheckBox tag equals "1".
					if (et.getTag().equals("1")) {
						SendMsgutil.SendSystemInfoMsg(ShareData.getSharePreferenceString("nick")+"把"+user.get("nick")+"推荐为您的好友","3" ,user.get("yynum"), datas_tj.get(i).get("yynum"));
					}
				}  
				
				AddDialog.dismiss();
			}
		});
		
		final Button cancel = (Button) AddDialog.findViewById(R.id.btn_neg);
		
		cancel.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				AddDialog.dismiss();
			}
		});
		
		AddDialog.show();
	}
}
