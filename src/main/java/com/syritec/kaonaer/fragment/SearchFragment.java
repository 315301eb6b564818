/*
 * Builds the search home screen from one search bar and four menu tiles, and opens a different
 * search screen for each. One click handler serves all five views and picks the target screen from
 * the clicked view's id. Both the search bar and the first tile open the school analysis search.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syritec.kaonaer.activity.SearchCoursesAnalysisActivity;
import com.syritec.kaonaer.activity.SearchEmploymentActivity;
import com.syritec.kaonaer.activity.SearchHistoryScoreActivity;
import com.syritec.kaonaer.activity.SearchSchoolAnalysisActivity;
import com.syritec.kaonaer.R;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout searchLl;
    private RelativeLayout menu1Rl;
    private RelativeLayout menu2Rl;
    private RelativeLayout menu3Rl;
    private RelativeLayout menu4Rl;

    @Override
    protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because attachToRoot is true, inflate returns the container itself. The lookups below
        // therefore search the container, and the container is what gets returned.
        View view = inflater.inflate(R.layout.fra_search, container, true);

        searchLl = (LinearLayout) view.findViewById(R.id.searchLl);
        searchLl.setOnClickListener(this);
        menu1Rl = (RelativeLayout) view.findViewById(R.id.menu1Rl);
        menu1Rl.setOnClickListener(this);
        menu2Rl = (RelativeLayout) view.findViewById(R.id.menu2Rl);
        menu2Rl.setOnClickListener(this);
        menu3Rl = (RelativeLayout) view.findViewById(R.id.menu3Rl);
        menu3Rl.setOnClickListener(this);
        menu4Rl = (RelativeLayout) view.findViewById(R.id.menu4Rl);
        menu4Rl.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first tile falls through to the search bar's case, so both open the school
            // analysis search.
            case R.id.menu1Rl:
            case R.id.searchLl: {
                SearchSchoolAnalysisActivity.lauch(getActivity());
                break;
            }
            case R.id.menu2Rl: {
                SearchCoursesAnalysisActivity.lauch(getActivity());
                break;
            }
            case R.id.menu3Rl: {
                SearchHistoryScoreActivity.lauch(getActivity());
                break;
            }
            case R.id.menu4Rl: {
                SearchEmploymentActivity.lauch(getActivity());
                break;
            }
            // Clicks on views without a listed id do nothing.
            default:
                break;
        }
    }
}
