/*
 * Lists the image paths in the media store in a grid and returns the tapped one as the LOCAL_PHOTO
 * extra with RESULT_OK. initCustomView finds the grid and the empty view and sets the click
 * handler. initCustomData then fills the adapter from queryPhotos, so it relies on those views
 * already being found. Thumbnails load through the shared Universal Image Loader, and
 * initCustomData makes sure that loader is configured.
 */
package com.syritec.kaonaer.util.localphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.util.localphoto.util.CheckImageLoaderConfiguration;
import com.syritec.kaonaer.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片：手机里的图片（最新的在前），点一张返回它的路径（extra "LocalPhoto"）
 */
public class SelectLocalPhotoActivity extends ShowTitleAndBackActivity {

	private static final String LOCAL_PHOTO = "LocalPhoto";

	private GridView mPhotoGv = null;
	private NormalEmptyView empty = null;
	private PhotoAdapter mAdapter = null;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "选择图片";
		globalTitleView.setTitle("选择图片");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_select_local_photo);
		mPhotoGv = (GridView) contentLayout.findViewById(R.id.photoGv);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		mPhotoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes the adapter's list directly, which is the same list that
				// initCustomData set.
				data.putExtra(LOCAL_PHOTO, mAdapter.getList().get(position));
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initCustomData() {
		// The thumbnails go through the Universal Image Loader, configured here when nothing has
		// configured it yet.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getApplicationContext());
		mAdapter = new PhotoAdapter(mContext);
		mPhotoGv.setAdapter(mAdapter);
		List<String> paths = queryPhotos();
		// An empty result, which a null cursor also produces, shows the empty view instead of the
		// grid.
		if (paths.size() == 0) {
			setEmpty(empty, mPhotoGv);
		} else {
			setHasData(empty, mPhotoGv);
			mAdapter.setList(paths);
		}
	}

	/**
	 * File paths of the images in the media store, newest first.
	 */
	private List<String> queryPhotos() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return paths;
		}
		try {
			// The DATA column holds each image's file path.
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				// Rows without a path are skipped.
				if (path != null) {
					paths.add(path);
				}
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		return paths;
	}

	private class PhotoAdapter extends XsCustomerBaseAdapter<String> {

		public PhotoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView photoIv;
			// A recycled row view is reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_local_photo, null);
			}
			photoIv = (ImageView) convertView.findViewById(R.id.photoIv);
			ImageLoader.getInstance().displayImage("file://" + mList.get(position), photoIv);
			return convertView;
		}
	}
}
