package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Renders one row per partner from a map of strings, showing an avatar, a nickname, an age badge
 * with a sex icon, a level, a distance, a login time, a signature and a row of sport icons.
 * Placeholder text fills a level or signature that is empty or the literal "null". The row's group
 * section is found but always hidden. Most of the keys read here ("photo", "sex", "age", "level",
 * "distance", "sign", "interest") must be present, because their values are dereferenced without
 * null checks.
 */
public class HuoBanListAdapter extends BaseAdapterYY {
    private Context context;
    /**
     * Each map holds string fields such as "photo", "sex", "age", "nick", "level", "distance",
     * "logtime", "sign" and "interest".
     */
    private ArrayList<HashMap<String, String>> lists;

    public HuoBanListAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
        super();
        this.context = context;
        new AQuery(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huoban, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.age = (TextView) convertView.findViewById(R.id.age);
            holder.level = (TextView) convertView.findViewById(R.id.level);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.sign = (TextView) convertView.findViewById(R.id.sign);
            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.header_img);
            holder.linear_images = (LinearLayout) convertView.findViewById(R.id.linear_images);

            holder.linear_group = (LinearLayout) convertView.findViewById(R.id.linear_group);
            holder.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
            holder.group_img = (RoundAngleImageView) convertView.findViewById(R.id.group_img);
            holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
            holder.group_number = (TextView) convertView.findViewById(R.id.group_number);
            holder.group_more = (TextView) convertView.findViewById(R.id.group_more);
            holder.group_creat = (TextView) convertView.findViewById(R.id.group_creat);
            holder.group_address = (TextView) convertView.findViewById(R.id.group_address);
            holder.group_distance = (TextView) convertView.findViewById(R.id.group_distance);
            holder.group_sign = (TextView) convertView.findViewById(R.id.group_sign);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = lists.get(position);
        // An empty "photo" loads the app logo through Picasso instead, resized to 200 by 200 and
        // center-cropped, with the same logo as the placeholder and the error image.
        if (map.get("photo").length() > 0)
            loadImage(holder.image, map.get("photo"), R.drawable.default_avatar);
        else {
            Picasso.with(context).load(R.drawable.app_logo_blue)
                    .resize(200, 200).placeholder(R.drawable.app_logo_blue)
                    .centerCrop().error(R.drawable.app_logo_blue)
                    .into(holder.image);
        }
        // "1" sets the men icon, "2" the women icon and any other value no icon. In all three
        // cases an age that is empty or "0" shows as blank text.
        if (map.get("sex").equals("1")) {
            holder.age.setBackgroundResource(R.drawable.shape_age_circle);
            holder.age.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.small_men, 0, 0, 0);
            if (map.get("age").length() == 0 || map.get("age").equals("0"))
                holder.age.setText("");
            else
                holder.age.setText(map.get("age"));
        } else if (map.get("sex").equals("2")) {
            holder.age.setBackgroundResource(R.drawable.shape_age_circle);
            holder.age.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.small_women, 0, 0, 0);
            if (map.get("age").length() == 0 || map.get("age").equals("0"))
                holder.age.setText("");
            else
                holder.age.setText(map.get("age"));
        } else {
            holder.age.setBackgroundResource(R.drawable.shape_age_circle);
            holder.age.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (map.get("age").length() == 0 || map.get("age").equals("0"))
                holder.age.setText("");
            else
                holder.age.setText(map.get("age"));
        }
        // The badge is hidden only when there is no sex icon and the age is exactly "0". An empty
        // age with an unknown sex leaves a visible but empty badge.
        if ((!map.get("sex").equals("1")) && (!map.get("sex").equals("2"))
                && map.get("age").equals("0"))
            holder.age.setVisibility(View.GONE);
        else
            holder.age.setVisibility(View.VISIBLE);
        holder.title.setText(map.get("nick"));
        // The literal string "null" counts as missing and shows the default level text.
        if (map.get("level").length() == 0 || map.get("level").equals("null"))
            holder.level.setText("菜鸟");
        else
            holder.level.setText(map.get("level"));
        // The value is divided by 1000 and labelled in kilometres, so the input is taken as
        // metres. For example, "2500" becomes 2.5 before formatting. A non-numeric value makes
        // parseDouble throw.
        holder.distance.setText(CommonTool.getDoubleFormat(Double
                .parseDouble(map.get("distance")) / 1000) + "公里");
        holder.time.setText(map.get("logtime"));
        if (map.get("sign").length() == 0 || map.get("sign").equals("null"))
            holder.sign.setText("这个人很懒，什么都没写");
        else
            holder.sign.setText(map.get("sign"));
        // Interests are comma-separated keys, and each key that maps to a sport drawable adds one
        // icon.
        String s[] = CommonTool.strToArray(map.get("interest"), ",");
        // Cleared first because a recycled row still holds the icons from its previous item.
        holder.linear_images.removeAllViews();
        for (int i = 0; i < s.length; i++) {
            int sport = ShareData.getSportRes36(s[i]);
            // getSportRes36 returns -1 for keys with no icon, and those keys are skipped.
            if (sport != -1) {
                View v = LayoutInflater.from(context).inflate(
                        R.layout.view_sport_image, null);
                ImageView im = (ImageView) v.findViewById(R.id.im_sport);
                im.setImageDrawable(convertView.getResources().getDrawable(sport));
                holder.linear_images.addView(v);
            }
        }
        // The group block is hidden on every bind, so none of the group_ views are ever filled
        // here.
        holder.linear_group.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView age;
        TextView level;
        TextView distance;
        TextView time;
        TextView sign;
        RoundAngleImageView image;
        LinearLayout linear_images;

        LinearLayout linear_group;
        RelativeLayout relative;
        RoundAngleImageView group_img;
        TextView group_title;
        TextView group_number;
        TextView group_more;
        TextView group_creat;
        TextView group_address;
        TextView group_distance;
        TextView group_sign;
    }

}
