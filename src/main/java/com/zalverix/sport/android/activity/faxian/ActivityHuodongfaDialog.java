/*
 * Lets the user pick a place in a full-screen dialog. Each text change sends the typed text to a
 * place-suggestion web service through AQuery. Each returned entry is cut down to a city, district
 * and place string and shown in a pull-to-refresh list. Tapping a row, or confirming non-empty
 * typed text, passes the string to OnItemClick, hides the soft keyboard and dismisses the dialog.
 * The public constructor runs the private one first, which calls initUI, so callback is assigned
 * after the listeners exist; they read it only when clicked.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.SimpleItemAdapter;
import com.zalverix.sport.android.waterfall.ShareData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuodongfaDialog extends Dialog {
	private AQuery aq;
    private EditText didian;
    private PullToRefreshListView listView;
    private SimpleItemAdapter adapter;
    /**
     * Backing data for the suggestion list; showList swaps in each new result list, and the row
     * click handler reads whichever list is current.
     */
    private List<String> list=new ArrayList<String>();
    private Activity activity;
    private Context context;
    public interface OnItemClick {
		public void onValue(String value);
	}
	
	private OnItemClick callback;

	/**
	 * initUI sets the content view before the window attributes change, so the width, height and
	 * top gravity given here replace the style's defaults for the built dialog.
	 */
	@SuppressLint("Instantiatable")
	private ActivityHuodongfaDialog(Activity context, int layoutRes, int style,
			int width, int height) {
		super(context, style);
		this.activity = context;
		initUI();
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.height = height;
		window.width = width;
		window.gravity = Gravity.TOP;
		this.context=context;
		getWindow().setAttributes(window);
	}

	public ActivityHuodongfaDialog(Activity context, OnItemClick callback) {
		this(context, R.layout.activity_huodongfa_didian,
				R.style.my_dialog_style, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// activity and context are already set by the private constructor; callback can be set
		// this late because the listeners wired in initUI only read it when a click happens.
		this.activity = context;
		this.callback = callback;
		this.context=context;
	}
	
	
    public void initUI() {
		aq=new AQuery(activity);
		setContentView(R.layout.activity_huodongfa_didian);
		findViewById(R.id.activity_hd_tv_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.activity_hd_tv_ok).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An empty field only shows a toast asking for a location and leaves the
						// dialog open.
						if(didian.getText().toString().equals("")){
							ShareData.showToast("请输入地点");
						}else{
							callback.onValue(didian.getText().toString());
							hintSoft(didian);
							dismiss();
						}
					}
				});
		 
		didian=(EditText)findViewById(R.id.activity_huo_didian);
		didian.addTextChangedListener(watcher);
        listView=(PullToRefreshListView) findViewById(R.id.didiandialog);
	}
    /**
     * Hides the keyboard owned by the field's window; it is called before dismiss so the keyboard
     * does not stay up once the dialog is gone.
     */
    public void hintSoft(EditText key) {
		((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(key.getWindowToken(), 0);
	}
    /**
     * The first result set creates the adapter and the row listener, and later sets only hand the
     * new list to that adapter and refresh it.
     */
    private void showList(List<String> mlist) {
        list.clear();
        list = mlist;
        if(adapter==null){        	
        adapter=new SimpleItemAdapter(activity, list, "0");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				if (callback != null) {
					// the pull-to-refresh header occupies position 0
					callback.onValue(list.get(position-1));
					hintSoft(didian);
				}
				// The dialog closes on any row tap, even when no callback is set.
				dismiss();
			}
        });
        }else{
        	adapter.setData(list);
        	adapter.notifyDataSetChanged();
        }
    }
    /**
     * Each change fires its own request, and replies may come back in any order, so each reply is
     * checked against the text it was sent for.
     */
    TextWatcher watcher=new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			  final String query=s.toString();
			  aq.ajax("http://map.baidu.com/su?wd="+Uri.encode(s.toString())+"&cid=340&type=0",JSONObject.class, new AjaxCallback<JSONObject>() {
	
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							// Example: typing a and then ab sends two requests; if the reply for a
							// comes last, query a no longer equals the field text ab, so it is
							// dropped.
							if(json==null||!query.equals(didian.getText().toString())){
								return;
							}
							Log.e("json", json.toString());
							ShareData.showLog(json.toString());
							JSONArray array=json.optJSONArray("s");
							if(array==null){
								return;
							}
							ShareData.showLog(array.toString());
							List<String> ddlist=new ArrayList<String>();
							try {
								// each entry looks like "city$district$$place$..."
								for(int i=0;i<array.length();i++){
									String temp=array.getString(i);
									// Example: for city$district$$place$rest, city is the text
									// before the first $ and quyu the text up to $$. Skipping two
									// characters past the next $ lands on place, and address ends
									// at the next $, giving citydistrictplace. An entry without
									// these separators throws an index exception that the bare
									// catch swallows, so nothing is shown for that reply.
									String city=temp.substring(0, temp.indexOf("$"));
									temp=temp.substring(temp.indexOf("$")+1);
									String quyu=temp.substring(0, temp.indexOf("$$"));
									temp=temp.substring(temp.indexOf("$")+2);
									String address=temp.substring(0, temp.indexOf("$"));
									String dikuai=city+quyu+address;
									ddlist.add(dikuai);
									}
								// A reply with no entries leaves the earlier suggestions on
								// screen.
								if(ddlist!=null&&ddlist.size()>0){
									showList(ddlist);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}catch(Exception e){
							}
							// Focus returns to the field after the list updates, so typing can go
							// on.
							didian.requestFocus();
							didian.isFocused();
						}
					});
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			didian.requestFocus();
			didian.isFocused();
		}
	};
}
