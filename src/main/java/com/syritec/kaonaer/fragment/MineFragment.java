/*
 * Builds the user's personal-center screen. onCreateCustomerView binds the header views and
 * tappable rows, sends every row click to onClick, and prepares the share popup with an invite
 * link. onResume refreshes the header each time the fragment comes back, with one look for a
 * logged-out user, one for a normal user and one for an expert, who also sees the verification row
 * and a type label. onClick first closes an open share popup, then shows the login dialog for
 * guarded rows when nobody is logged in, or opens the matching screen. User data comes from the
 * static KaowenAppLication.user, so a login or logout elsewhere shows up on the next resume.
 */
package com.syritec.kaonaer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.AttentionQuestionActivity;
import com.syritec.kaonaer.activity.ChatHistoryListActivity;
import com.syritec.kaonaer.activity.ExpertPrivilegeActivity;
import com.syritec.kaonaer.activity.FavoriteListActivity;
import com.syritec.kaonaer.activity.IdentityAuthenticationResultActivity;
import com.syritec.kaonaer.activity.MyAnswerActivity;
import com.syritec.kaonaer.activity.MyAskActivity;
import com.syritec.kaonaer.activity.MyPurseActivity;
import com.syritec.kaonaer.activity.MyTaskActivity;
import com.syritec.kaonaer.activity.ReviseUserInfoActivity;
import com.syritec.kaonaer.activity.SettingActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.miteto.mba.imageloader.core.ImageLoader;

