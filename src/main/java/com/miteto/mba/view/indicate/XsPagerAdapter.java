package com.miteto.mba.view.indicate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over ready-made page Views. setDatas adopts a new list; every page then counts as changed,
 * so the pager drops the old views and adds the new ones.
 */
public class XsPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews;

	public XsPagerAdapter(Context context, ArrayList<View> views) {
		this.mViews = views;
	}

	public void setDatas(ArrayList<View> views) {
		this.mViews = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
