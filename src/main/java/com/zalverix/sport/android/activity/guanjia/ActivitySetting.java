/*
 * The settings hub: initUI sets the layout and prebuilds a logout dialog, onResume relabels the
 * password row from the "bind" preference, and most of the click handlers just open a sub-screen.
 * Logging out goes through the SDK's logout call. On success the "islogin" preference is set to
 * "0", RESULT_OK is set and the screen finishes. loginout runs this from a confirm AlertDialog on
 * a new thread. The prebuilt dialog's OK button runs the same sequence directly, but nothing in
 * this class shows that dialog.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LSInputPhoneActivity;
import com.zalverix.sport.android.activity.wo.ActivityPersonInfo;
import com.zalverix.sport.android.view.AlertDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.APPContext;

public class ActivitySetting extends BaseActivityWithBack {

    /**
     * Built once in InitDialog; its two buttons either dismiss it or log out.
     */
    private Dialog LoginOutDialog;

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_setting);
        aq.id(R.id.tv_title).text("设置");

        InitDialog();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so the label is refreshed after returning from a sub-screen.
        // A "bind" value of "0" labels the row as phone binding, and any other value labels it as
        // password change.
        if (getPreferences("bind").equals("0")) {

            ((TextView) findViewById(R.id.modifypwd)).setText("绑定手机");
        } else {

            ((TextView) findViewById(R.id.modifypwd)).setText("修改密码");
        }

        super.onResume();
    }

    @Override
    public void regUIEvent() {

    }

    //目标设置
    public void Mubiao(View v) {
        startActivityByClass(ActivitySetMubiao.class);
    }

    //更多
    public void More(View v) {
        startActivityByClass(ActivitySetMore.class);
    }

    //提醒设置
    public void Remind(View v) {
        startActivityByClass(ActivitySetReminds.class);
    }

    public void Msg(View v) {
        startActivityByClass(ActivitySetMsg.class);
    }

    //修改密码
    public void ChangePwd(View v) {
        // Uses the same "bind" test as onResume, so the row's label and its destination always
        // match. "0" opens phone entry with isDSF set to true.
        if (getPreferences("bind").equals("0")) {
            Intent intent = new Intent(this, LSInputPhoneActivity.class);
            intent.putExtra("isDSF", true);
            startActivity(intent);
        } else {
            startActivityByClass(ActivitySetChangePwd.class);
        }

    }

    //意见反馈
    public void Feedback(View v) {
        startActivityByClass(ActivitySetFeedback.class);
    }

    //关于我们
    public void About(View v) {
        startActivityByClass(ActivitySetAboutUs.class);
    }

    //黑名单
    public void black(View v) {
        startActivityByClass(ActivitySetConceal.class);
    }

    //个人资料
    public void Info(View v) {
        startActivityByClass(ActivityPersonInfo.class);
    }

    //注销
    public void loginout(View v) {
        new AlertDialog(this).builder().setTitle("提示").setMsg("确定退出跃跃？")
                .setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // The logout call is started on a separate thread, and the catch swallows
                        // anything it throws. onProgress and onError are empty, so on failure the
                        // screen stays open and no message appears.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    //调用sdk logout方法
                                    APPContext.getInstance().logout(new EMCallBack() {

                                        @Override
                                        public void onSuccess() {

                                            // The flag is written before finish. RESULT_OK reaches
                                            // a caller only if that caller started this screen for
                                            // a result.
                                            savePreferences("islogin", "0");

                                            setResult(RESULT_OK);
                                            finish();

                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }

                                        @Override
                                        public void onError(int i, String s) {

                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        }).start();


                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        }).show();
    }

    public void InitDialog() {
        // 设置Dialog
        LoginOutDialog = new Dialog(this, R.style.dialog_style);
        LoginOutDialog.setContentView(R.layout.dialog_for_loginout);
        LoginOutDialog.setCanceledOnTouchOutside(false);
        // 确认按钮
        Button ok = (Button) LoginOutDialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                //调用sdk logout方法
                APPContext.getInstance().logout(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        LoginOutDialog.dismiss();
                        savePreferences("islogin", "0");

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onProgress(int i, String s) {


                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        });
        // 取消按钮
        Button cancel = (Button) LoginOutDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOutDialog.dismiss();
            }
        });
    }

}
