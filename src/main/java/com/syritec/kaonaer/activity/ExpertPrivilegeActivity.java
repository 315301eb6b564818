/*
 * Asks a user whether to go through expert identity verification. Its views are built in onCreate,
 * and the base class hooks are left empty. The verify image opens IdentityAuthenticationActivity1
 * and closes this screen, and the reject text closes it too.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;

public class ExpertPrivilegeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView attestationIv;
    private TextView rejectIv;

    /**
     * Read from the launching intent, false when absent; when true, rejecting opens MainActivity
     * through lauchSelf before closing, so a user coming from registration lands on the main
     * screen.
     */
    private boolean isRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_privilege_activity);

        attestationIv = (ImageView) findViewById(R.id.attestation_iv);
        rejectIv = (TextView) findViewById(R.id.reject_iv);

        attestationIv.setOnClickListener(this);
        rejectIv.setOnClickListener(this);

        isRegister = getIntent().getBooleanExtra("isRegister", false);
    }

    @Override
    protected void settingInfo() {

    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {

    }

    @Override
    protected void initCustomData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attestation_iv:
                startActivity(new Intent(this, IdentityAuthenticationActivity1.class));
                finish();
                break;
            case R.id.reject_iv:
                if (isRegister) {
                    MainActivity.lauchSelf(mContext);
                    finish();
                } else {
                    finish();
                }

                break;

            default:
                break;
        }
    }


}
