package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base over a list of T. Subclasses write only getView and read mContext and mList.
 * mList is null until the first setList or addMoreData, so getList() == null means nothing was
 * ever loaded.
 */
public abstract class XsCustomerBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public XsCustomerBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Takes a copy of the list: callers keep appending to their own list and also hand the same
	 * items to addMoreData, so sharing the list would show those items twice.
	 */
	public void setList(List<T> list) {
		mList = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	public void addMoreData(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Empties the rows but keeps the list, so getList() stays non-null afterwards.
	 */
	public void cleanData() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
