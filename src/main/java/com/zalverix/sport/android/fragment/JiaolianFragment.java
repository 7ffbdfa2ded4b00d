/*
 * Hosts three child activities, JiaolianNoPayActivity, JiaolianPayActivity and
 * JiaolianCompleteActivity, inside a ViewPager and keeps it in step with a RadioGroup. onCreate
 * starts each child through the LocalActivityManager under ids A, B and C and stores its decor
 * view in ActivityList, which the adapter pages through by index. Selecting a page checks the
 * matching radio button, and checking a button moves the pager, so pages 0, 1 and 2 pair with
 * rb_1, rb_2 and rb_3.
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
public class JiaolianFragment extends AbstractMyActivityGroup {

    RadioGroup main_radio;
    private ViewPager faxianViewPager;
    VipagerAdapter adapter;
    LocalActivityManager manager;

    ArrayList<HashMap<String, String>> datas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_changdi);
        // The group's own manager, in single mode, where only one child activity is resumed at a
        // time; the group passes it create, resume, pause, stop and destroy.
        manager = getLocalActivityManager();
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        faxianViewPager = (ViewPager) findViewById(R.id.changdi_pager);

        // The order of additions sets page order, A as page 0, B as page 1 and C as page 2;
        // getView needs manager, so these calls must follow its assignment.
        Intent intent1 = new Intent(this, JiaolianNoPayActivity.class);
        ActivityList.add(getView("A", intent1));
        Intent intent2 = new Intent(this, JiaolianPayActivity.class);
        ActivityList.add(getView("B", intent2));
        Intent intent3 = new Intent(this, JiaolianCompleteActivity.class);
        ActivityList.add(getView("C", intent3));

        // list and ActivityList refer to the same object here, and the adapter's methods read
        // ActivityList directly.
        adapter = new VipagerAdapter(ActivityList);
        faxianViewPager.setAdapter(adapter);
        faxianViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        switch (arg0) {
                            case 0:
                                // Checking the button fires onCheckedChanged, which sets the
                                // current item to the page already selected.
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

                });

        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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

    // 添加对应该页面的view到该页面集合里面
    List<View> ActivityList = new ArrayList<>();

    // 得到该页面的view
    private View getView(String id, Intent intent) {
        // startActivity starts or reuses the child under the given id and returns its Window; that
        // window's decor view becomes the page.
        return (manager.startActivity(id, intent)).getDecorView();
    }

    // ViewPagerAdapter适配器声明
    class VipagerAdapter extends PagerAdapter {
        List<View> list = new ArrayList<>();

        public VipagerAdapter(List<View> activityList) {
            list = activityList;
        }

        @Override
        public int getCount() {
            return ActivityList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the decor view itself, since instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            // The view is removed from the pager but stays in ActivityList, so instantiateItem can
            // add the same view back when the page returns.
            pViewPager.removeView(ActivityList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(ActivityList.get(position));
            return (ActivityList.get(position));
        }
    }


    @Override
    protected ViewGroup getContainer() {
        return null;
    }

    @Override
    protected void initRadioBtns() {

    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

    }

    protected AppProgressDialog pd;

}
