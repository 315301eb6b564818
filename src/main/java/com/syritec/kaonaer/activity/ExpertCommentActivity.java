/*
 * Lets a user leave a comment for an expert. settingInfo takes the target from the launching
 * intent, either an expertId string or a serialized ExperBean. The submit button runs validateData
 * and, only if it passes, commentAnother sends the text with no cache. A successful operation
 * result returns RESULT_OK to the caller and closes the screen.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.XsEditTextWithCount;

/**
 * 名家点评 留言页面
 *
 */
public class ExpertCommentActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
    private XsEditTextWithCount contentEt = null;
    private Button submitBt = null;
    private String expertId;
    private ExperBean experBean;

    @Override
    protected void settingInfo() {
        globalTitleView.setTitle("我要留言");
        globalTitleView.setBackVisible(true);
        expertId = getIntent().getStringExtra("expertId");
        experBean = (ExperBean) getIntent().getSerializableExtra("experBean");
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_expertcomment);
        contentEt = (XsEditTextWithCount) contentLayout.findViewById(R.id.contentEt);
        submitBt = (Button) contentLayout.findViewById(R.id.submitBt);
        submitBt.setOnClickListener(this);
    }

    @Override
    protected void initCustomData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBt:
                if (validateData())
                    commentAnother(contentEt.getInputContent());
                break;

            default:
                break;
        }
    }

    /**
     * Returns false and shows a toast when the input is null or empty; text made only of spaces is
     * not empty to TextUtils.isEmpty and passes.
     */
    public boolean validateData() {
        boolean result = true;
        String feedback = contentEt.getInputContent();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showToast(mContext, "说一句话吧", true);
            result = false;
        }
        return result;
    }

    /**
     * 点评名家
     *
     * @param content
     */
    private void commentAnother(String content) {
        // Target id precedence: "-1" when nothing was passed, experBean.sid when a bean was
        // passed, and expertId over both when it is non-empty; a bean sid of 7 with expertId 9
        // sends 9.
        String eid = "-1";
        if (experBean != null) {
            eid = experBean.sid;
        }
        if (!StringUtil.isNullOrEmpty(expertId)) {
            eid = expertId;
        }
        // Reads KaowenAppLication.user.sid directly, so this screen expects a logged-in user.
        RequestService.Request request = RequestBuilderUtil.commentAnother(KaowenAppLication.user.sid, eid, content);
        RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

            @Override
            public void onSuccess(String content) {
                boolean result = CommonService.getInstance().getOperateResult(content);
                // When the server reports failure nothing is shown and the screen stays open for
                // another try.
                if (result) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        }, RequestService.CACHE_TYPE_NOCACHE);
    }
}
