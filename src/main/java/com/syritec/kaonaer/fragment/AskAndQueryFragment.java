/*
 * Hosts two child tabs, one for asking and one for score queries, switched by a radio group, and
 * shows a countdown of days to a fixed date. onCreateView inflates the layout, injects the
 * annotated views and sets up the child manager, then calls initViews. initViews commits a first
 * transaction that shows the ask tab and registers the check listener. On each check change, both
 * children are hidden and the chosen one is shown, or added under a tag the first time. The
 * countdown parses today and the target date with the same day-only pattern and shows the
 * whole-day difference, or 0 once that date is reached.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.util.TimestampUtil;
import com.syritec.kaonaer.view.CounterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import xutils.ViewUtils;
import xutils.view.annotation.ViewInject;

public class AskAndQueryFragment extends BaseFragment{
	private FragmentManager mFmanager = null;
	public static String groupId = "";
	AskFragment askFragment;
	QueryScoreFragment queryScoreFragment;
	private CounterView timeCv;
	
	Date date;
    @ViewInject(R.id.ask_rb)
	private RadioButton askRb;
	
	@ViewInject(R.id.query_score_rb)
	private RadioButton queryScoreRb;
	
	@ViewInject(R.id.title_rg)
	private RadioGroup title;
	
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.ask_query_frag_layout, container,
				false);
		// Fills the @ViewInject fields from this view; it must run before initViews, which colours
		// askRb and queryScoreRb and puts a listener on title.
		ViewUtils.inject(this, view);
		SimpleDateFormat simpleFormat=new SimpleDateFormat("yyyy-MM-dd");
		timeCv = (CounterView)view.findViewById(R.id.time_cv);
		// initViews builds transactions right away, so the manager must be set first. This is the
		// child manager, so children restored after a configuration change are picked up again.
		if (mFmanager == null) {
			mFmanager = getChildFragmentManager();
			askFragment = (AskFragment) mFmanager.findFragmentByTag("ask");
			queryScoreFragment = (QueryScoreFragment) mFmanager.findFragmentByTag("queryScore");
		}
		initViews();
		String curTime = TimestampUtil.getCurrentDate();
		long curTimes,nextTimes;
		try {
			// parse reads only the leading year-month-day, so both instants fall at midnight local
			// time and their difference is a count of days.
			date = simpleFormat .parse(curTime);
			curTimes = date.getTime();
			date=simpleFormat .parse("2016-6-7"); 
			nextTimes=date.getTime();
			// A zero or negative difference means the target day is today or already past, so the
			// counter shows 0 instead of a negative number.
			if(nextTimes-curTimes<=0){
			     timeCv.setStore("0", 3);
			}else{
				 // Example: dates three days apart differ by 259,200,000 ms, and dividing by
				 // 86,400,000 ms per day gives 3. Integer division drops any partial day.
				 int remain = (int)((nextTimes-curTimes)/(1000*60*60*24));
			     timeCv.setStore(remain+"", 3);
			}
		} catch (ParseException e) {
			// On a parse failure the counter is left as the layout set it.
			e.printStackTrace();
		}
	    return view;
	}
	
	
	
	private void initViews(){
		FragmentTransaction ft = mFmanager.beginTransaction();
		// The first transaction hides any restored child and shows the ask tab.
		hideAll(ft);
		changeCnzx(ft);
		ft.commit();
		title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// A fresh transaction per change hides both children, so only the one chosen below
				// is visible after commit.
				FragmentTransaction ft = mFmanager.beginTransaction();
				hideAll(ft);
				switch (checkId) {
				case R.id.ask_rb:
					changeCnzx(ft);
					break;
				case R.id.query_score_rb:
					changeLbdr(ft);
					break;
				default:
					break;
				}
				ft.commit();
			}
		});
	}
	
	/**
	 * Highlights the ask button and dims the other. AskFragment is added under tag "ask" only
	 * once, the same tag onCreateView looks up after recreation, so a second instance is not
	 * stacked in the container.
	 */
	private void changeCnzx(FragmentTransaction ft){
		askRb.setTextColor(getResources().getColor(R.color.blue_bg));
		queryScoreRb.setTextColor(getResources().getColor(R.color.d2e8ff));
		if(askFragment == null){
			askFragment = new AskFragment();
			ft.add(R.id.ask_query_linear, askFragment, "ask");
		}
		ft.show(askFragment);	
	}
	
	/**
	 * Mirror of changeCnzx for the score tab, using tag "queryScore".
	 */
	private void changeLbdr(FragmentTransaction ft){
		askRb.setTextColor(getResources().getColor(R.color.d2e8ff));
		queryScoreRb.setTextColor(getResources().getColor(R.color.blue_bg));
		if(queryScoreFragment == null){
			queryScoreFragment = new QueryScoreFragment();
			ft.add(R.id.ask_query_linear, queryScoreFragment, "queryScore");
		}
		ft.show(queryScoreFragment);	
	}
	
	/**
	 * The null checks let this run before either child has been created, as in the first
	 * transaction.
	 */
	private void hideAll(FragmentTransaction ft){
		if(askFragment != null){
			ft.hide(askFragment);
		}
		if(queryScoreFragment != null){
			ft.hide(queryScoreFragment);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ask_rb:

				break;
			case R.id.query_score_rb:
				
				break;
			default:
				break;
			}
		}
	};
	
}
