/*
 * Shows the profile tab, with a header holding avatar, name and signature and a menu of rows that
 * open other screens. Each onResume rereads the current user. When a user is present it builds a
 * fresh presenter and asks for the user info, which getUserInfoSucc writes into the header;
 * otherwise the header is reset to defaults. Most rows go through jumpActivity, which opens the
 * screen only when logged in and otherwise opens the login screen tagged with a source. The shop
 * path stores an order type in shop_type, requests the shop URLs, and the reply picks the URL
 * matching that type.
 */
package com.bradavan.dtjingshuiqikuwa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.Application;
import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.activity.AccountActivity;
import com.bradavan.dtjingshuiqikuwa.activity.DeviceListActivity;
import com.bradavan.dtjingshuiqikuwa.activity.FeedbackDeviceActivity;
import com.bradavan.dtjingshuiqikuwa.activity.LoginActivity;
import com.bradavan.dtjingshuiqikuwa.activity.MyShopActivity;
import com.bradavan.dtjingshuiqikuwa.activity.NotificationActivity;
import com.bradavan.dtjingshuiqikuwa.activity.PersonInfoActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ServiceManagerActivity;
import com.bradavan.dtjingshuiqikuwa.activity.ShopWebViewActivity;
import com.bradavan.dtjingshuiqikuwa.activity.WebViewActivity;
import com.bradavan.dtjingshuiqikuwa.db.User;
import com.bradavan.dtjingshuiqikuwa.db.UserDBHelper;
import com.bradavan.dtjingshuiqikuwa.http.contract.PersonFragmentContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.PersonFragmentPresenter;
import com.bradavan.dtjingshuiqikuwa.result.ShopUrlResult;
import com.bradavan.dtjingshuiqikuwa.result.UserInfoResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtlib.bar.ImmersionBar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment extends BaseFragment implements PersonFragmentContact.View {
    private static final String TAG = "PersonFragment";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_header_info)
    LinearLayout llHeaderInfo;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_user_protocol)
    LinearLayout llUserProtocol;
    @BindView(R.id.ll_common_problem)
    LinearLayout llCommonProblem;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;

    private Context context;
    private PersonFragmentPresenter personFragmentPresenter;

    /**
     * Order type codes 1 to 6, compared with shop_type and put into the bundle under the key
     * shop_type.
     */
    private final int NEED_PAY = 1;//待付款
    private final int NEED_DELIVER = 2;//需发货
    private final int NEED_RECEIVING = 3;//待收货
    private final int NEED_COMMENT = 4;//需评论
    private final int REFUND = 5;//退款退货
    private final int ALL_ORDER = 6;//全部订单
    /**
     * Set by jumpShopActivity before the URL request and read when the reply arrives. Left at 0,
     * it matches none of the codes.
     */
    private int shop_type;

    /**
     * Refreshed on every resume.
     */
    private User currentUser = null;

    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_person;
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to this tab, so logging in on another screen updates the header once
        // the user comes back.
        currentUser = Application.getInstance().getCurrentUser();
        if (currentUser != null) {
            // 初始化Presenter
            if (personFragmentPresenter != null)
                personFragmentPresenter.dispose();
            // Built only when a user exists, so while logged out personFragmentPresenter may stay
            // null. Any earlier presenter was disposed just above, leaving one presenter in the
            // field.
            personFragmentPresenter = new PersonFragmentPresenter(this);
            //用户信息
            personFragmentPresenter.getUserInfo();
        }else{
            // Logged out, the avatar, name and signature go back to fixed defaults.
            Picasso.with(context).load(R.mipmap.icon_header_default).into(ivAvatar);
            tvName.setText("未登陆");
            tvSignature.setText("暂无个性签名!!!");
        }

    }

    /**
     * ll_device is wired for clicks here even though this class has no field bound to it.
     */
    @OnClick({
            R.id.ll_header_info,
            R.id.ll_message,
            R.id.ll_account,
            R.id.ll_device,
            R.id.ll_shop,
            R.id.ll_service,
            R.id.ll_user_protocol,
            R.id.ll_common_problem,
            R.id.ll_feedback,
            R.id.ll_about_us
    })
    void viewClick(View v) {
        // Rows other than the three web pages pass the PersonFragment tag, which becomes the login
        // source when the user is not logged in.
        switch (v.getId()) {
            case R.id.ll_header_info://个人信息
                jumpActivity(PersonInfoActivity.class, "PersonFragment");
                break;
            case R.id.ll_message:
                jumpActivity(NotificationActivity.class, "PersonFragment");
                break;
            case R.id.ll_account:
                jumpActivity(AccountActivity.class, "PersonFragment");
                break;
            case R.id.ll_device:
                jumpActivity(DeviceListActivity.class, "PersonFragment");
                break;
            case R.id.ll_shop://商店
                jumpActivity(MyShopActivity.class, "PersonFragment");
                break;
            case R.id.ll_service:
                jumpActivity(ServiceManagerActivity.class, "PersonFragment");
                break;
            case R.id.ll_user_protocol:
                // The user agreement, help and about rows skip the login check, and the type extra
                // selects which page the web view shows.
                Intent clauseIntent = new Intent(context, WebViewActivity.class);
                clauseIntent.putExtra("type", "clause");
                startActivity(clauseIntent);
                break;
            case R.id.ll_common_problem:
                Intent problemIntent = new Intent(context, WebViewActivity.class);
                problemIntent.putExtra("type", "help");
                startActivity(problemIntent);
                break;
            case R.id.ll_feedback:
                jumpActivity(FeedbackDeviceActivity.class, "PersonFragment");
                break;
            case R.id.ll_about_us:
                Intent introduceIntent = new Intent(context, WebViewActivity.class);
                introduceIntent.putExtra("type", "introduce");
                startActivity(introduceIntent);
                break;
        }
    }

    /**
     * 跳转指定页面
     */
    private void jumpActivity(Class<?> activity, String type) {
        // Login state comes from the Application, not from currentUser.
        boolean isLogin = Application.getInstance().isLogin(getActivity());
        if (isLogin) {
            //已登录
            Intent intent = new Intent(getActivity(), activity);
            startActivity(intent);
        } else {
            goToLogin(type);
        }
    }
    /**
     * 跳转商店
     */
    private void jumpShopActivity(int ShopUrlType, String type) {
        // Same login gate as jumpActivity, but a logged-in user triggers the shop URL request
        // instead of opening a screen.
        boolean isLogin = Application.getInstance().isLogin(getActivity());
        if (isLogin) {
            //已登录
            shop_type = ShopUrlType;
            getShopUrl();
        } else {
            goToLogin(type);
        }
    }

    /**
     * 去登录界面
     */
    private void goToLogin(String sourceType) {
        //未登录
        Intent intent = new Intent(context, LoginActivity.class);
        // The source tag tells the login screen where the user came from.
        intent.putExtra("sourceType", sourceType);
        startActivity(intent);
    }

    @Override
    public void getUserInfoSucc(UserInfoResult userInfoResult) {
        if (userInfoResult.errcode == 0) {
            UserInfoResult.UserInfoData data = userInfoResult.data;
            // An empty image leaves the avatar as it was. Otherwise both the placeholder and the
            // error case fall back to the default icon.
            if (!StringUtils.isEmpty(data.image))
                Picasso.with(context)
                        .load(data.image)
                        .placeholder(R.mipmap.icon_header_default)
                        .error(R.mipmap.icon_header_default)
                        .into(ivAvatar);
            // The server's name and signature pass through UserDBHelper before they are displayed.
            tvName.setText(UserDBHelper.getNickname(data.nickname));
            tvSignature.setText(UserDBHelper.getSignature(data.signature));
        } else {
            // A non-zero errcode shows the server message and leaves the header unchanged.
            MyToast.showToast(userInfoResult.errmsg);
        }
    }

    @Override
    public void getUserInfoFail(String error) {
        // Failure is only logged, and the header keeps what it showed.
        Log.d(TAG, "getUserInfoFail: ");
    }
    /**
     * 请求商店url
     */
    private void getShopUrl() {
        // The user is reread here; with no user, nothing is requested and no callback follows.
        User currentUser = Application.getInstance().getCurrentUser();
        if (currentUser != null) {
            personFragmentPresenter.getShopUrl(currentUser.uid, currentUser.token);
        }
    }
    @Override
    public void getShopUrlSucc(ShopUrlResult shopUrlResult) {
        if (shopUrlResult.errcode == 0) {
            ShopUrlResult.ShopData data = shopUrlResult.data;
            // The order URLs sit at data.url.orders.
            ShopUrlResult.UrlData url = data.url;
            ShopUrlResult.OrdersData orders = url.orders;
            Intent intent = new Intent(context, ShopWebViewActivity.class);
            Bundle bundle = new Bundle();
            // For example, shop_type 3 puts 3 and orders.noreceived into the bundle. A value
            // outside 1 to 6 leaves the bundle empty, and the shop screen still opens.
            if (shop_type == NEED_PAY) {
                bundle.putInt("shop_type", NEED_PAY);
                bundle.putString("shop_url", orders.nopayed);
            } else if (shop_type == NEED_DELIVER) {
                bundle.putInt("shop_type", NEED_DELIVER);
                bundle.putString("shop_url", orders.noship);
            } else if (shop_type == NEED_RECEIVING) {
                bundle.putInt("shop_type", NEED_RECEIVING);
                bundle.putString("shop_url", orders.noreceived);
            } else if (shop_type == NEED_COMMENT) {
                bundle.putInt("shop_type", NEED_COMMENT);
                bundle.putString("shop_url", orders.nodiscuss);
            } else if (shop_type == REFUND) {
                bundle.putInt("shop_type", REFUND);
                bundle.putString("shop_url", orders.isrefund);
            } else if (shop_type == ALL_ORDER) {
                bundle.putInt("shop_type", ALL_ORDER);
                bundle.putString("shop_url", orders.all);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A non-zero errcode shows the server message and opens nothing.
            MyToast.showToast(shopUrlResult.errmsg);
        }
    }

    @Override
    public void getShopUrlFail(String error) {
        // Failure is only logged; no screen opens and shop_type keeps its value.
        Log.d(TAG, "getShopUrlFail: " + error);
    }
    @Override
    public void onDestroy() {
        // This is null when no user was present on any resume.
        if (personFragmentPresenter != null)
            personFragmentPresenter.dispose();
        super.onDestroy();
    }
}
