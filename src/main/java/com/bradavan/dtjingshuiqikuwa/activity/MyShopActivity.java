/*
 * Shows a fixed menu of fourteen shop rows and opens the page that matches the row tapped.
 * initView builds the rows from two parallel arrays. A tap on the first row starts the order
 * screen directly, while each other row records its type code and asks the server for the shop
 * URLs. The reply, delivered on the main thread, is matched against the type captured when the
 * request was made, and the chosen URL and type are passed to ShopWebViewActivity. Pending
 * requests are held in a CompositeDisposable that onDestroy clears.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.MyShopAdapter;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.MyShopResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends BaseTitleActivity {

    private Context context;
    private MyShopAdapter myShopAdapter;
    private List<MyShopResult> dataList;
    /**
     * Read once in initView, so every URL request sends the uid and token of the user who was
     * current when the screen opened.
     */
    private User currentUser;
    /**
     * Holds the subscription of every URL request so onDestroy can dispose of them all at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Row labels in display order. Index i here pairs with index i in shopListIcons, and the
     * position switch in initView relies on the same order, so both arrays and the switch must
     * change together; each array has 14 entries.
     */
    private String[] shopListNames = {"我的订单", "分销中心", "邀请二维码", "积分及规则","优惠券", "收货地址",
            "预存款", "领券中心", "客服服务", "我的足迹","商品收藏", "我的活动", "预售订单", "售后服务"};
    private int[] shopListIcons = {
            R.mipmap.icon_dingdan, R.mipmap.icon_fenxiao, R.mipmap.icon_erweima, R.mipmap.icon_jifenguize,
            R.mipmap.icon_youhuijuan, R.mipmap.icon_dizhi, R.mipmap.icon_yucun, R.mipmap.icon_lingjuan,
            R.mipmap.icon_kefu, R.mipmap.icon_zuji, R.mipmap.icon_spsc, R.mipmap.icon_huodong,
            R.mipmap.icon_yushoudd, R.mipmap.icon_shfuwu
    };

    /**
     * Type codes 7 through 19 are sent to ShopWebViewActivity under "shop_type". Row position n,
     * from 1 to 13, maps to code n + 6; for example, row 5 gives SHIPPING_ADDRESS, which is 11.
     * Row 0 has no code.
     */
    private final int DISTRIBUTION_CENTER     = 7;
    private final int INVITE_QRCODE           = 8;
    private final int INTEGRATION_RULE        = 9;
    private final int DISCOUNT_COUPON         = 10;
    private final int SHIPPING_ADDRESS        = 11;
    private final int PREPAID_DEPOSIT         = 12;
    private final int COUPON_REDEMPTION_CENTRE= 13;
    private final int CUSTOMER_SERVICE        = 14;
    private final int MY_FOOTPRINT            = 15;
    private final int GOODS_COLLECTION        = 16;
    private final int MY_ACTIVITIES           = 17;
    private final int BOOKING_ORDER           = 18;
    private final int AFTER_SALES             = 19;


    /**
     * Set just before each getShopUrl call, which hands it on with its own request, so each reply
     * opens the URL of the row that was tapped for it.
     */
    private int shop_type;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutResID() {
        return  R.layout.activity_my_shop;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getString(R.string.my_shop_text));
        currentUser = Application.getInstance().getCurrentUser();

        // initData must run before setNewData below, because dataList stays null until it does.
        initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        myShopAdapter = new MyShopAdapter();
        recyclerView.setAdapter(myShopAdapter);
        myShopAdapter.setNewData(dataList);

        myShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the array order. Row 0 opens the order screen with no network
                // call; every other row sets shop_type and then fetches the URLs.
                switch (position) {
                    case 0:
                        startActivity(ShopOrderActivity.class);
                        break;
                    case 1:
                        shop_type = DISTRIBUTION_CENTER;
                        getShopUrl();
                        break;
                    case 2:
                        shop_type = INVITE_QRCODE;
                        getShopUrl();
                        break;
                    case 3:
                        shop_type = INTEGRATION_RULE;
                        getShopUrl();
                        break;
                    case 4:
                        shop_type = DISCOUNT_COUPON;
                        getShopUrl();
                        break;
                    case 5:
                        shop_type = SHIPPING_ADDRESS;
                        getShopUrl();
                        break;
                    case 6:
                        shop_type = PREPAID_DEPOSIT;
                        getShopUrl();
                        break;
                    case 7:
                        shop_type = COUPON_REDEMPTION_CENTRE;
                        getShopUrl();
                        break;
                    case 8:
                        shop_type = CUSTOMER_SERVICE;
                        getShopUrl();
                        break;
                    case 9:
                        shop_type = MY_FOOTPRINT;
                        getShopUrl();
                        break;
                    case 10:
                        shop_type = GOODS_COLLECTION;
                        getShopUrl();
                        break;
                    case 11:
                        shop_type = MY_ACTIVITIES;
                        getShopUrl();
                        break;
                    case 12:
                        shop_type = BOOKING_ORDER;
                        getShopUrl();
                        break;
                    case 13:
                        shop_type = AFTER_SALES;
                        getShopUrl();
                        break;
                }
            }
        });
    }

    /**
     * Builds one MyShopResult per label, taking the icon at the same index. The loop runs over
     * shopListNames, so the icon array must be at least as long, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initData() {
        dataList = new ArrayList<>();
        for (int i=0; i<shopListNames.length; i++) {
            MyShopResult myShopResult = new MyShopResult();
            myShopResult.shopListIcon = shopListIcons[i];
            myShopResult.shopListName = shopListNames[i];
            dataList.add(myShopResult);
        }
    }

    private void getShopUrl() {
        // Copying the field into a local fixes the type for this request. If the user taps another
        // row before the reply arrives, the field changes, but this reply still opens the row it
        // was made for.
        int type = shop_type;
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where starting an activity and showing a toast are allowed. A failure goes to
        // getShopUrlFail instead.
        Observable<ShopUrlResult> observable = ApiManager.getInstance().getShopUrl(currentUser.uid, currentUser.token);
        mCompositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(shopUrlResult -> getShopUrlSucc(shopUrlResult, type), error -> getShopUrlFail(error)));
    }

    /**
     * Every response carries all shop URLs. shop_type, the type of the row tapped for this
     * request, picks the one placed in the bundle. A nonzero errcode shows the server message and
     * opens nothing.
     */
    final void getShopUrlSucc(ShopUrlResult shopUrlResult, int shop_type) {
        // The branches below compare the parameter, which shadows the field of the same name, so a
        // later tap cannot change which URL this reply picks.
        if(0 == shopUrlResult.errcode) {
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            Bundle bundle = new Bundle();
            if (shop_type == DISTRIBUTION_CENTER) {
                bundle.putInt("shop_type", DISTRIBUTION_CENTER);
                bundle.putString("shop_url", urlData.distribute);
            } else if (shop_type == INVITE_QRCODE) {
                bundle.putInt("shop_type", INVITE_QRCODE);
                bundle.putString("shop_url", urlData.qrcode);
            } else if (shop_type == INTEGRATION_RULE) {
                bundle.putInt("shop_type", INTEGRATION_RULE);
                bundle.putString("shop_url", urlData.point);
            } else if (shop_type == DISCOUNT_COUPON) {
                bundle.putInt("shop_type", DISCOUNT_COUPON);
                bundle.putString("shop_url", urlData.voucher);
            } else if (shop_type == SHIPPING_ADDRESS) {
                bundle.putInt("shop_type", SHIPPING_ADDRESS);
                bundle.putString("shop_url", urlData.address);
            } else if (shop_type == PREPAID_DEPOSIT) {
                bundle.putInt("shop_type", PREPAID_DEPOSIT);
                bundle.putString("shop_url", urlData.wallet);
            } else if (shop_type == COUPON_REDEMPTION_CENTRE) {
                bundle.putInt("shop_type", COUPON_REDEMPTION_CENTRE);
                bundle.putString("shop_url", urlData.coupon);
            } else if (shop_type == CUSTOMER_SERVICE) {
                bundle.putInt("shop_type", CUSTOMER_SERVICE);
                bundle.putString("shop_url", urlData.support);
            } else if (shop_type == MY_FOOTPRINT) {
                bundle.putInt("shop_type", MY_FOOTPRINT);
                bundle.putString("shop_url", urlData.history);
            } else if (shop_type == GOODS_COLLECTION) {
                bundle.putInt("shop_type", GOODS_COLLECTION);
                bundle.putString("shop_url", urlData.favority);
            } else if (shop_type == MY_ACTIVITIES) {
                bundle.putInt("shop_type", MY_ACTIVITIES);
                bundle.putString("shop_url", urlData.activity);
            }  else if (shop_type == BOOKING_ORDER) {
                bundle.putInt("shop_type", BOOKING_ORDER);
                // Booking orders take their URL from the nested orders object rather than from a
                // top-level field like the other rows.
                bundle.putString("shop_url", urlData.orders.prepare);
            } else if (shop_type == AFTER_SALES) {
                bundle.putInt("shop_type", AFTER_SALES);
                bundle.putString("shop_url", urlData.refund);
            }
            // The extras carry "shop_type" as the int code and "shop_url" as the chosen string,
            // which is what ShopWebViewActivity receives.
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    /**
     * A network failure is logged and shown as a toast; no page opens.
     */
    final void getShopUrlFail(Throwable error) {
        Log.d(TAG, "getShopUrlFail: "+error.toString());
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending replies from opening a page or showing a
        // toast for a screen that is already gone.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
