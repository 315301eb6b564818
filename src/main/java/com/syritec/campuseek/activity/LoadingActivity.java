/*
 * Splash screen that waits briefly and then opens the next screen based on the stored user. It
 * goes to login when no user exists, to the guide or phone binding when either flag equals 2, and
 * otherwise to the main screen. It then always finishes itself.
 */
package com.syritec.campuseek.activity;

import android.os.Bundle;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.BaseActivity;
import com.syritec.kaonaer.R;

/**
 * 加载界面
 *
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void settingInfo() {
        // Full-screen mode with a back-press alert, set before the layout is built.
        super.supportFullScreen = true;
        super.supportBackAlert = true;
        titleName = "欢迎界面";
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_loading);
        jump();
    }

    private void jump() {
        // Every branch finishes this activity, so pressing back on the next screen does not return
        // to the splash.
        this.dosomethingDelay(2, new MyDelay() {
            @Override
            public void doNow() {
                if (KaowenAppLication.user == null) {
                    LoginActivity.lauch(LoadingActivity.this);
                    LoadingActivity.this.finish();
                } else {
                    // The guide check comes before the phone check, so a user with both flags at 2
                    // sees the guide first.
                    if (KaowenAppLication.user.finishGuidBranch == 2) {
                        Guide2Activyty.lauch(mContext);
                        LoadingActivity.this.finish();
                    } else {
                        if (KaowenAppLication.user.finishPhone == 2) {
                            BindCellphoneActivity.lauch(mContext, "");
                            LoadingActivity.this.finish();
                        } else {
                            MainActivity.lauchSelf(mContext);
                            LoadingActivity.this.finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initCustomData() {
    }
}
