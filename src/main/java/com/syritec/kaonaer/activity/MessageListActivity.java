/*
 * Shows the stored MessageBean rows, newest first, as title, time and content. A tap opens a post
 * or a web page, depending on the message type. The rows are read from mDb once in initCustomData,
 * so messages saved while the screen is open appear only when it is opened again.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.MessageBean;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.NormalEmptyView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：JpushReceiver 收到推送时存入本地数据库的通知，最新的在前
 */
public class MessageListActivity extends ShowTitleAndBackActivity {

	private ListView mMessageLv = null;
	private NormalEmptyView empty = null;
	private MyAdapter mAdapter = null;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "消息";
		globalTitleView.setTitle("消息");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_message_list);
		mMessageLv = (ListView) contentLayout.findViewById(R.id.messageLv);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		mMessageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is cast to MessageBean because the adapter holds only MessageBean rows.
				MessageBean bean = (MessageBean) mAdapter.getItem(position);
				// Same targets as opening the notification (JpushReceiver): type 1 is a post and
				// type 3 a web page; the other types open nothing.
				if (!StringUtil.notEmpty(bean.getTypeData())) {
					// This check comes before the type check, so a type "1" or "3" message with
					// empty data opens nothing.
					return;
				}
				if ("1".equals(bean.getType())) {
					BbsDetailActivity.lauchSelf(mContext, bean.getTypeData());
				} else if ("3".equals(bean.getType())) {
					WebViewActivity.lauchSelf(mContext, bean.getTypeData());
				}
			}
		});
	}

	@Override
	protected void initCustomData() {
		mAdapter = new MyAdapter(mContext);
		mMessageLv.setAdapter(mAdapter);
		// findAll may give null as well as an empty list, and both cases take the empty branch.
		List<MessageBean> list = mDb.findAll(MessageBean.class);
		// On this path setList is never called, so the adapter stays with no rows.
		if (list == null || list.size() == 0) {
			setEmpty(empty, mMessageLv);
			return;
		}
		// Rows get increasing ids as they are saved, so the highest id is the newest.
		Collections.sort(list, new Comparator<MessageBean>() {
			@Override
			public int compare(MessageBean lhs, MessageBean rhs) {
				// Subtracting sorts by id, highest first. For example, ids 3, 7 and 5 come out as
				// 7, 5, 3.
				return rhs.getId() - lhs.getId();
			}
		});
		setHasData(empty, mMessageLv);
		mAdapter.setList(list);
	}

	private class MyAdapter extends XsCustomerBaseAdapter<MessageBean> {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_message, null);
				holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Time is shown as stored, with no formatting here.
			MessageBean bean = mList.get(position);
			holder.titleTv.setText(bean.getTitle());
			holder.timeTv.setText(bean.getTime());
			holder.contentTv.setText(bean.getContent());
			return convertView;
		}

		class ViewHolder {
			TextView titleTv;
			TextView timeTv;
			TextView contentTv;
		}
	}
}
