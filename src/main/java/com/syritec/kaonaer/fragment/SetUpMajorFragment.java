/*
 * Shows the majors a college offers in an expandable list with a header view. The list is built
 * when the view is created, while the college model arrives through onLoad. Both paths call
 * initDatas, so the data is attached by whichever of the two happens second. A fetch needs a
 * college with at least one admission batch and no majors loaded yet. The fetch asks for page 1
 * with up to 200 majors, without cache, and passes a non-empty parsed list to the adapter.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.MajorListViewAdapter;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.CustomExpandableListView;
import com.syritec.kaonaer.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * 院校专业
 *
 */
public class SetUpMajorFragment extends BaseFragment implements Loadable {
    /**
     * Root of the inflated layout; onLoad treats a non-null value as proof that initViews has run
     * and majorListView exists.
     */
    View view;


    private CustomExpandableListView majorListView;
    MajorListViewAdapter listViewAdapter;

    private NoScrollGridView gridView;


    private SchoolAnalysisModel sam=null;
    /**
     * Stays null until a response passes getOperateResult; initDatas uses null to decide whether a
     * request is still needed, so a loaded list is not fetched again.
     */
    private ArrayList<MajorModel> models;
    @Override
    protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.set_up_major_frg, null);
        initViews();
        initDatas();
        return view;
    }
    private void initViews() {
        gridView=(NoScrollGridView) view.findViewById(R.id.major_gd);
        majorListView = (CustomExpandableListView) view.findViewById(R.id.set_up_major_lv);
        View headerView=View.inflate(getActivity(), R.layout.set_up_major_listview_header, null);
        // The header is added here, before initDatas calls setAdapter; older ListView versions
        // reject headers added after an adapter is set.
        majorListView.addHeaderView(headerView);
        listViewAdapter=new MajorListViewAdapter(getActivity());
        // The default group arrow is removed, and the adapter is told of each expand and collapse
        // instead through expandTitle and foldTitle.
        majorListView.setGroupIndicator(null);
        majorListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                listViewAdapter.expandTitle(i);

                majorListView.setSelected(true);
                // Both selection calls bring the newly expanded group into view.
                majorListView.setSelectedGroup(i);
                majorListView.setSelection(i);
            }
        });

        majorListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int i) {
                listViewAdapter.foldTitle(i);
            }
        });
        majorListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                majorListView.setSelection(i);
                // Returning false lets ExpandableListView perform its own expand or collapse,
                // which is what fires the two listeners above.
                return false;
            }
        });
    }

    private void initDatas() {
        // With no model, or with admitBatches null or empty, no adapter is set and nothing is
        // requested; for example, a college with 0 batches leaves the list empty.
        if(sam!=null&&sam.admitBatches!=null&&sam.admitBatches.size()!=0){
            majorListView.setAdapter(listViewAdapter);
            if(models==null){
                getData();
            }
        }
    }
    //院校开设专业接口
    private void getData(){
        // Only one request is made: page 1 with a page size of 200, keyed by the college id.
        RequestService.Request request = RequestBuilderUtil
                .getSearchCollegeMajorsRequest(sam.id,1,200);
        RequestService.getInstance(getActivity()).requestData(
                request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onSuccess(String content) {
                        boolean succ = CommonService.getInstance().getOperateResult(content);
                        if (succ) {
                            models= MajorModel.parseMajorList5(content);
                            // An empty or unparsable result leaves the adapter's previous contents
                            // in place.
                            if(models!=null&&models.size()>0){
                                listViewAdapter.setDatas(models);
                            }
                        } else {
                            if (models != null && models.size() > 0) {}else {}
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String desc) {
                        // On failure models stays null, so the next onLoad with a view present
                        // tries the request again.
                        showToast(desc);

                        if (models != null && models.size() > 0) {

                        }else {

                        }
                    }

                    @Override
                    public void onCacheLoaded(String content) {

                    }
                },
                RequestService.CACHE_TYPE_NOCACHE);
    }

    @Override
    public <T> void onLoad(T t, int ytpe) {
        // The loaded object must be a SchoolAnalysisModel, or the cast throws; the int argument is
        // not used.
        sam = (SchoolAnalysisModel) t;
        // Before the view exists, only the model is stored; onCreateCustomerView's initDatas picks
        // it up later.
        if (view != null) {
            initDatas();
        }
    }
}
