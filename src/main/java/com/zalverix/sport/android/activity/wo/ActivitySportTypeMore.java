/*
 * Lists the sports from ShareData in a grid, one cell per image and name, and returns the tapped
 * cell's position to the caller with result code 20. initUI builds the rows, binds them through a
 * SimpleAdapter and sets the click handler, so regUIEvent has nothing left to do.
 */
package com.zalverix.sport.android.activity.wo;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySportTypeMore extends BaseActivityWithBack {
	
	private GridView gridview;
	
    private int[] sportImg;
	
	private String[] sportName;
	
	

	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_sport_type_more);
		
		aq.id(R.id.tv_title).text("更多类型");
		
		gridview = (GridView)findViewById(R.id.activity_sport_grid);
		
		sportImg = ShareData.sportImage;
		sportName = ShareData.sportText;
		
	     ArrayList<HashMap<String,Object>> sportlist = new ArrayList<HashMap<String,Object>>(); 
	     // Images and names are paired by index and the loop runs over sportImage, so sportText
	     // must be at least as long.
	     for(int i = 0 ; i < sportImg.length; i++){ 
	    	 HashMap<String,Object> map = new HashMap<String,Object>(); 
	  	    	map.put("image", sportImg[i]); 
	  	    	map.put("text", sportName[i]); 
	  	    sportlist.add(map); 
	     }
	     
	     // SimpleAdapter binds each "image" value, an int resource id, to grid_item_image and each
	     // name to grid_item_text.
	     SimpleAdapter adapter = new SimpleAdapter(this, sportlist, 
				R.layout.grid_sport_item, new String[] { "image",
						"text" }, new int[] { R.id.grid_item_image,
						R.id.grid_item_text } );
         gridview.setAdapter(adapter);
         gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				 // The position is an index into the ShareData arrays; the class set on this
				 // intent is not started, because setResult only carries the intent back as data.
				 Intent intent = new Intent(ActivitySportTypeMore.this,ActivityMy.class);
				 intent.putExtra("select_sport", position);
				 setResult(20, intent);
				 finish();
			}
	    });
	}

	@Override
	public void regUIEvent() {
		
	}

}
