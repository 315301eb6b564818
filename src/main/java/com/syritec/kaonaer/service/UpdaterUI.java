/*
 * Shows an update prompt for an AppVersionBean and acts on the user's choice: download, cancel, or
 * a check mark that turns future prompts off. The constructor inflates the layout and init() binds
 * the views and one shared click listener, so show(version) must be called before any click.
 * Download hands the bean to AppUpgradeService through an Intent. The check mark writes the
 * "is_update", "no_update_version_code" and "no_show_time" keys through SharePreUtil.
 */
package com.syritec.kaonaer.service;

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

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.util.SharePreUtil;

import java.io.File;
import java.util.regex.Pattern;

public class UpdaterUI extends Dialog {

    private Context             mContext;
    private Button              mbtnCancel;
    private Button              mbtnDownLoad;
    private AppVersionBean      mVersion;
    private Pattern             mPattern = Pattern.compile("([^\\/]+)\\.apk");
    private CheckedTextView     mCheckedTextView;
    private TextView            mtxtTitle;
    private TextView            mtxtUpdate;
    private TextView            mtxtLength;
    private ProgressBar         mProgressBar;
    private ApkUpdate.UpdateListener mListener;
    private SharePreUtil mPreUtil;
    /**
     * Passing 0 as layoutRes selects R.layout.dialog_update; any other layout must contain every
     * view id that init() looks up.
     */
    public UpdaterUI(Context context, int layoutRes) {
        super(context);
        mContext = context;
        mPreUtil=new SharePreUtil(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default dialog window background with an empty drawable, so only the
        // layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        if (layoutRes != 0) {
            setContentView(layoutRes);
        } else {
            setContentView(R.layout.dialog_update);
        }

        init();
    }

    /**
     * The cast views are not null-checked, so a layout missing checkedTv, button1 or button2 fails
     * here with a NullPointerException.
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
    
    public void setUpdateListener(ApkUpdate.UpdateListener listener) {
    	mListener = listener;
    }
    
    /**
     * A single listener serves all three views and tells them apart by reference; any other
     * clicked view cancels the dialog.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view == mbtnDownLoad) {
                startDownload();
            } else if(view==mCheckedTextView){
            	if(mCheckedTextView.isChecked()){
            		mCheckedTextView.setChecked(false);
            	}else{
            		mCheckedTextView.setChecked(true);
            	}
				mPreUtil.setValue("is_update", (mCheckedTextView.isChecked()?1:0));
				// When checked, this stores the offered version as the one to skip; when
				// unchecked, it stores the saved "current_version_code", which defaults to 1.
				mPreUtil.setValue("no_update_version_code", (mCheckedTextView.isChecked()?mVersion.getAndroidVersion():mPreUtil.getValue("current_version_code", 1)));
				mPreUtil.setValue("no_show_time", System.currentTimeMillis());
            } else {
                cancel();
            }
          
        }
    };

    public void show(AppVersionBean version) {
        // Views are reset only when a different bean object arrives (a reference comparison), so
        // showing the same bean again keeps the current progress state.
        if(version != mVersion){
            mProgressBar.setVisibility(View.GONE);
            mtxtLength.setVisibility(View.GONE);
            mbtnDownLoad.setVisibility(View.VISIBLE);
        }
    	mVersion = version;
    	// If the dialog is already showing, this call dismisses it, but the title and description
    	// are still set below.
    	if (this.isShowing()) {
    	    this.dismiss();
    	} else {
    	    // mContext must be an Activity or this cast throws; the isFinishing check avoids
    	    // attaching a window to an Activity that is closing.
    	    if (!((Activity) mContext).isFinishing())
    	        this.show();
    	}

        mtxtTitle.setText(getContext().getString(R.string.check_version_title));
        mtxtUpdate.setText(mVersion.getAndroidDesc());
	}
    private void startDownload() {
    	Intent it = new Intent(mContext, AppUpgradeService.class);
		// The bean passes as an Intent extra, so AppVersionBean must be Serializable or
		// Parcelable.
		it.putExtra("appVersionBean", mVersion);
		mContext.startService(it);
		dismiss();
	}
    protected void installApk(Context context, File file) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
