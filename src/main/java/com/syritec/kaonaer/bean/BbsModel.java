/*
 * Holds one forum post together with its author's profile fields. A post is either parsed from a
 * server JSON object by createFromJson or created locally by the newPublis factories while it is
 * still being published. createFromJson splits the comma-separated image string into uploadPicUrls
 * through createUrls. A local post has sid PUBLISHING ("-2") instead of a server id; PUBLISHFAILED
 * ("-3") is the other reserved sid value. clearNull replaces a head image URL that holds the text
 * "null" with an empty string.
 */
package com.syritec.kaonaer.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syritec.kaonaer.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class BbsModel extends BaseModel {
    public final static String PUBLISHING = "-2";
    public final static String PUBLISHFAILED = "-3";

    public String topicId = "";
    public String title = "";
    /**
     * 内容
     */
    public String postDetail = "";

    /**
     * 文章日期
     */
    public String postDate = "";
    /**
     * 评论数
     */
    public int commentCount = 0;
    /**
     * 上传的图片url
     */
    public ArrayList<String> uploadPicUrls = new ArrayList<String>();
    public int likeCount = 0;
    public boolean hasLiked = false;
    /***
     * 文章图片地址
     */
    public String postPicUrls = "";

    public String headImgUrl = ""; // 用户头像地址
    public String uId = "";
    public String nickName = "";
    public String userTypeId = "";

    public String company = ""; // 公司
    /**
     * Only newPublis(Bitmap) sets this; posts read from JSON leave it null.
     */
    public Bitmap mBitmap = null;
    public String job = "";// 职位
    public String createTimeStr = "";
    public PublishBbsModel pps = null;

    public static BbsModel createFromJson(JSONObject json) {
        BbsModel ad = new BbsModel();
        ad.sid = json.optString("id");
        ad.topicId = json.optString("topicId");
        ad.postDetail = json.optString("content");
        ad.postDate = json.optString("createTime");
        ad.createTimeStr = json.optString("createTimeStr");
        ad.commentCount = json.optInt("commentCount");
        ad.likeCount = json.optInt("likeCount");
        // Only attitudeStatus 1 counts as liked; any other value, including a missing key (read as
        // 0), gives false.
        ad.hasLiked = (1 == json.optInt("attitudeStatus"));
        ad.postPicUrls = json.optString("postImgUrls");
        // When postImgUrls is empty, the default empty list stays. Otherwise createUrls replaces
        // it and can return null if StringUtil.notEmpty rejects the text.
        if (!TextUtils.isEmpty(ad.postPicUrls)) {
            ad.uploadPicUrls = createUrls(ad.postPicUrls);
        }
        ad.headImgUrl = json.optString("headImgUrl");
        ad.uId = json.optString("uId");
        ad.nickName = json.optString("nickName");
        ad.userTypeId = json.optString("userTypeId");
        // The JSON role tags fill company (roleTag1) and job (roleTag2).
        ad.company = json.optString("roleTag1");
        ad.job = json.optString("roleTag2");

        return ad;
    }

    public static BbsModel newPublis(ArrayList<String> paths) {
        BbsModel ad = new BbsModel();
        ad.sid = PUBLISHING;
        ad.likeCount = 0;
        ad.commentCount = 0;
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // in this model.
        ad.uploadPicUrls = paths;
        return ad;
    }

    public static BbsModel newPublis(Bitmap paths) {
        BbsModel ad = new BbsModel();
        ad.sid = PUBLISHING;
        ad.likeCount = 0;
        ad.commentCount = 0;
        ad.mBitmap = paths;
        return ad;
    }

    public static BbsModel newPublis() {
        BbsModel ad = new BbsModel();
        ad.sid = PUBLISHING;
        ad.likeCount = 0;
        ad.commentCount = 0;
        return ad;
    }

    /**
     * Splits on commas, so "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]. Returns null when
     * StringUtil.notEmpty rejects the input.
     */
    public static ArrayList<String> createUrls(String murl) {
        ArrayList<String> urls = null;
        if (StringUtil.notEmpty(murl)) {
            urls = new ArrayList<String>();
            String[] imgs = murl.split(",");
            if (imgs != null && imgs.length > 0) {

                for (int i = 0; i < imgs.length; i++) {
                    urls.add(imgs[i]);
                }
            } else {
                // Reached when the text is only commas, for example ",": split then returns an
                // empty array, so the raw string is added as a single entry.
                urls.add(murl);
            }

        }
        return urls;
    }


    public void clearNull() {
        // The comparison ignores case, so "NULL" and "Null" are cleared too.
        if ("null".equalsIgnoreCase(headImgUrl)) {
            headImgUrl = "";
        }
    }
}
