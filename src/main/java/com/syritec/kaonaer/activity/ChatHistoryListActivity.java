/*
 * Lists the chat SDK's conversations, one row per conversation showing its key and an unread
 * badge, and opens ChatActivity for the tapped one. initCustomView sets up the list and its click
 * handler, and initCustomData attaches an empty adapter. onResume then fills the adapter, so
 * loadConversations relies on initCustomData having run before the first onResume. The adapter's
 * list is the one snapshot used both to draw rows and to resolve taps, so a tapped position always
 * matches the row that was shown.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问答记录：环信里的聊天会话，点击进入聊天
 */
public class ChatHistoryListActivity extends ShowTitleAndBackActivity {

	private ListView mChatLv = null;
	private NormalEmptyView empty = null;
	private MyAdapter mAdapter = null;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "问答记录";
		globalTitleView.setTitle("问答记录");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_chat_history);
		mChatLv = (ListView) contentLayout.findViewById(R.id.chatLv);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		mChatLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The conversation is keyed by the other side's chat user name, which is the uId.
				Map.Entry<String, EMConversation> item = mAdapter.getList().get(position);
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", item.getKey());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initCustomData() {
		mAdapter = new MyAdapter(mContext);
		mChatLv.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each return, so the unread counts read after a chat are current.
		loadConversations();
	}

	private void loadConversations() {
		// The map's entries are copied into a list so rows can be indexed by position. Row order
		// follows the map's iteration order, and changes the SDK makes later are not seen until
		// the next onResume.
		List<Map.Entry<String, EMConversation>> conversations = new ArrayList<Map.Entry<String, EMConversation>>(
				EMChatManager.getInstance().getAllConversations().entrySet());
		if (conversations.size() == 0) {
			setEmpty(empty, mChatLv);
		} else {
			setHasData(empty, mChatLv);
		}
		// The list is passed even when it is empty, so rows left over from an earlier visit are
		// replaced.
		mAdapter.setList(conversations);
	}

	private class MyAdapter extends XsCustomerBaseAdapter<Map.Entry<String, EMConversation>> {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's views are looked up once and kept in the tag, so recycled rows skip
			// findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_chat_history, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
				holder.unreadTv = (TextView) convertView.findViewById(R.id.unreadTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map.Entry<String, EMConversation> item = mList.get(position);
			holder.nameTv.setText(item.getKey());
			int unread = item.getValue().getUnreadMsgCount();
			// Both branches set visibility because rows are recycled. A row reused from one that
			// showed 3 unread would otherwise keep its "3" badge when the new conversation has
			// none.
			if (unread > 0) {
				holder.unreadTv.setVisibility(View.VISIBLE);
				// The count is turned into a String first, because TextView.setText(int) would
				// read the number as a resource id.
				holder.unreadTv.setText(unread + "");
			} else {
				holder.unreadTv.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameTv;
			TextView unreadTv;
		}
	}
}
