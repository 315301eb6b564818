/*
 * Hosts a community screen with two topic tabs, all and hot, each a child fragment placed in
 * R.id.rank_linear. Switching a tab runs one transaction that hides both fragments, shows the
 * chosen one (creating it on first use) and recolors the two radio buttons. The left icon opens
 * TopicChoiceActivity for a result with request code 1, and a successful return refreshes both tab
 * classes. The message icon opens MessageListActivity.
 */
package com.syritec.kaonaer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.MessageListActivity;
import com.syritec.kaonaer.activity.TopicChoiceActivity;

import xutils.ViewUtils;
import xutils.view.annotation.ViewInject;

/**
 * 考吧小区
 */
public class KaoQuanFragment extends BaseFragment {
  @ViewInject(R.id.rank_rbo_one)
  private RadioButton allTopicTv;
  @ViewInject(R.id.rank_rbo_two)
  private RadioButton hotTopicTv;
  @ViewInject(R.id.left)
  private ImageView left;
  @ViewInject(R.id.message_iv)
  private ImageView messageIv;
  @ViewInject(R.id.title)
  private RadioGroup title;
  private FragmentManager mFmanager = null;
  /**
   * Set to 0 when the all-topics tab is shown and 1 when the hot tab is shown.
   */
  private int choiceId;
  /**
   * Each tab fragment stays null until its tab is first selected, then the same instance is shown
   * and hidden from then on.
   */
  AllTopicFragment allTopicFragment;
  HotTopicFragment hotTopicFragment;
  public static String groupId = "";

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.kao_quan_fragment_layout, container, false);
    ViewUtils.inject(this, view);
    // The child fragment manager is used so tab fragments follow this fragment's view, and it is
    // kept once set so later view recreations reuse it.
    if (mFmanager == null) {
      mFmanager = getChildFragmentManager();
    }
    initViews();
    return view;
  }

  /**
   * Returns null because this fragment builds its view in the onCreateView override above.
   */
  @Override
  protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return null;
  }

  private void initViews() {
    left.setOnClickListener(listener);
    messageIv.setOnClickListener(listener);
    // After a view recreation the tab fragments may already exist, so they are hidden before the
    // all-topics tab is shown.
    FragmentTransaction ft = mFmanager.beginTransaction();
    hideAll(ft);
    changeCnzx(ft);
    ft.commit();
    // An id that matches neither case commits only the hides, so no tab stays visible.
    title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkId) {
        FragmentTransaction ft = mFmanager.beginTransaction();

        hideAll(ft);
        switch (checkId) {
          case R.id.rank_rbo_one:
            changeCnzx(ft);

            break;
          case R.id.rank_rbo_two:// 热帖
            changeLbdr(ft);

            break;
        }
        ft.commit();
      }
    });

  }

  /**
   * Gives the all-topics button the active color and the hot button the inactive one, then adds
   * the fragment with argument 1 on first use before showing it.
   */
  private void changeCnzx(FragmentTransaction ft) {
    choiceId = 0;

    allTopicTv.setTextColor(getResources().getColor(R.color.blue_bg));
    hotTopicTv.setTextColor(getResources().getColor(R.color.d2e8ff));
    if (allTopicFragment == null) {

      allTopicFragment = new AllTopicFragment(1);
      ft.add(R.id.rank_linear, allTopicFragment);
    }
    ft.show(allTopicFragment);
  }

  /**
   * Mirror of changeCnzx for the hot tab: it swaps the two colors and creates the fragment with
   * argument 2 on first use.
   */
  private void changeLbdr(FragmentTransaction ft) {
    choiceId = 1;
    allTopicTv.setTextColor(getResources().getColor(R.color.d2e8ff));
    hotTopicTv.setTextColor(getResources().getColor(R.color.blue_bg));
    if (hotTopicFragment == null) {
      hotTopicFragment = new HotTopicFragment(2);
      ft.add(R.id.rank_linear, hotTopicFragment);
    }
    ft.show(hotTopicFragment);
  }

  /**
   * The null checks are needed because a fragment is not created until its tab is first chosen.
   */
  private void hideAll(FragmentTransaction ft) {
    if (null != allTopicFragment) {
      ft.hide(allTopicFragment);
    }
    if (null != hotTopicFragment) {
      ft.hide(hotTopicFragment);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 matches the TopicChoiceActivity launch below. Both refresh calls are static,
    // so they run whether or not either tab instance exists.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          AllTopicFragment.refresh();
          HotTopicFragment.refresh();
          break;
        default:
          break;
      }
    }
  }

  /**
   * One listener serves both icons and tells them apart by view id.
   */
  View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.left:// 切换小区
          startActivityForResult(new Intent(getActivity(), TopicChoiceActivity.class), 1);
          break;
        case R.id.message_iv:
          startActivity(new Intent(getActivity(), MessageListActivity.class));
          break;
      }
    }
  };
}
