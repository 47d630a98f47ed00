/*
 * Home screen for the user's devices: an ad banner, a notification red dot, and a paged,
 * pull-to-refresh device list whose rows open WaterPurifierActivity. onResume reloads the current
 * user, replaces the presenter, and starts the banner, notification-status and first-page
 * requests. The presenter answers through the matching Succ and Fail callbacks. request() and
 * getDeviceListSucc share page and isReflesh to decide between a fresh first page and an appended
 * next page. Device-list requests are sent only while a user is set, and screen jumps go through
 * jumpActivity, which sends logged-out users to LoginActivity.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.AddDeviceActivity;
import com.bradavan.dtjingshuiqikuwa.activity.LoginActivity;
import com.bradavan.dtjingshuiqikuwa.activity.NotificationActivity;
import com.bradavan.dtjingshuiqikuwa.activity.WaterPurifierActivity;
import com.bradavan.dtjingshuiqikuwa.activity.WebActivity;
import com.bradavan.dtjingshuiqikuwa.adapter.DeviceFragmentAdapter;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.contract.DeviceFragmentContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.DeviceFragmentPresenter;
import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceListResult;
import com.bradavan.dtjingshuiqikuwa.result.NotificationStatus;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.bradavan.dtjingshuiqikuwa.view.CustomSwipeLayout;
import com.bradavan.dtlib.banner.Banner;
import com.bradavan.dtlib.banner.listener.OnBannerListener;
import com.bradavan.dtlib.banner.loader.ImageLoader;
import com.bradavan.dtlib.bar.ImmersionBar;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseFragment implements DeviceFragmentContact.View, OnBannerListener {
    private static final String TAG = "DeviceFragment";
    @BindView(R.id.img_filter)
    ImageView imgFilter;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.swipe_layout)
    CustomSwipeLayout swipeLayout;
    @BindView(R.id.img_notify)
    ImageView imgNotify;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_view_pager)
    RelativeLayout rlViewPager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.view_red_point)
    View viewRedPoint;

    /**
     * Re-read from Application on every onResume, so a login or logout on another screen is seen
     * when this fragment returns; null means no user.
     */
    private User currentUser = null;
    /**
     * Set in onAttach by casting the attaching Context, so the host has to be an Activity.
     */
    private Activity mActivity;

    private int page = 1;
    private final int PAGE_SIZE = 20;
    private boolean isReflesh = true;

    private DeviceFragmentAdapter deviceAdapter;
    private DeviceFragmentPresenter deviceFragmentPresenter;
    private DisposableSubscriber<Long> subscriber;

    /**
     * Rebuilt from each successful banner response by joining the response domain to each
     * comma-separated image name.
     */
    private List<String> imagesList = null;
    private String imageUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public static DeviceFragment newInstance() {
        Bundle args = new Bundle();

        // The arguments are an empty Bundle; nothing reads them in this class.
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_device;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected void initView() {
        deviceRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        deviceAdapter = new DeviceFragmentAdapter();
        deviceRecycler.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's name, id and filter fields are passed as string extras under
                // these keys.
                DeviceListResult.DeviceListData deviceListData = (DeviceListResult.DeviceListData) adapter.getData().get(position);
                Intent intent = new Intent(mActivity, WaterPurifierActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", deviceListData.device_name);
                bundle.putString("device_id", deviceListData.device_id);
                bundle.putString("filter_type",deviceListData.filter_type );
                bundle.putString("filter_verify", deviceListData.filter_verify);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setEmptyView();
        deviceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no user or no network the spinner is stopped here, because request() sends
                // nothing without a user; isReflesh is still switched to load-more before
                // request() runs.
                if (currentUser == null || !Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                isReflesh = false;
                request();
            }
        }, deviceRecycler);

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same guard as load-more. This listener uses deviceFragmentPresenter, which is
                // only created in onResume, and it also reloads the banner along with the list.
                if (currentUser == null || !Utils.isNetworkAvailable(mActivity)) {
                    swipeLayout.setRefreshing(false);
                }
                deviceAdapter.setEnableLoadMore(false);
                deviceFragmentPresenter.getBanner("2"); //获取广告
                isReflesh = true;
                request();
            }
        });

    }

    private void request() {
        if (isReflesh) {
            page = 1;
        }
        // Without a user nothing is sent, so neither list callback runs and page keeps its value.
        if (currentUser != null) deviceFragmentPresenter.getDeviceList(page + "");

    }

    private void setEmptyView() {
        // Rebuilt on every call. Its add-device button goes through jumpActivity, so a logged-out
        // user is sent to login instead.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_device_empty, (ViewGroup) deviceRecycler
                .getParent(), false);
        emptyView.findViewById(R.id.tv_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(AddDeviceActivity.class);
            }
        });
        deviceAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.currentUser = Application.getInstance().getCurrentUser();
        // The previous presenter is disposed before a new one is created, so only one presenter is
        // kept across resumes.
        if (deviceFragmentPresenter != null) deviceFragmentPresenter.dispose();
        deviceFragmentPresenter = new DeviceFragmentPresenter(this);
        deviceFragmentPresenter.getBanner("2");
        if (this.currentUser != null) {
            deviceFragmentPresenter.getNotificationStatus(this.currentUser.uid, this.currentUser.token);
        } else {
            // When logged out, a fresh empty view is set and the rows are cleared, so a previous
            // user's devices do not stay on screen.
            setEmptyView();
            deviceAdapter.setNewData(new ArrayList<>());
        }
        // Every resume reloads the list from page 1.
        isReflesh = true;
        request();
    }

    private void initViewPager() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is width × 9 / 16 in integer arithmetic; a 1080-pixel-wide screen
        // gives 607.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels, dm
                .widthPixels * 9 / 16);
        banner.setLayoutParams(params);
    }

    private void jumpActivity(Class<?> clazz) {
        // Application.isLogin decides; on false the user goes to LoginActivity with sourceType
        // "DeviceFragment".
        if (Application.getInstance().isLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
        } else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("sourceType", "DeviceFragment");
        startActivity(intent);
    }

    /**
     * Both header icons go through jumpActivity, so each needs a logged-in user.
     */
    @OnClick({R.id.img_filter, R.id.img_notify})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter:
                jumpActivity(AddDeviceActivity.class);
                break;
            case R.id.img_notify:
                jumpActivity(NotificationActivity.class);
                break;
        }
    }

    private void setRedPoint(boolean show) {
        if (show) viewRedPoint.setVisibility(View.VISIBLE);
        else viewRedPoint.setVisibility(View.GONE);
    }

    @Override
    public void getNotificationStatusSucc(NotificationStatus notificationStatus) {
        if (notificationStatus.errcode == 0) {
            // Only the string "1" shows the dot; any other value hides it.
            if (notificationStatus.data.is_red_dot.equals("1")) {
                setRedPoint(true);
            } else {
                setRedPoint(false);
            }
        } else {
            MyToast.showToast(notificationStatus.errmsg);
        }
    }

    @Override
    public void getNotificationStatusFail(String error) {
        Log.d(TAG, "getNotificationStatusFail: " + error);
    }

    @Override
    public void getBannerSucc(AdverResult adverResult) {
        // Disposes subscriber, if it is still live, before the banner is rebuilt.
        stopBeat();
        if (adverResult.errcode == 0) {
            AdverResult.AdverData adverData = adverResult.data;
            // For example, image "a.png,b.png" with domain D yields D+"a.png" and D+"b.png", one
            // banner page each.
            String[] images = adverData.image.split(",");
            imagesList = new ArrayList<>();
            for (String image : images) {
                imagesList.add(adverResult.domain + image);
            }
            // An empty url keeps the previous imageUrl. One url serves every banner image.
            if (!StringUtils.isEmpty(adverData.url)) {
                imageUrl = adverData.url;
            }
            //banner设置方法全部调用完毕时最后调用
            banner.setImages(imagesList).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        } else if (adverResult.errcode == 400011) {
            imagesList = new ArrayList<>();
            banner.update(imagesList);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // position is ignored; nothing opens until a non-empty url has been received.
        if (!StringUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("image_url", imageUrl);
            mActivity.startActivity(intent);
        }
    }

    //Glide 加载图片简单用法
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads through the application context, so the request is not tied to one activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    @Override
    public void getBannerFail(String error) {
        Log.d(TAG, "getBannerFail: " + error);
    }

    @Override
    public void getDeviceListSucc(DeviceListResult deviceListResult) {
        // Re-enabled here because onRefresh disables load-more; the spinner is cleared after both
        // refresh and load-more.
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // page advances only when errcode is 0.
        if (deviceListResult.errcode == 0) {
            page++;
            int resultLenth = 0;
            if (deviceListResult.data != null) resultLenth = deviceListResult.data.size();
            if (isReflesh) {
                deviceAdapter.setNewData(deviceListResult.data);
            } else {
                if (resultLenth > 0) {
                    deviceAdapter.addData(deviceListResult.data);
                }
            }
            if (deviceListResult.data != null) {
                // Each device in the returned page, whether from a refresh or a load-more, is
                // passed to DeviceManager.subscribeDevice by its mac.
                for (DeviceListResult.DeviceListData device : deviceListResult.data) {
                    Log.d(TAG, "mac: " + device.mac);
                    DeviceManager.subscribeDevice(device.mac);
                }
            }

            // Fewer than 20 rows ends paging, and isReflesh hides the end footer when the first
            // page is already short; a full page of 20 lets the next scroll request the following
            // page.
            if (resultLenth < PAGE_SIZE) {
                deviceAdapter.loadMoreEnd(isReflesh);
            } else {
                deviceAdapter.loadMoreComplete();
            }
        } else {
            // For a non-zero errcode, page is not advanced, a load-more footer shows its retry
            // state, and the server message is toasted.
            if (!isReflesh) deviceAdapter.loadMoreFail();
            MyToast.showToast(deviceListResult.errmsg);
        }
    }

    @Override
    public void getDeviceListFail(String error) {
        deviceAdapter.setEnableLoadMore(true);
        swipeLayout.setRefreshing(false);
        // A failed refresh only clears the spinner; the current rows stay.
        if (!isReflesh) deviceAdapter.loadMoreFail();
        Log.d(TAG, "getDeviceListFail: " + error);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void stopBeat() {
        // Skipped when subscriber is null or already disposed.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the subscriber and the presenter before super.onDestroy runs.
        stopBeat();
        if (deviceFragmentPresenter != null) deviceFragmentPresenter.dispose();
        super.onDestroy();
    }
}
