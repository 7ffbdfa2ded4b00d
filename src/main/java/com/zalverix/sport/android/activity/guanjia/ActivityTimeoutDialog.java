/*
 * A full-screen activity reuses the alert-dialog layout to show a rest reminder after more than 30
 * minutes of phone use. regUIEvent fills in the title and message, hides the negative button and
 * shows the positive one. Tapping that button finishes the activity.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

public class ActivityTimeoutDialog extends BaseActivityWithBack {

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.view_alertdialog_notify);
    }

    @Override
    public void regUIEvent() {
        aq.id(R.id.txt_title).text("提醒");
        // 内容
        aq.id(R.id.txt_msg).text("您当前使用手机已超过30分钟，请休息一下吧!");

        // Only one button is kept, so the only way to close from the layout is acknowledging,
        // which finishes the activity.
        aq.id(R.id.btn_neg).visibility(View.GONE);

        aq.id(R.id.btn_pos).visibility(View.VISIBLE);

        // 设置确定按钮的text
        aq.id(R.id.btn_pos).text("知道了");

        // 按钮回调
        aq.id(R.id.btn_pos).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
