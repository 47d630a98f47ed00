/*
 * Shows one water purifier's detail screen. initView reads device_id, device_name, filter_type and
 * filter_verify from the launching Intent's extras, registers the activity for device messages and
 * online/offline state, and asks a WaterPurifierPresenter for the device detail. The presenter
 * answers through getDeviceDetailSucc or getDeviceDetaiFail, which fill the two TDS text views or
 * report the error. The settings icon opens a popup whose two entries start the filter reset and
 * reset history screens, and the filter row opens filter details, each passing device_id along.
 * The registrations made in initView are undone in onDestroy, so the two must stay paired.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.device.DeviceInfoManager;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.MyPopupUtil;
import com.bradavan.dtjingshuiqikuwa.http.contract.WaterPurifierContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.WaterPurifierPresenter;
import com.bradavan.dtjingshuiqikuwa.result.DeviceDetailResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StatusBarUtil;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.view.WaveProgress;

/**
 * Serves as the presenter's view, receiving the detail result, and as a listener for raw device
 * messages and device online/offline notices.
 */
public class WaterPurifierActivity extends BaseTitleActivity implements WaterPurifierContact.View,DeviceInfoManager.OnMessageListener,DTIDeviceStateCallback {

    /**
     * The view fields below are assigned by WaterPurifierActivity_ViewBinding and are null before
     * binding and after unbind.
     */
    @BindView(R.id.parent_ll)
    RelativeLayout llParent;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.wave_progress)
    WaveProgress waveProgress;
    @BindView(R.id.tv_after_tds)
    TextView tvAfterTds;
    @BindView(R.id.tv_before_tds)
    TextView tvBeforeTds;
    @BindView(R.id.ll_water_data)
    LinearLayout llWaterData;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.ll_wash)
    LinearLayout llWash;
    @BindView(R.id.img_wash)
    ImageView imgWash;
    @BindView(R.id.ll_lock)
    LinearLayout llLock;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    /**
     * These three arrays are read together by index, so an icon pair and its title share one
     * position; each holds one entry.
     */
    public static int[] defStatusImgs = {R.mipmap.icon_repair_sel};
    public static int[] selStatusImgs = {R.mipmap.icon_repair_nor};
    public static String[] statusTitle = {"检修"};

    /**
     * A new popup is created on each settings click, and the two inner listeners dismiss it
     * through this field.
     */
    private MyPopupUtil myPopupUtil;
    private Context context;
    private Bundle bundle;
    /**
     * Key under which the launch extras are stored in onSaveInstanceState.
     */
    private final String DEVICE_INFO = "device_info";
    private WaterPurifierPresenter waterPurifierPresenter;
    /**
     * These values are copied from the extras once in initView and forwarded to the screens
     * started from here.
     */
    private String device_id;
    private String device_name;
    private String filter_type;
    private String filter_verify;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_water_purifier;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context=this;

        // Both registrations are removed in onDestroy; without that, the long-lived managers would
        // keep calling into a finished activity.
        DeviceInfoManager.getInstance().addMessageListener(this);
        DeviceManager.registerDeviceStateCallback(this);


        // getExtras returns null for an Intent without extras, so callers must always supply them
        // or the getString calls below throw.
        bundle = getIntent().getExtras();
        device_id = bundle.getString("device_id");
        device_name = bundle.getString("device_name");
        filter_type = bundle.getString("filter_type");
        filter_verify = bundle.getString("filter_verify");
        if (savedInstanceState != null) {
            savedInstanceState.getBundle(DEVICE_INFO);
            Log.d(TAG, "savedInstanceState: ");
        }

        commonBack(true);

        // The title is replaced only for a non-empty name; otherwise the title set by the base
        // class stays.
        if (!StringUtils.isEmpty(device_name)) {
            setTitle(device_name);
        }
        imgRight.setBackgroundResource(R.mipmap.icon_set_nor);


        // Must run after device_id is read; the result comes back asynchronously through
        // getDeviceDetailSucc or getDeviceDetaiFail.
        waterPurifierPresenter = new WaterPurifierPresenter(this);
        waterPurifierPresenter.getDeviceDetail(device_id);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the launch extras only when initView has stored them.
        if (bundle != null) {
            outState.putBundle(DEVICE_INFO, bundle);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base setup, so the translucent status bar with alpha 0 is the setting
        // that takes effect.
        StatusBarUtil.setTranslucent(this, 0);
    }

    /**
     * One handler for three bound views, dispatched by view id.
     */
    @OnClick({R.id.img_right, R.id.ll_water_data, R.id.ll_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                // The reset and history listeners are handed to the popup here, so each click
                // builds a popup wired to the current device fields.
                myPopupUtil = new MyPopupUtil();
                myPopupUtil.showLocationPopup(context, llParent, imgRight,new
                        FilterResetListener(),new FilterHistoryListener());

                break;
            case R.id.ll_filter:
                // The filter detail screen gets device_id and filter_type but not filter_verify.
                Intent intent = new Intent(context, FilterDetailActivity.class);
                intent.putExtra("device_id",device_id);
                intent.putExtra("filter_type",filter_type);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the popup first, then opens the reset screen with all three filter-related values.
     */
    private class FilterResetListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            myPopupUtil.dismissPopup();
            //点击重置滤芯
            Intent intent = new Intent(context, FilterResetActivity.class);
            intent.putExtra("device_id",device_id);
            intent.putExtra("filter_verify",filter_verify);
            intent.putExtra("filter_type",filter_type);
            startActivity(intent);

        }
    }

    /**
     * Closes the popup, then opens the reset history screen with only device_id.
     */
    private class FilterHistoryListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            myPopupUtil.dismissPopup();
            //点击重置历史
            Intent intent=new Intent(context,ResetHistoryActivity.class);
            intent.putExtra("device_id",device_id);
            startActivity(intent);
        }
    }

    @Override
    public void getDeviceDetailSucc(DeviceDetailResult deviceDetailResult) {
        // errcode 0 marks success; for example, a result with after_tds "35" sets tvAfterTds to
        // "35", while any other code shows errmsg as a toast and leaves both views unchanged.
        if (deviceDetailResult.errcode == 0) {
            Log.d(TAG, "getDeviceDetailSucc: " + deviceDetailResult.data.after_tds);
            Log.d(TAG, "getDeviceDetailSucc: " + deviceDetailResult.data.before_tds);
            tvAfterTds.setText(deviceDetailResult.data.after_tds);
            tvBeforeTds.setText(deviceDetailResult.data.before_tds);
        } else {
            MyToast.showToast(deviceDetailResult.errmsg);
        }
    }

    @Override
    public void getDeviceDetaiFail(String errmsg) {
        // A failed request is only logged, so the TDS views keep their previous text.
        Log.d(TAG, "getDeviceDetaiFail: " + errmsg);
    }

    @Override
    public void onMessage(String mac, String subDevId, byte[] message) {

    }

    @Override
    public void onDeviceOnlineNotice(DTDeviceState dtDeviceState) {

    }

    @Override
    public void onDeviceOfflineNotice(DTDeviceState dtDeviceState) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, mirroring the order of registration in
        // initView.
        DeviceInfoManager.getInstance().removeMessageListener(this);
        DeviceManager.unregisterDeviceStateCallback(this);
        super.onDestroy();
    }
}
