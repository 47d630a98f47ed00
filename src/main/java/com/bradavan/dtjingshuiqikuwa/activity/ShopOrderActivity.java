/*
 * Shows six fixed order categories and, when one is tapped, fetches the shop's order URLs from the
 * server and opens the matching one in ShopWebViewActivity. initView builds the rows from three
 * parallel arrays, binds them to the RecyclerView and maps each tapped row position to an order
 * type code. getShopUrl captures that code for its own request, and on success the callback picks
 * the URL field for that type and passes type and URL as the extras "shop_type" and "shop_url".
 * Every request subscription is kept in one CompositeDisposable, which is disposed in onDestroy.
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
import com.bradavan.dtjingshuiqikuwa.adapter.ShopOrderAdapter;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.http.api.ApiManager;
import com.bradavan.dtjingshuiqikuwa.result.ShopOrderResult;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单
 */

public class ShopOrderActivity extends BaseTitleActivity {
    /**
     * Assigned by ShopOrderActivity_ViewBinding from the view with id order_recycler, and set back
     * to null by its unbind.
     */
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;

    private Context context;
    private ShopOrderAdapter shopOrderAdapter;
    private List<ShopOrderResult> dataLists;
    /**
     * Type of the row tapped most recently; getShopUrl copies it when the request is made.
     */
    private int shop_type;  //订单类型
    /**
     * Type codes sent as the "shop_type" extra; they differ from row positions, since row 0 (全部订单)
     * maps to ALL_ORDER 6 and rows 1 to 5 map to codes 1 to 5.
     */
    private final int NEED_PAY = 1;  //待付款
    private final int NEED_DELIVER = 2;  //待发货
    private final int NEED_RECEIVING = 3;  //待收货
    private final int NEED_COMMENT = 4;  //待评价
    private final int REFUND = 5;  //退款/退货
    private final int ALL_ORDER = 6;  //全部订单
    /**
     * Parallel arrays indexed by row: initData loops over orderIds.length, so orderNames and
     * orderImages need at least as many entries, and their order must match the switch in
     * onItemClick.
     */
    private String[] orderIds = {"0", "1", "2", "3", "4", "5"};
    private String[] orderNames = {"全部订单", "待付款", "待发货", "待收货", "待评价", "退款/退货"};
    private int[] orderImages = {R.mipmap.icon_all_order, R.mipmap.icon_payment,R.mipmap.icon_delivergoods,R.mipmap.icon_goodsreceipt,
            R.mipmap.icon_evaluate, R.mipmap.icon_refund};
    private User currentUser;
    /**
     * Collects every getShopUrl subscription so onDestroy can cancel requests that are still
     * pending.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        commonBack(true);
        setTitle(getString(R.string.my_order_text));
        // Read once here; getShopUrl dereferences its uid and token on every tap, so a user must
        // be logged in before this screen opens.
        currentUser = Application.getInstance().getCurrentUser();
        // Must run before setNewData below, because dataLists stays null until initData fills it.
        initData();
        orderRecycler.setLayoutManager(new LinearLayoutManager(context));
        shopOrderAdapter = new ShopOrderAdapter();
        orderRecycler.setAdapter(shopOrderAdapter);
        shopOrderAdapter.setNewData(dataLists);
        shopOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row position selects the type, e.g. tapping the third row (position 2) sets
                // NEED_DELIVER, value 2; positions outside 0 to 5 do nothing.
                switch (position) {
                    case 0:
                        shop_type = ALL_ORDER;
                        getShopUrl();
                        break;
                    case 1:
                        shop_type = NEED_PAY;
                        getShopUrl();
                        break;
                    case 2:
                        shop_type = NEED_DELIVER;
                        getShopUrl();
                        break;
                    case 3:
                        shop_type = NEED_RECEIVING;
                        getShopUrl();
                        break;
                    case 4:
                        shop_type = NEED_COMMENT;
                        getShopUrl();
                        break;
                    case 5:
                        shop_type = REFUND;
                        getShopUrl();
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds dataLists from scratch with one ShopOrderResult per array index, in array order.
     */
    private void initData() {
        dataLists = new ArrayList<>();
        for (int i = 0; i < orderIds.length; i++) {
            ShopOrderResult shopOrderResult = new ShopOrderResult();
            shopOrderResult.orderId = orderIds[i];
            shopOrderResult.orderName = orderNames[i];
            shopOrderResult.orderImage = orderImages[i];
            dataLists.add(shopOrderResult);
        }
    }

    //获取商城url地址
    private void getShopUrl() {
        // The local copy is captured by the success lambda, so if a second row is tapped before
        // the first reply arrives, each reply still opens the page for its own tap.
        int type = shop_type;  //每个请求带着点击时的订单类型
        Observable<ShopUrlResult> observable = ApiManager.getInstance().getShopUrl(currentUser.uid, currentUser.token);
        // The request runs on the io scheduler and its result arrives on the main thread, which is
        // needed because the callbacks start an activity and show toasts.
        mCompositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(shopUrlResult -> getShopUrlSucc(shopUrlResult, type),
                        (Throwable throwable) -> getShopUrlFail(throwable)));
    }

    /**
     * errcode 0 means success, and the URL is read from data.url.orders; any other code shows the
     * server's errmsg and opens nothing.
     */
    final void getShopUrlSucc(ShopUrlResult shopUrlResult, int shop_type) {
        if (shopUrlResult.errcode == 0) {
            ShopUrlResult.ShopData shopData = shopUrlResult.data;
            ShopUrlResult.UrlData urlData = shopData.url;
            ShopUrlResult.OrdersData ordersData = urlData.orders;
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            Bundle bundle = new Bundle();
            // Each type selects one field, e.g. shop_type 3 (NEED_RECEIVING) sends
            // ordersData.noreceived along with the type code 3.
            if (shop_type == NEED_PAY) {
                bundle.putInt("shop_type", NEED_PAY);
                bundle.putString("shop_url", ordersData.nopayed);
            } else if (shop_type == NEED_DELIVER) {
                bundle.putInt("shop_type", NEED_DELIVER);
                bundle.putString("shop_url", ordersData.noship);
            } else if (shop_type == NEED_RECEIVING) {
                bundle.putInt("shop_type", NEED_RECEIVING);
                bundle.putString("shop_url", ordersData.noreceived);
            } else if (shop_type == NEED_COMMENT) {
                bundle.putInt("shop_type", NEED_COMMENT);
                bundle.putString("shop_url", ordersData.nodiscuss);
            } else if (shop_type == REFUND) {
                bundle.putInt("shop_type", REFUND);
                bundle.putString("shop_url", ordersData.isrefund);
            } else if (shop_type == ALL_ORDER) {
                bundle.putInt("shop_type", ALL_ORDER);
                bundle.putString("shop_url", ordersData.all);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    /**
     * Called for any error in the request, whether network or parsing; it logs the error and shows
     * only the generic network error text.
     */
    final void getShopUrlFail(Throwable error) {
        Log.d(TAG, "getShopUrlFail: " + error.toString());
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending requests from calling back into a
        // destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
