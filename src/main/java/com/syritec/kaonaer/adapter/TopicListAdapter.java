package com.syritec.kaonaer.adapter;

import android.app.Activity;

/**
 * Topic feed rows. The rows are the forum rows of BbsAdapter (AllTopicFragment reads the post
 * from the like_tv tag that BbsAdapter sets), so this only names that adapter for the topic
 * screens.
 */
public class TopicListAdapter extends BbsAdapter {

	public TopicListAdapter(Activity context) {
		super(context);
	}
}
