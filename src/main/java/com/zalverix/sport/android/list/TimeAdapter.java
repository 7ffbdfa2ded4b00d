/*
 * Shows a column of time labels, each followed by a dash. Each row except the last is 30 dp tall
 * per unit of difference between its own time and the next one, as CommonTool.getDoubleTime
 * measures it. The last row has no next time, so it gets a fixed 30 dp; every row is 40 dp wide.
 */
package com.zalverix.sport.android.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.CommonTool;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter
{
    private ArrayList<String> selectTimes = new ArrayList<String>();
    private ArrayList<String> times = new ArrayList<String>();
    private Context context;


    public TimeAdapter(Context context, ArrayList<String> times)
    {
        this.context = context;
        this.times = times;
    }


    public void putSelectTime(String time){
        if(selectTimes.contains(time))
            selectTimes.remove(time);

    }

    @Override
    public int getCount()
    {
        return times == null ? 0 : times.size();
    }

    @Override
    public Object getItem(int position)
    {
        return times == null ? null : times.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView tv;
        // A recycled row is sized again for its new position.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_item, null);
            // The text view itself is stored as the tag, so new and recycled rows both read it
            // back through getTag below.
            convertView.setTag(convertView.findViewById(R.id.tv_time));
        }
        tv = (TextView) convertView.getTag();

        // Every row but the last reads the time at position + 1; for example, a difference of 1.5
        // gives a height of 45 dp.
        if(position!=times.size()-1)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();

            double t = CommonTool.getDoubleTime(times.get(position + 1)) - CommonTool.getDoubleTime(times.get(position));
            // The double difference passes through its string form to become the float that the dp
            // math uses.
            float dhour = Float.parseFloat("" + t);
            params.height = CommonTool.dip2px(context, dhour * 30f);
            params.width = CommonTool.dip2px(context, 40f);
            tv.setLayoutParams(params);
        }
        else
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            params.height = CommonTool.dip2px(context, 30f);
            params.width = CommonTool.dip2px(context, 40f);
            tv.setLayoutParams(params);
        }

        tv.setText(times.get(position) + "-");

        return convertView;
    }
}
