/*
 * A dialog, centred horizontally, with a title, a replaceable message area and one OK button,
 * sized from the screen dimensions held by the application class. The constructor sets the content
 * view before buildView looks up the title and button, and setView swaps in the caller's content
 * afterwards. The OK button runs any registered listener and then dismisses the dialog.
 */
package com.syritec.kaonaer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.util.SharePreUtil;

public class XSNewDialog extends Dialog {
	private BtnOKListener btnOklistener;
	private Context mContext;
	private SharePreUtil sharedPreferences;
	public void setBtnOklistener(BtnOKListener btnOklistener) {
		this.btnOklistener = btnOklistener;
	}
	private Button sureBt;
	private TextView tv_title;

	public XSNewDialog(Context context, String title, float heightRate) {
		super(context, R.style.xs_dialog);
		setCancelable(true);
		setContentView(R.layout.layout_xsnewdialog);
		mContext = context;

		sharedPreferences = new SharePreUtil(mContext);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Multiplying before dividing keeps integer precision. For example, 1080 * 4 = 4320, and
		// 4320 / 5 = 864 pixels wide.
		lp.width = (KaowenAppLication.WIDTH * 4 / 5);
		// heightRate is a fraction of the screen height, truncated, e.g. 0.5 of 1920 gives 960.
		lp.height = (int) (KaowenAppLication.HEIGHT * heightRate);
		lp.gravity = Gravity.CENTER_HORIZONTAL ;

		window.setAttributes(lp);
		buildView();
		tv_title.setText(title);
		sureBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed whether or not a listener is set; when one is set,
				// clickOk runs first.
				if (btnOklistener == null) {
					XSNewDialog.this.dismiss();
				} else {
					btnOklistener.clickOk();
					XSNewDialog.this.dismiss();
				}
			}
		});
	}
	private void buildView() {
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		sureBt = (Button) findViewById(R.id.sureBt);
	}

	public XSNewDialog setView(View view) {
		ViewGroup messageLayout = (ViewGroup) findViewById(R.id.messageLl);
		// Earlier content is removed so that repeated calls replace it rather than stack, and the
		// dialog is returned so calls can be chained.
		messageLayout.removeAllViews();
		LinearLayout.LayoutParams layoutParamsFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageLayout.addView(view, layoutParamsFW);
		return this;
	}
	public interface BtnOKListener {
		void clickOk();
	}
}
