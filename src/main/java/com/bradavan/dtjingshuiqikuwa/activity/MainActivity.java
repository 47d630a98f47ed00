/*
 * Runs the four-tab home screen. initView builds one fragment per tab and gives them, with their
 * titles and icons, to the tab layout. The layout shows them in the content container. Each
 * onResume sends the push registration ID for the logged-in user to the server. The request runs
 * on an IO thread and its result is logged on the main thread. onResume relies on initView having
 * already created mCompositeDisposable, and onDestroy disposes it. Startup also requests storage
 * and phone-state permissions, and a second back press within two seconds closes the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.fragment.DeviceFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.InfoFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.PersonFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.ShopFragment;
import com.bradavan.dtjingshuiqikuwa.fragment.TabEntity;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends CustomBarActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code shared by both permissions in one request; the granted and denied callbacks
     * react only when it matches.
     */
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Re-read from the Application on every sendJPushID; null means nobody is logged in, and the
     * upload is skipped.
     */
    private User currentUser;
    /**
     * Holds the upload subscriptions so onDestroy can cancel any that are still running;
     * initFragment creates a new one if it is absent or already disposed.
     */
    private CompositeDisposable mCompositeDisposable;
    private Context context;

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    /**
     * The three arrays are parallel: index i gives the title, selected icon and unselected icon of
     * tab i. Their order must match the order of the fragments added in initFragment.
     */
    private String[] mTitles = {
            "商城", "发现", "设备", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_shop_nor, R.mipmap.icon_info_nor,
            R.mipmap.icon_device_nor, R.mipmap.icon_me_nor};
    private int[] mIconSelectIds = {
            R.mipmap.icon_shop_sel, R.mipmap.icon_info_sel,
            R.mipmap.icon_device_sel, R.mipmap.icon_me_sel};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = null;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 makes the first
     * press only show the hint.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        initFragment();
    }


    private void initFragment() {
        mImmersionBar.statusBarDarkFont(true).init();
        context = this;

        // Guarantees a live container before onResume adds subscriptions, because a disposed
        // CompositeDisposable disposes anything added to it.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }

        // The add order fixes the tab order (shop, info, device, person) and has to match mTitles.
        fragments = new ArrayList<>();
        ShopFragment productsFragment = ShopFragment.newInstance();
        InfoFragment infoFragment = InfoFragment.newInstance();
        DeviceFragment deviceFragment = DeviceFragment.newInstance();
        PersonFragment personFragment = PersonFragment.newInstance();
        fragments.add(productsFragment);
        fragments.add(infoFragment);
        fragments.add(deviceFragment);
        fragments.add(personFragment);

        // Bounded by mTitles.length, so each icon array needs at least as many entries as there
        // are titles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        //为Tablayout设置数据
        tabLayout.setTabData(mTabEntities, this, R.id.content, fragments);
        // Both callbacks are empty because setTabData above already gave the layout the container
        // and the fragments to switch.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Needs context, which is assigned at the top of this method.
        requestPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ID is sent again each time this screen comes back to the
        // foreground, not only once.
        sendJPushID();
    }

    private void sendJPushID() { // 跟后台交互， 同步token
        String registrationID = JPushInterface.getRegistrationID(this);
        Log.d(TAG, "init: " + registrationID);
        currentUser = Application.getInstance().getCurrentUser();

        if (currentUser != null) {
            Observable<BaseResult> observable = ApiManager.getInstance().sendJPushID(currentUser.uid, currentUser.token, registrationID);

            // subscribeOn(io) keeps the network call off the main thread, and
            // observeOn(mainThread) delivers both callbacks on the UI thread.
            Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(baseResult -> {
                        sendJPushSucc(baseResult);
                    }, throwable -> {
                        sendJPushFail(throwable);
                    });
            // Tracked so that a request still in flight when the activity is destroyed does not
            // call back into it.
            mCompositeDisposable.add(disposable);
        }
    }

    final void sendJPushSucc(BaseResult baseResult) {
        // errcode 0 counts as success; any other code only logs errmsg, with no retry.
        if (baseResult.errcode == 0) {
            Log.d(TAG, "sendJPushSucc: 发送成功");
        } else {
            Log.d(TAG, "sendJPushSucc: " + baseResult.errmsg);
        }
    }

    final void sendJPushFail(Throwable throwable) {
        Log.d(TAG, "sendJPushFail: " + throwable.toString());
    }

    private void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // hasPermissions is true only if both are granted, so a request goes out whenever either
        // one is missing.
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(context, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Passes the system result to EasyPermissions, which splits it into the onPermissionsGranted
     * and onPermissionsDenied calls below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            Log.d(TAG, "请求读取文件权限成功");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            MyToast.showToast("请求读取文件权限失败");
        }
    }

    /**
     * Example: with lastClickTime 0, a back press at 10000 ms is more than 2000 later, so it shows
     * the hint and stores 10000. A press at 11500 (1500 later) finishes the activity; a press at
     * 12500 would show the hint again. Back presses never reach super.onKeyDown and return false;
     * other keys return whatever super returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                lastClickTime = System.currentTimeMillis();
                MyToast.showToast("再按一次，退出程序");
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no pending upload result arrives at a destroyed
        // activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
