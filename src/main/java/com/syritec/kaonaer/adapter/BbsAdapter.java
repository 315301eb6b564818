/*
 * Shows forum posts in a list and lets a logged-in user follow or unfollow a post from its row.
 * Each getView call binds one BbsModel from mList to a recycled item_bbs row. It tags the follow
 * button with the model and the picture with its URLs, so one listener can serve all rows. The
 * follow click calls likeToServer, and the callback changes likeCount and hasLiked only when the
 * server reports success; notifyDataSetChanged then rebinds the rows from the models. The
 * expandable post text in every row shares the mCollapsedStatus map.
 */
package com.syritec.kaonaer.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BigImageActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.ExpandableTextView;

import java.util.ArrayList;

import xutils.BitmapUtils;

public class BbsAdapter extends XsCustomerBaseAdapter<BbsModel> {


    /**
     * Image loaders made by BitmapHelp from the application context; headerUtils is used for the
     * avatar and picUtils for the post picture.
     */
    private BitmapUtils headerUtils;
    private BitmapUtils picUtils;

    public BbsAdapter(Activity context) {
        super(context);

        headerUtils = BitmapHelp.getHeadPortrait(context
                .getApplicationContext());
        picUtils = BitmapHelp.getPhotoBitmap(context.getApplicationContext());
    }

    /**
     * Shared by the follow button and picture of every row; the acted-on post comes only from the
     * clicked view's tag, which getView rewrites on each bind.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.like_tv:
                    // Without a logged-in user this only opens the login dialog, because
                    // likeToServer needs the user's sid.
                    if (KaowenAppLication.user == null){
                        CommonUtil.showLoginddl(mContext);
                        break;
                    }
                    BbsModel bean = (BbsModel) v.getTag();
                    // Type 0 is sent when the post is already followed, to undo it; every other
                    // case sends type 1.
                    if (bean != null && bean.hasLiked) {
                        likeToServer(bean, 0);//取消喜欢
                    } else {
                        likeToServer(bean, 1);//喜欢
                    }
                    break;
                case R.id.bbsImgIv:
                    // The tag here is postPicUrls as set in getView; its string form is wrapped in
                    // a one-element list for BigImageActivity.
                    String   url = v.getTag().toString();
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(url);
                    BigImageActivity.lauchSelft(mContext,list);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * One map for all rows, passed with each row position into ExpandableTextView.setText.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and wired once; the holder saved as the tag lets recycled rows
        // reuse both the found views and the listeners.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_bbs, null);
            holder.nickNameTv = (TextView) convertView
                    .findViewById(R.id.nickNameTv);
            holder.postDetaiTv = (ExpandableTextView) convertView
                    .findViewById(R.id.expand_text_view);
            holder.commentCountTv = (TextView) convertView
                    .findViewById(R.id.commentCountTv);
            holder.likeCountTv = (TextView) convertView
                    .findViewById(R.id.likeCountTv);
            holder.userDescTv = (TextView) convertView
                    .findViewById(R.id.userDescTv);
            holder.pushTimeTv = (TextView) convertView
                    .findViewById(R.id.pushTimeTv);
            holder.groupNameTv = (TextView) convertView
                    .findViewById(R.id.groupNameTv);
            holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
            holder.userImgIv = (CircleImageView) convertView
                    .findViewById(R.id.userImgIv);
            holder.bbsImgIv = (ImageView) convertView.findViewById(R.id.bbsImgIv);
            holder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.likeTv.setOnClickListener(listener);
            holder.bbsImgIv.setOnClickListener(listener);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Made visible again on each bind, since this recycled view may have been set GONE for a
        // post without pictures; the check below hides it again if needed.
        holder.bbsImgIv.setVisibility(View.VISIBLE);

        BbsModel bean = mList.get(position);

        // The click tag uses postPicUrls, while the displayed picture is the first entry of
        // uploadPicUrls.
        holder.bbsImgIv.setTag(bean.postPicUrls);


        bean.clearNull();


        // Shows "company | job" when both are set, or whichever one is set. When both are empty,
        // the text is cleared.
        if( StringUtil.notEmpty(bean.company)){
            if(StringUtil.notEmpty(bean.job)){
                holder.userDescTv.setText(bean.company+" | "+bean.job);
            }else{
                holder.userDescTv.setText(bean.company);
            }
        }else  if(StringUtil.notEmpty(bean.job)){
            holder.userDescTv.setText(bean.job);
        }else{
            holder.userDescTv.setText("");
        }



        // Without a URL the avatar is cleared so the recycled view does not keep another post's
        // image.
        if (StringUtil.notEmpty(bean.headImgUrl))
        headerUtils.display(holder.userImgIv, bean.headImgUrl);
        else
        holder.userImgIv.setImageDrawable(null);


        // The follow label and its color follow hasLiked on each bind, so a successful request
        // shows up as soon as notifyDataSetChanged rebinds.
        if (bean.hasLiked) {
            holder.likeTv.setTextColor(mContext.getResources().getColor(
                    R.color.c9c9c9));
            holder.likeTv.setText("已关注");
        } else {
            holder.likeTv.setTextColor(mContext.getResources().getColor(
                    R.color.c333333));
            holder.likeTv.setText("+关注");
        }
        holder.likeTv.setTag(bean);

        if (StringUtil.notEmpty(bean.uploadPicUrls) &&bean.uploadPicUrls.size() > 0) {
            picUtils.display( holder.bbsImgIv,bean.uploadPicUrls.get(0));
        }else{
            holder.bbsImgIv.setVisibility(View.GONE);
        }

        // Any count of zero or below shows as zero; for example, commentCount -2 gives 0回复.
        if (bean.commentCount > 0) {
            holder.commentCountTv.setText(bean.commentCount + "回复");
        } else {
            holder.commentCountTv.setText("0回复");
        }
        holder.likeCountTv.setText(bean.likeCount + "关注");

        holder.postDetaiTv.setText(bean.postDetail, mCollapsedStatus, position);

        if( StringUtil.notEmpty(bean.nickName))
        holder.nickNameTv.setText(bean.nickName);
        else
        holder.nickNameTv.setText("");
        if ( StringUtil.notEmpty(bean.createTimeStr))
        holder.pushTimeTv.setText(bean.createTimeStr);
        else
        holder.pushTimeTv.setText("");
        // An empty topicId leaves the group field blank instead of keeping text from the row's
        // previous post.
        if ( StringUtil.notEmpty(bean.topicId))
        holder.groupNameTv.setText(SettingValue.getTopicByValue(bean.topicId));
        else
        holder.groupNameTv.setText("");

        return convertView;
    }

    /**
     * Requires a non-null KaowenAppLication.user, whose sid goes into the request; the listener
     * checks this before calling. type 0 undoes a follow and 1 follows, and no cache is used, so
     * every call goes to the server.
     */
    public void likeToServer(BbsModel bean, int type) {

        RequestService.Request request = RequestBuilderUtil
                .getBbsLikeRequest(KaowenAppLication.user.sid, bean.sid, type);

        RequestService.getInstance(mContext).requestData(request,
                new MyXsCallBackListener(bean, type), RequestService.CACHE_TYPE_NOCACHE);
    }


