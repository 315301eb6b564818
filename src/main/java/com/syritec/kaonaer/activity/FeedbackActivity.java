/*
 * Collects written feedback and submits it. settingInfo sets titleName, and initCustomView then
 * applies it to the title bar, so titleName has to be set before initCustomView reads it. A click
 * that passes validateData sends the text with the user's sid and no cache.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.XsEditTextWithCount;

public class FeedbackActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
    private XsEditTextWithCount contentEt = null;
    private Button submitBt = null;

    /**
     * 跳入当前界面
     *
     * @param context
     */
    public static void lauchSelf(Context context) {
        // Static entry point for other screens; it needs only a Context and passes no extras.
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void settingInfo() {
        titleName = "意见反馈";
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_feedback);
        globalTitleView.setTitle(titleName);
        globalTitleView.setBackVisible(true);
        contentEt = (XsEditTextWithCount) contentLayout.findViewById(R.id.contentEt);
        submitBt = (Button) contentLayout.findViewById(R.id.submitBt);
        submitBt.setOnClickListener(this);
    }


    @Override
    protected void initCustomData() {
    }

    @Override
    public void onClick(View v) {
        // There is no view id check: every click this listener receives submits, and only submitBt
        // registers it.
        if (validateData()) {
            RequestService.Request request = RequestBuilderUtil.getFeedBackRequest(contentEt.getInputContent(),
                    KaowenAppLication.user.sid);
            RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

                @Override
                public void onCacheLoaded(String content) {
                }

                @Override
                public void onSuccess(String content) {
                    boolean result = CommonService.getInstance().getOperateResult(content);
                    if (result) {
                        // getMsg is read after getOperateResult has parsed the response, so the
                        // toast shows this response's message before the screen closes.
                        ToastUtil.showToast(mContext, CommonService.getInstance().getMsg());
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    // Shows the fixed network error string instead of errMsg.
                    ToastUtil.showToast(mContext, R.string.network_error);
                }
            }, RequestService.CACHE_TYPE_NOCACHE);
        }
    }

    public boolean validateData() {
        boolean result = true;
        String feedback = contentEt.getInputContent();
        // Null or empty input is refused with a toast; text made only of spaces passes.
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showToast(mContext, "请填写意见", true);
            result = false;
        }
        return result;
    }
}
