/*
 * Hosts three order screens as child activities inside one ViewPager and keeps a three-button
 * RadioGroup in step with it. onCreate starts each child through the group's LocalActivityManager
 * under the ids A, B and C, and uses each child's decor view as a page. Selecting a page checks
 * the matching button, and checking a button moves the pager, so either control drives the other.
 * The group hooks getContainer, initRadioBtns and onCheckedChanged do nothing here.
 */
package com.zalverix.sport.android.fragment;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.view.AbstractMyActivityGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChangdiFragment2 extends AbstractMyActivityGroup
{
	RadioGroup main_radio;
	private ViewPager faxianViewPager;
	VipagerAdapter adapter;
    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    LocalActivityManager manager;
    protected AppProgressDialog pd;
    List<View> ActivityList =new ArrayList<View>(); 
    
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
		
	}

	@Override
	protected ViewGroup getContainer() {
		return null;
	}

	@Override
	protected void initRadioBtns() {
		
	}
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
		 	super.onCreate(savedInstanceState);
	        setContentView(R.layout.view_changdi);
	        // The group's own manager: single mode, so only one child activity is resumed at a
	        // time, and the group passes it create, resume, pause, stop and destroy.
	        manager = getLocalActivityManager();
		 	main_radio=(RadioGroup)findViewById(R.id.main_radio);
		 	faxianViewPager = (ViewPager) findViewById(R.id.changdi_pager);
		 	
		 	Intent intent1 = new Intent(this,ChangdiNoPayActivity.class);
			// The order of these adds sets the page order: index 0 is ChangdiNoPayActivity, 1 is
			// ChangdiPayActivity and 2 is ChangdiCompleteActivity. Both switch statements below
			// rely on this order.
			View noPayView = getView("A", intent1);
			ActivityList.add(noPayView);
			
			Intent intent2 = new Intent(this,ChangdiPayActivity.class);
			View payView = getView("B", intent2);
			ActivityList.add(payView);
			
			Intent intent3 = new Intent(this,ChangdiCompleteActivity.class);
			View completeView = getView("C", intent3);
			ActivityList.add(completeView);
			
			adapter = new VipagerAdapter(ActivityList);
			faxianViewPager.setAdapter(adapter);
			// Handles the page-to-button direction. Checking a button here also fires the
			// RadioGroup listener, which calls setCurrentItem with the page that is already shown.
			faxianViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position) 
				{
					switch (position)
					{
					case 0:
						main_radio.check(R.id.rb_1);
						break;
					case 1:
						main_radio.check(R.id.rb_2);
						break;
					case 2:
						main_radio.check(R.id.rb_3);
						break;
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) 
				{
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) 
				{
					
				}
			});
			
			// Handles the button-to-page direction. rb_1, rb_2 and rb_3 map to pages 0, 1 and 2,
			// the same pairing as the page listener above.
			main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					switch (checkedId)
					{
					case R.id.rb_1:
						faxianViewPager.setCurrentItem(0);
						break;
					case R.id.rb_2:
						faxianViewPager.setCurrentItem(1);
						break;
					case R.id.rb_3:
						faxianViewPager.setCurrentItem(2);
						break;
					}
				}
			});
	 }
	 /**
	  * Launches the child activity under the given id inside this group and returns its window's
	  * root decor view, so the child's whole UI can be placed in the pager.
	  */
	 private View getView(String id,Intent intent)
	 {  
		return manager.startActivity(id, intent).getDecorView();
	 }
	 
	 
	    
	    /**
	     * The pages are the child decor views themselves, and each view is its own key object, so
	     * isViewFromObject compares identity. getCount, instantiateItem and destroyItem read the
	     * outer ActivityList. That is the same object as list here, because the constructor is
	     * passed ActivityList.
	     */
	    class VipagerAdapter extends PagerAdapter
		{
	    	List<View> list=new ArrayList<View>();
	    	public VipagerAdapter(List<View> views)
	        {
	            list=views;
	        }
	    	
	    	@Override  
	        public int getCount() 
	        {  
	            return ActivityList.size();   
	        } 
	    	
	    	 @Override
	         public boolean isViewFromObject(View arg0, Object arg1) 
	         {
	             return arg0==arg1;
	         }
	         @Override
	         public void destroyItem(View container, int position, Object object)
	         {
	             ViewPager pViewPager = ((ViewPager)container);
	             // The view is only detached from the pager. The child activity stays alive in the
	             // manager, and instantiateItem adds the same view back later.
	             pViewPager.removeView(ActivityList.get(position));
	         }

	         
	         @Override
	         public Object instantiateItem(View container, int position) 
	         {
	             ViewPager pViewPager = ((ViewPager)container);
	             // Re-adding works because destroyItem removed this view from the pager when it
	             // went off screen.
	             pViewPager.addView(ActivityList.get(position));
	             return ActivityList.get(position);
	         }
	         
		}
}
