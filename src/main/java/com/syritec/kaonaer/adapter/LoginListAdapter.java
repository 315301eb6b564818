/*
 * Lists saved accounts inside a PopupWindow, showing each phone number with its avatar or a
 * default icon. Each row's delete button asks for confirmation. On confirm, the account is removed
 * through UserConfigManager, the phone and password fields are cleared if they hold that number,
 * the entry is dropped from the list, the list is refreshed, and the popup is dismissed once the
 * list is empty. The popup, the two fields and the manager are passed in, and only this adapter's
 * delete path changes them.
 */
package com.syritec.kaonaer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.manager.UserConfigManager;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.StringUtil;

import java.util.List;

import xutils.BitmapUtils;

/**
 * 登录包含历史用户信息，用于显示信息
 */
public class LoginListAdapter extends BaseAdapter {

	private List<UserModel> userList;
	private Context context;
	private PopupWindow pw;
	private UserConfigManager dao;
	private EditText etPhone;
	private EditText etPsw;
	private BitmapUtils bitmapUtils;

	public LoginListAdapter(List<UserModel> userList, Context context, PopupWindow pw, UserConfigManager dao, EditText etPhone, EditText etPsw) {
		this.userList = userList;
		this.context = context;
		this.pw = pw;
		this.dao = dao;
		this.etPhone = etPhone;
		this.etPsw = etPsw;
		// The image loader used for avatars comes from BitmapHelp and is configured for head
		// portraits.
		this.bitmapUtils = BitmapHelp.getHeadPortrait(context);
	}

	@Override
	public int getCount() {
		// userList must be non-null. getItem and getItemId return null and 0, so rows are read
		// from userList directly.
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when there is nothing to recycle; otherwise its holder comes from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.login_select_item, null);
			holder = new ViewHolder();
			holder.ib_listview_item_delete = (ImageView) convertView.findViewById(R.id.ib_listview_item_delete);
			holder.iv_usericon = (ImageView) convertView.findViewById(R.id.iv_usericon);
			// The layout's own drawable is saved before any avatar is loaded, so recycled rows can
			// be set back to it.
			holder.defaultIcon = holder.iv_usericon.getDrawable();
			holder.tv_listview_item_number = (TextView) convertView.findViewById(R.id.tv_listview_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is attached on each bind, so the position it captures matches the row
		// being shown now.
		holder.ib_listview_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提醒");
				builder.setMessage("这将删除" + userList.get(position).cellphoneNum + "用户的所有信息");
				builder.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The account is deleted and the fields are compared before
						// userList.remove, because removal shifts later entries down and
						// get(position) would then return the next user.
						dao.delete(userList.get(position).cellphoneNum);
						String etStr = etPhone.getText().toString();
						// The inputs are cleared only when the phone field holds exactly the
						// deleted number, so a different number being typed is kept.
						if (StringUtil.notEmpty(etStr) && etStr.equals(userList.get(position).cellphoneNum)) {
							etPhone.setText("");
							etPsw.setText("");
						}
						userList.remove(position); // 删除数据
						notifyDataSetChanged(); // 刷新下ListView
						// Once the last account is deleted, the popup is closed, since it would
						// otherwise show nothing.
						if (userList.size() == 0) {
							pw.dismiss();
						}

					}
				});
				builder.setNegativeButton(context.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.show();
			}
		});
		holder.tv_listview_item_number.setText(userList.get(position).cellphoneNum);
		// A non-empty avatar is loaded asynchronously by the bitmap loader, and an empty one
		// restores the saved default drawable so a recycled row does not keep another user's
		// picture.
		if (StringUtil.notEmpty(userList.get(position).avatar)) {
			bitmapUtils.display(holder.iv_usericon, userList.get(position).avatar);
		} else {
			holder.iv_usericon.setImageDrawable(holder.defaultIcon);
		}
		return convertView;
	}

	class ViewHolder {
		// 用户列表删除按钮
		ImageView ib_listview_item_delete;
		// 用户头像
		ImageView iv_usericon;
		Drawable defaultIcon;
		TextView tv_listview_item_number;
	}
}
