/*
 * Shows a dialog with a message and a single confirm button, sized from the screen dimensions held
 * in KaowenAppLication. The constructor sets the layout, sizes the window, finds the title and
 * button, and makes the button run the optional BtnOKListener before dismissing. setView replaces
 * the message area's content with a view supplied by the caller.
 */
package com.syritec.campuseek.view;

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

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.util.SharePreUtil;
import com.syritec.kaonaer.R;

public class XSNewDialog extends Dialog {

	/**
	 * The click handler reads this field when the click happens, so a listener set after
	 * construction still takes effect.
	 */
	public void setBtnOklistener(BtnOKListener btnOklistener) {
		this.btnOklistener = btnOklistener;
	}

	private TextView tv_title;
	private Button sureBt;
	private Context mContext;
	private BtnOKListener btnOklistener;

	private SharePreUtil sharedPreferences;

	public XSNewDialog(Context context, String message, float heightRate) {
		super(context, R.style.xs_dialog);
		setCancelable(true);
		setContentView(R.layout.layout_xsnewdialog);
		mContext = context;

		sharedPreferences = new SharePreUtil(mContext);

		// 补救
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is four fifths of the screen width; WIDTH 1080 gives 864.
		lp.width = KaowenAppLication.WIDTH * 4 / 5;
		// heightRate is a fraction of the screen height; 0.4 with HEIGHT 1000 gives 400.
		lp.height = (int) (KaowenAppLication.HEIGHT * heightRate);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		window.setAttributes(lp);

		// This must run after setContentView so that findViewById can find the views, and before
		// tv_title and sureBt are used below.
		buildView();

		tv_title.setText(message);

		sureBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no listener the button only closes the dialog; otherwise clickOk runs first
				// and then the dialog closes.
				if (null == btnOklistener) {
					dismiss();
				} else {
					btnOklistener.clickOk();
					dismiss();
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
		// Whatever the message area held is removed, so repeated calls replace the content; the
		// method returns this so calls can be chained.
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
