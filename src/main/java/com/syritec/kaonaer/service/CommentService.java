/*
 * Parses the comment-list reply into UserCommentBean objects after BaseService checks the common
 * reply fields. getInstance creates one instance on first use and then returns that same one, so
 * the last parse status is shared by every caller.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.UserCommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论（getCommentedList）
 */
public class CommentService extends BaseService {
	private static CommentService instance;

	private CommentService() {
	}

	public static CommentService getInstance() {
		if (instance == null) {
			instance = new CommentService();
		}
		return instance;
	}

	/**
	 * 评论列表 data.comments[]。返回不成功、缺少某一层或数组为空时返回 null。
	 */
	public List<UserCommentBean> getUserCommentBean(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject data = jsonObject.optJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONArray comments = data.optJSONArray("comments");
			// An empty array is handled like a missing one, so the caller gets null when there are
			// no comments.
			if (comments == null || comments.length() <= 0) {
				return null;
			}
			List<UserCommentBean> list = new ArrayList<UserCommentBean>();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject object = comments.optJSONObject(i);
				// Entries that are not objects are skipped.
				if (object != null) {
					list.add(UserCommentBean.createFromJson(object));
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
