/*
 * Process-wide application object that starts the local database and several SDKs once at startup,
 * then holds session state that activities share: the current user, device list, selected device
 * and its type, and a balance string. onCreate stores the instance first, so getInstance works
 * inside the later init steps such as initCurrentUser. The login flag lives in shared preferences,
 * so it outlives the process, while the user object is rebuilt from User.getCurrentUser on each
 * launch. signOut ties these together: it saves the stored user with a new type, clears both login
 * markers, returns to MainActivity and broadcasts a logout action.
 */
package com.bradavan.dtjingshuiqikuwa;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtjingshuiqikuwa.activity.MainActivity;
import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.bradavan.dtjingshuiqikuwa.db.Device;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.util.ActivityStack;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PreferencesUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class Application extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static Application myApplication;
    private List<Device> deviceList;
    private Device currentDevice;
    private String deviceType;
    private User currentUser = null;
    /**
     * Sentinel "-1" means no balance is held yet; hasGetedBalance compares against this exact
     * string and resetUserBalance restores it.
     */
    private String userBalance = "-1";

    private boolean exitApp = false;    //是否退出应用程序

    private static final String TAG = "Application";

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load when the SDKs below are set up.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the init calls because initCurrentUser reaches this object through
        // getInstance.
        myApplication = this;
        new MyToast(this);
        // ActiveAndroid must be initialized before any model is read or saved, including the User
        // lookup in initCurrentUser and user.save in signOut.
        ActiveAndroid.initialize(this);

        MobSDK.init(this);  //集成第三方SDK

        //初始化X5监听
        initX5WebView();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);     		// 初始化 JPush

        //初始化Dtcloud
        initDtCloud();
        //获取当前用户
        initCurrentUser();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static Application getInstance(){
        return myApplication;
    }

    /**
     *  初始化当前用户
     */
    private void initCurrentUser() {
        User user = User.getCurrentUser();
        getInstance().setCurrentUser(user);
    }

    /**
     * 初始化DtCloud
     */
    private void initDtCloud() {
        DtCloudManager.setDebug(true);
        // App credentials are set before init is called below; setTestEnvironment(false) selects
        // the non-test environment.
        DtCloudManager.setAppInfo(Constants.PRODUCT_ID, Constants.AES_KEY, Constants.SIGN_EXTRA);

        //设置是否测试环境
        DtCloudManager.setTestEnvironment(false);

        // The init outcome is only printed to stdout; a failure does not stop the rest of
        // onCreate.
        DtCloudManager.init(this, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                System.out.println("初始化成功");
            }

            @Override
            public void onFail(Object errmsg, int errcode, String message) {
                System.out.println("初始化错误：" + errmsg + ",errcode=" + errcode);
            }
        });
    }

    private void initX5WebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        QbSdk.initX5Environment(getApplicationContext(),cb);
    }

    public boolean isExitApp() {
        return exitApp;
    }

    public void setExitApp(boolean exitApp) {
        this.exitApp = exitApp;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setDeviceList(List<Device> dcloudDevices) {
        this.deviceList = dcloudDevices;
    }

    /**
     * Creates the list on first use, so adding works even if setDeviceList was never called or was
     * given null; duplicates are not checked.
     */
    public void addDeviceList(Device device) {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceList.add(device);
    }

    public Device getCurrentDevice() {
        return this.currentDevice;
    }

    public void setCurrentDevice(Device device) {
        this.currentDevice = device;
    }

    public String getCurrentDeviceType() {
        return this.deviceType;
    }

    public void setCurrentDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserBalance() {
        return userBalance;
    }

    /**
     * True for any value other than "-1", e.g. "0.00" gives true and "-1" gives false.
     */
    public boolean hasGetedBalance() {
        if (!"-1".equals(userBalance)) {
            return true;
        }

        return false;
    }

    public void resetUserBalance() {
        userBalance = "-1";
    }

    /**
     * Backed by the "isLogin" preference, so it survives restarts, unlike currentUser, which is
     * only in memory.
     */
    public boolean isLogin(Context context) {
        return PreferencesUtils.getBoolean(context, "isLogin");
    }

    public void setLogin(Context context, boolean isLogin) {
        PreferencesUtils.putBoolean(context, "isLogin", isLogin);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate: ");
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    /**
     * Action string that receivers of the broadcast sent at the end of signOut must match.
     */
    private final String LOGOUT_BROADCAST = "com.bradavan.dtjingshuiqikuwa.logout";
    private static final String EXIT_APP = "com.bradavan.dtjingshuiqikuwa.exitapp";

    /**
     * Order matters: the user row is saved with type 2 before the in-memory user is cleared, and
     * the logout broadcast is sent last, after MainActivity has been started.
     */
    public void signOut() {
        User user = Application.getInstance().getCurrentUser();

        user.type = 2;
        user.save();

        Application.getInstance().setLogin(this, false);
        Application.getInstance().setCurrentUser(null);
        UserManager.logoutUser();

        // Passes MainActivity's simple name so ActivityStack can keep that screen while others are
        // finished.
        ActivityStack.finishOther(MainActivity.class.getSimpleName());

        Intent intentMain = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from the Application
        // context, not from an activity.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intentMain);

        sendLogoutBroadcast();
    }

    private void sendLogoutBroadcast(){
        Intent intent = new Intent();
        intent.setAction(LOGOUT_BROADCAST);
        sendBroadcast(intent);
    }
}