/***
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView homePageRl;//主页
	private TextView updateInfoRl;//修改个人信息
	private TextView userNameTv;//用户名
	private ImageView headIv;//头像
	private TextView roleTagTv;//用户角色标识
	/**
	 * Shows the user-type name; its row is visible only for users who are not normal.
	 */
	private TextView mentorTypeTv;
	
	private RelativeLayout myAskRl;//我的提问
	private RelativeLayout myAnswerRl;//我的回答
	
	private RelativeLayout mentorTypeRl;
	private RelativeLayout myTaskRl;//我的任务
	private RelativeLayout myAttentionRl;
	private RelativeLayout myQuestionRl;//我的提问
	private RelativeLayout myPurseRl;//我的钱包
	private RelativeLayout attentionQuestionRl;//关注的问题
	private RelativeLayout settingRl;//设置
	private RelativeLayout vipRl;//专家认证入口
	private RelativeLayout invitatRl;//邀请好友
	
	/**
	 * One Intent field is reused across several click cases; each case overwrites it before
	 * starting its screen.
	 */
	private Intent intent;
	private String downloadurl;//下载连接
	
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Passing true attaches the inflated layout to container, and inflate then returns
		// container rather than the layout's own root. The lookups below still work because
		// findViewById searches all descendants.
		View view = inflater.inflate(R.layout.fra_mine, container, true);
		
		userNameTv = (TextView) view.findViewById(R.id.userNameTv);
		headIv = (ImageView) view.findViewById(R.id.headIv);
		roleTagTv = (TextView) view.findViewById(R.id.roletag_tv);
		
		homePageRl = (TextView) view.findViewById(R.id.user_center_rl_homepage);
		homePageRl.setOnClickListener(this);
		updateInfoRl = (TextView) view.findViewById(R.id.user_center_rl_update);
		updateInfoRl.setOnClickListener(this);
		myPurseRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_purse);
		myPurseRl.setOnClickListener(this);
		myTaskRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_task);
		myTaskRl.setOnClickListener(this);
		myAttentionRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_attention);
		myAttentionRl.setOnClickListener(this);
		myQuestionRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_question);
		myQuestionRl.setOnClickListener(this);
		settingRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_setting);
		settingRl.setOnClickListener(this);
		vipRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_vip);
		vipRl.setOnClickListener(this);
		invitatRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_invitat);
		invitatRl.setOnClickListener(this);
		mentorTypeTv = (TextView) view.findViewById(R.id.mentor_type_tv);
		attentionQuestionRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_attention_question);
		attentionQuestionRl.setOnClickListener(this);
		mentorTypeRl = (RelativeLayout) view.findViewById(R.id.mentor_type_rl);
		//我的回答
		myAnswerRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_my_answer);
		//我的提问
		myAskRl = (RelativeLayout) view.findViewById(R.id.user_center_rl_my_ask);
		myAnswerRl.setOnClickListener(this);
		myAskRl.setOnClickListener(this);
		//分享-----------------------------------------------------
		downloadurl = "http://api.invite.example/h5/yc.html?uId=";
		// Creates sharePop here, so onClick can safely call sharePop.isShowing() on every click.
		initSharePopuWindow();
		//判断是否登录
		if(KaowenAppLication.user!=null){
			initSharedata(downloadurl+KaowenAppLication.user.sid);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Logged out: the texts are cleared, the expert-only rows are hidden and the default head
		// icon is shown.
		if (KaowenAppLication.user == null) {
			
			userNameTv.setText("");
			userNameTv.setText("");
			roleTagTv.setText("");
			mentorTypeRl.setVisibility(View.GONE);
			headIv.setImageResource(R.drawable.register_default_headicon);
			vipRl.setVisibility(View.GONE);
		} else {
			UserModel user = KaowenAppLication.user;
			//头像
			if(StringUtil.notEmpty(user.avatar)){
				ImageLoader.getInstance().displayRoundImage(user.avatar, headIv, KaowenAppLication.options);
			}
			//用户名
			if(StringUtil.notEmpty(user.nickName)){
				userNameTv.setText(user.nickName);
			}
			// isNormal() picks the layout. Normal users get the student role tag and no expert
			// rows. Everyone else gets the verification entry, the expert role tag and the type
			// name mapped from userTypeId.
			if(KaowenAppLication.user.isNormal()){
				vipRl.setVisibility(View.GONE);
				mentorTypeRl.setVisibility(View.GONE);
				roleTagTv.setText(StringUtil.showStudentRoleTagMsg(getActivity(), null));
			}else{
				vipRl.setVisibility(View.VISIBLE);
				roleTagTv.setText(StringUtil.showExpertRoleTagMsg(null));
				mentorTypeRl.setVisibility(View.VISIBLE);
				mentorTypeTv.setText(StringUtil.getUserTypeName(KaowenAppLication.user.userTypeId));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any row tap closes an open share popup before it is handled.
		if (sharePop.isShowing()) {
			sharePop.dismiss();
		}
		switch (v.getId()) {
		case  R.id.user_center_rl_homepage: {//个人主页
			// Guarded cases show the login dialog and return early, so no screen starts for a
			// logged-out user.
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			String userTypeId = "";
			String uId = "";
			if (KaowenAppLication.user != null) {
				userTypeId = KaowenAppLication.user.userTypeId;
				uId = KaowenAppLication.user.sid;
			}
			// The home page opens only when userTypeId is non-empty; the user's own sid is passed
			// as "expertId".
			if (!StringUtil.isNullOrEmpty(userTypeId)) {
			    Intent intent = new Intent(getActivity(), UserDetailsActvity5.class);
			    intent.putExtra("expertId", uId);
			    startActivity(intent);
			}
			
			break;
		}
		case R.id.user_center_rl_update://修改个人信息
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			intent = new Intent(getActivity(), ReviseUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.user_center_rl_vip:
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			// isAuthorized selects the target screen. A value of 0 opens ExpertPrivilegeActivity
			// and 1 opens the result screen. Any other value, for example 2, opens the result
			// screen with isRequest set to true.
			if(KaowenAppLication.user!=null&&KaowenAppLication.user.isAuthorized==0){//未通过认证的用户
				intent = new Intent(getActivity(), ExpertPrivilegeActivity.class);
			} else if(KaowenAppLication.user!=null&&KaowenAppLication.user.isAuthorized==1){//已经通过认证的用户
				intent = new Intent(getActivity(), IdentityAuthenticationResultActivity.class);
			} else{//申请认证的用户
				intent = new Intent(getActivity(), IdentityAuthenticationResultActivity.class);
				intent.putExtra("isRequest", true);
			}
			startActivity(intent);
			break;
		case R.id.user_center_rl_purse://我的钱包
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			startActivity(new Intent(getActivity(), MyPurseActivity.class));
			break;
		case R.id.user_center_rl_task://我的任务
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			startActivity(new Intent(getActivity(), MyTaskActivity.class));
			break;
		case R.id.user_center_rl_invitat://邀请好友
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			// The popup is anchored to the host activity's main_layout at bottom center, so the
			// host activity must contain a view with that id.
			sharePop.showAtLocation((View) getActivity().findViewById(R.id.main_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.user_center_rl_attention://我的关注
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			intent = new Intent(getActivity(), FavoriteListActivity.class);
			startActivity(intent);
			break;
		// This row opens without a login check, and so does settings.
		case R.id.user_center_rl_attention_question:
			startActivity(new Intent(getActivity(), AttentionQuestionActivity.class));
			break;
		case R.id.user_center_rl_question://我的提问
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			intent = new Intent(getActivity(), ChatHistoryListActivity.class);
			startActivity(intent);
			break;
		case R.id.user_center_rl_my_ask://我的提问
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			startActivity(new Intent(getActivity(), MyAskActivity.class));
			break;
		case R.id.user_center_rl_my_answer://我的回答
			if(KaowenAppLication.user==null){
				//弹出登录对话框
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			startActivity(new Intent(getActivity(), MyAnswerActivity.class));
			break;
		case R.id.user_center_rl_setting://设置
			SettingActivity.lauchSelf(getActivity());
			break;
		}
	}

}
