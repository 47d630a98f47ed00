/*
 * Shows a paged news list with pull-to-refresh and load-more at the bottom, and opens a detail
 * screen when an item is tapped. The first setup and both gestures call request(), which asks the
 * presenter for one page; the presenter answers through getInfoListSucc or getInfoListFail. The
 * isReflesh flag, set before each request, decides whether a reply replaces the list or is
 * appended to it, and page tracks which page to ask for next. The domain from the last good reply
 * is passed on to the detail screen.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.InfoDetailActivity;
import com.bradavan.dtjingshuiqikuwa.adapter.InfoListAdapter;
import com.bradavan.dtjingshuiqikuwa.http.contract.InfoFragmentContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.InfoFragmentPresenter;
import com.bradavan.dtjingshuiqikuwa.result.InfoListResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.bradavan.dtlib.bar.ImmersionBar;

public class InfoFragment extends BaseFragment implements InfoFragmentContact.View{
    private static final String TAG = "InfoFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.info_recycler)
    RecyclerView infoRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private Context context;
    private InfoListAdapter infoAdapter;
    private InfoFragmentPresenter infoFragmentPresenter;
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and raised only by a
     * getInfoListSucc with errcode 0.
     */
    private int page = 1;
    /**
     * A response with fewer items than this is the last page.
     */
    private int PAGE_SIZE = 20;
    //是否刷新数据而非加载数据
    private boolean isReflesh = true;
    //资讯详情页使用的domain
    private String domain;

    public static InfoFragment newInstance() {
        Bundle args = new Bundle();
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏透明化
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {
        context = getActivity();
        // The presenter reports back to this fragment and is disposed in onDestroy.
        infoFragmentPresenter = new InfoFragmentPresenter(this);
        infoRecycler.setLayoutManager(new LinearLayoutManager(context));
        infoAdapter = new InfoListAdapter();
        infoRecycler.setAdapter(infoAdapter);

        // The parent is passed only for layout parameters, and false keeps the empty view out of
        // the hierarchy so the adapter can place it itself.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_infolist_empty,
                (ViewGroup) infoRecycler.getParent(), false);
        infoAdapter.setEmptyView(emptyView);
        infoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Being offline only stops the spinner; the request is still sent, and its failure
                // is handled in getInfoListFail.
                if (!Utils.isNetworkAvailable(context))
                    swipeLayout.setRefreshing(false);
                isReflesh = false;
                request();
            }
        }, infoRecycler);
        infoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen needs the item id and the domain from the last successful
                // reply, and before any success that domain is null.
                InfoListResult.InfoListData item = (InfoListResult.InfoListData) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.id);
                bundle.putString("domain", domain);
                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //设置SwipeRefresh的属性
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Utils.isNetworkAvailable(context))
                    swipeLayout.setRefreshing(false);
                // Load-more is switched off while a refresh is in flight so an append cannot mix
                // with the reload. Both callbacks switch it back on.
                infoAdapter.setEnableLoadMore(false);
                isReflesh = true;
                request();
            }
        });
        //请求列表数据
        request();
    }
    /**
     * A refresh always restarts at page 1, while a load-more asks for whatever page the last
     * success left. The page is sent as a string.
     */
    private void request() {
        if (isReflesh) {
            page = 1;
        }
        infoFragmentPresenter.getInfoList(page + "");
    }

    @Override
    public void getInfoListSucc(InfoListResult infoListResult) {
        infoAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (infoListResult.errcode == 0) {
            Log.d(TAG, "getInfoListSucc: " + infoListResult.domain);
            domain = infoListResult.domain;
            // Null data counts as zero items.
            int length = infoListResult.data == null ? 0 : infoListResult.data.size();
            // A refresh replaces the list even when it comes back empty, which lets the empty view
            // show. A load-more appends only when items came back.
            if (isReflesh) {
                infoAdapter.setInfoListResult(infoListResult);
                infoAdapter.setNewData(infoListResult.data);
            } else {
                if (length > 0) {
                    infoAdapter.setInfoListResult(infoListResult);
                    infoAdapter.addData(infoListResult.data);
                }
            }
            // For example, 20 items leaves load-more open, while 7 marks the last page. The flag
            // passed to loadMoreEnd differs between a refresh and a load-more.
            if (length < PAGE_SIZE)//最后一页
                infoAdapter.loadMoreEnd(isReflesh);
            else //加载成功
                infoAdapter.loadMoreComplete();
            // Raised after every successful reply. A refresh sets page to 1, so the next load-more
            // asks for page 2.
            page++;
        } else {
            // Only a load-more shows a failed footer; a failed refresh keeps the current list as
            // it was.
            if (!isReflesh)
                infoAdapter.loadMoreFail();
            MyToast.showToast(infoListResult.errmsg);
        }
    }

    @Override
    public void getInfoListFail(String error) {
        infoAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        if (!isReflesh)
            infoAdapter.loadMoreFail();
        Log.d(TAG, "getInfoListFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initView has created the presenter.
        if (infoFragmentPresenter != null)
            infoFragmentPresenter.dispose();
        super.onDestroy();
    }
}
