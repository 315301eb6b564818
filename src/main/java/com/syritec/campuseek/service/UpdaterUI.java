/*
 * Shows an app update dialog for an AppVersionBean and reacts to its buttons. The constructor sets
 * up a title-less window, loads the given layout or the default update layout, then binds the
 * views and one shared click listener. The download button hands the version to AppUpgradeService
 * and closes the dialog; the check box stores a "do not remind" choice in shared preferences; any
 * other registered view cancels. show(version) must be given a bean before the check box is used,
 * since the click handler reads it.
 */
package com.syritec.campuseek.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.campuseek.bean.AppVersionBean;
import com.syritec.campuseek.util.SharePreUtil;
import com.syritec.kaonaer.R;

import java.io.File;
import java.util.regex.Pattern;

public class UpdaterUI extends Dialog {

    public UpdaterUI(Context context, int layout) {
        super(context);
        // Assigned before init and before any click, because the click handler writes preferences
        // through mPreUtil.
        mContext = context;
        mPreUtil = new SharePreUtil(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // A layout of 0 selects the default update layout; a custom layout must provide the same
        // view ids that init looks up.
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(R.layout.dialog_update);
        }
        init();
    }

    private Context mContext;
    private SharePreUtil mPreUtil;

    private Pattern mPattern = Pattern.compile("([^/]+)\\.apk");
    private AppVersionBean mVersion;
    private ApkUpdate.UpdateListener mListener;

    private TextView mtxtUpdate;
    private TextView mtxtLength;
    private TextView mtxtTitle;
    private ProgressBar mProgressBar;
    private Button mbtnDownLoad;
    private Button mbtnCancel;
    private CheckedTextView mCheckedTextView;


    /**
     * Runs after setContentView, since findViewById only finds views of the content already set.
     */
    private void init() {
        mCheckedTextView = (CheckedTextView) findViewById(R.id.checkedTv);
        mtxtTitle = (TextView) findViewById(android.R.id.title);
        mtxtUpdate = (TextView) findViewById(android.R.id.text1);
        mtxtLength = (TextView) findViewById(android.R.id.text2);
        mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
        mbtnDownLoad = (Button) findViewById(android.R.id.button1);
        mbtnCancel = (Button) findViewById(android.R.id.button2);

        mbtnCancel.setOnClickListener(mClickListener);
        mbtnDownLoad.setOnClickListener(mClickListener);
        mCheckedTextView.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mbtnDownLoad) {
                startDownload();
            } else if (v == mCheckedTextView) {
                // Flips the checked state by hand because a CheckedTextView does not toggle itself
                // on click.
                if(mCheckedTextView.isChecked()){
                    mCheckedTextView.setChecked(false);
                }else{
                    mCheckedTextView.setChecked(true);
                }
                // Checked stores is_update 1 and the offered version code as the one to skip;
                // unchecked stores 0 and the stored current_version_code (default 1). no_show_time
                // is updated on every toggle.
                mPreUtil.setValue("is_update", mCheckedTextView.isChecked() ? 1 : 0);
                mPreUtil.setValue("no_update_version_code", mCheckedTextView.isChecked() ? mVersion.getAndroidVersion() : mPreUtil.getValue("current_version_code", 1));
                mPreUtil.setValue("no_show_time", System.currentTimeMillis());
            } else {
                cancel();
            }
        }
    };

    public void setUpdateListener(ApkUpdate.UpdateListener listener) {
        mListener = listener;
    }

    /**
     * A different bean hides progress and size and shows the download button again; calling while
     * the dialog is visible closes it instead of showing it, and the dialog is not shown over a
     * finishing Activity. The context must be an Activity for the cast.
     */
    public void show(AppVersionBean version) {
        if (version != mVersion) {
            mProgressBar.setVisibility(View.GONE);
            mtxtLength.setVisibility(View.GONE);
            mbtnDownLoad.setVisibility(View.VISIBLE);
        }

        mVersion = version;

        if (isShowing()) {
            dismiss();
        } else if(!((Activity)mContext).isFinishing()){
            show();
        }
        mtxtTitle.setText(getContext().getString(R.string.check_version_title));
        mtxtUpdate.setText(mVersion.getAndroidDesc());
    }



    /**
     * 启动服务下载APK
     *
     */
    private void startDownload() {
        Intent intent = new Intent(mContext, AppUpgradeService.class);
        intent.putExtra("appVersionBean", mVersion);
        mContext.startService(intent);
        dismiss();
    }

    /**
     * 安装APK文件
     * 
     * @param context
     * @param file: APK file
     */
    protected void installApk(Context context, File file) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
