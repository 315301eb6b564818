/*
 * Builds a data-lookup menu screen: it inflates the tools layout, sets the title bar text, then
 * registers itself as click listener on five rows. Each click is routed by view id to a static
 * launcher that opens one activity from the host activity. The inflated view is kept in a field so
 * initViews can find the rows after it.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.FenshuTestActivity;
import com.syritec.kaonaer.activity.HottestActivity;
import com.syritec.kaonaer.activity.SearchCoursesAnalysisActivity;
import com.syritec.kaonaer.activity.SearchHistoryScoreActivity;
import com.syritec.kaonaer.activity.SearchSchoolAnalysisActivity;
import com.syritec.kaonaer.view.GlobalTitleView;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The five tappable rows; each one maps to exactly one activity in onClick.
     */
    private RelativeLayout admit_pro_rl, college_info_rl, score_info_rl, major_info_rl, college_rank_rl;
    private View view;
    /**
     * Looked up from the inflated view and given its title once, during view creation.
     */
    private GlobalTitleView titleView = null;

    @Override
    protected View onCreateCustomerView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tools_fragment, container, true);
        titleView = (GlobalTitleView) view.findViewById(R.id.globalTitleView);
        titleView.setTitle("查数据");
        // initViews finds the rows through the view field, so it has to run after that field is
        // assigned above.
        initViews();
        return view;
    }

    private void initViews() {
        admit_pro_rl = (RelativeLayout) view.findViewById(R.id.admit_pro_rl);
        college_info_rl = (RelativeLayout) view.findViewById(R.id.college_info_rl);
        score_info_rl = (RelativeLayout) view.findViewById(R.id.score_info_rl);
        major_info_rl = (RelativeLayout) view.findViewById(R.id.major_info_rl);
        college_rank_rl = (RelativeLayout) view.findViewById(R.id.college_rank_rl);
        admit_pro_rl.setOnClickListener(this);
        college_info_rl.setOnClickListener(this);
        score_info_rl.setOnClickListener(this);
        major_info_rl.setOnClickListener(this);
        college_rank_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id outside the five listed rows reaches default and does nothing.
        switch (v.getId()) {
            case R.id.admit_pro_rl:
                FenshuTestActivity.lauch(getActivity());
                break;
            case R.id.college_info_rl:
                SearchSchoolAnalysisActivity.lauch(getActivity());
                break;
            case R.id.score_info_rl:
                SearchHistoryScoreActivity.lauch(getActivity());
                break;
            case R.id.major_info_rl:
                SearchCoursesAnalysisActivity.lauch(getActivity());
                break;
            case R.id.college_rank_rl:
                // Unlike the other rows, this one uses lauchSelf and passes the fixed argument 2.
                HottestActivity.lauchSelf(getActivity(), 2);
                break;
            default:
                break;
        }
    }
}
