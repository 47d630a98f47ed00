/*
 * Shows a list of strings in a vertical list. The data is handed in through fragment arguments
 * when the fragment is created and read back when its views are set up.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.FilterResetAdapter;

import java.util.ArrayList;

public class FilterFragment extends BaseFragment {
    @BindView(R.id.filter_one_recycler)
    RecyclerView filterOneRecycler;
    private FilterResetAdapter filterResetAdapter;
    private Context context;

    private String filterType;
    private ArrayList<String> dataList = null;

    /**
     * Arguments carry the data instead of fields, so it survives the platform recreating the
     * fragment.
     */
    public static FilterFragment newInstance(String filterType, ArrayList<String> dataList) {
        Bundle args = new Bundle();
        args.putString("filterType", filterType);
        // The list is stored under the key ctime, and initView must read it back with that same
        // key.
        args.putStringArrayList("ctime", dataList);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initView() {
        context = getActivity();
        filterResetAdapter = new FilterResetAdapter(context);
        filterOneRecycler.setLayoutManager(new LinearLayoutManager(context));
        filterOneRecycler.setAdapter(filterResetAdapter);

        Bundle bundle = getArguments();
        // With no arguments the adapter is left empty and filterType stays null.
        if (bundle != null) {
            filterType = bundle.getString("filterType");
            dataList = bundle.getStringArrayList("ctime");
            filterResetAdapter.addAllData(dataList);
        }
    }
}