    /**
     * 请求监听
     */
    class MyXsCallBackListener extends
            RequestService.XsCallBackListener {
        /**
         * The model and type are captured here so the reply updates the same object that was
         * tapped.
         */
        BbsModel bean;
        int type;

        public MyXsCallBackListener(BbsModel bean, int type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onCacheLoaded(String content) {

        }

        @Override
        public void onSuccess(String content) {
            // Nothing on the model changes until the server confirms; on rejection CommonService's
            // message is shown and the count and flag stay as they were.
            boolean result = CommonService.getInstance().getOperateResult(
                    content);
            if (!result) {
                ToastUtil.showToast(mContext, CommonService.getInstance()
                        .getMsg());
            } else {
                // Worked example: hasLiked false and likeCount 0 send type 1; on success the count
                // becomes 1, hasLiked becomes true, and the redraw shows 已关注.
                if (type == 0) {
                    bean.likeCount--;
                } else
                    bean.likeCount++;

                bean.hasLiked = !bean.hasLiked;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            // On a network failure only errMsg is shown; the model is not touched.
            ToastUtil.showToast(mContext, errMsg);
        }
    }

    /**
     * Holds a row's child views; each inflated row keeps one instance as its tag.
     */
    class ViewHolder {
        TextView userTypeTv;
        TextView nickNameTv;
        ExpandableTextView postDetaiTv;
        TextView commentCountTv;
        TextView likeCountTv;
        TextView userDescTv;
        TextView pushTimeTv;
        TextView groupNameTv;
        TextView likeTv;
        TextView commentTv;
        CircleImageView userImgIv;
        ImageView bbsImgIv;
    }

}
