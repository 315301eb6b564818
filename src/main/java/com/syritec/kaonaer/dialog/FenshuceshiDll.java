/*
 * Dialog that inflates act_fenshucs and fills its title bar with the test_mn_fenshu string and a
 * back icon that closes the dialog.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;

/**
 *  分数测试大学Dialog
 */
public class FenshuceshiDll extends com.syritec.kaonaer.base.BaseDialog{
	private Context aContrext = null;
	public FenshuceshiDll(Context context) {
		super(context);
		aContrext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fenshucs);
		TextView tt = (TextView)findViewById(R.id.titleTv);
		tt.setText(R.string.test_mn_fenshu);
		ImageView iv = (ImageView)findViewById(R.id.leftIv);
		iv.setImageResource(R.drawable.sel_system_back);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		// titleName is a field inherited from the base dialog; it is set after the views here have
		// already been filled.
		titleName = "分数测学校";
	}
}
