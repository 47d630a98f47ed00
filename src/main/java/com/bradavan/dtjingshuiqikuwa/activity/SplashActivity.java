/*
 * Shows a full-screen splash image, then after one second checks the network and asks AdvPresenter
 * for an advertisement with argument "1". With no network, a failed request or no image, it goes
 * straight to MainActivity. When an ad image arrives, it is shown with a visible skip label, and
 * an RxJava interval counts down once a second. Each tick updates the label through the Handler,
 * and the last tick opens MainActivity. Tapping the label stops the timer and leaves at once, and
 * onDestroy stops the timer, the handler's pending work and the presenter.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.AdvContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.AdvPresenter;
import com.bradavan.dtjingshuiqikuwa.result.AdverResult;
import com.bradavan.dtjingshuiqikuwa.util.Utils;
import com.bradavan.dtjingshuiqikuwa.util.cache.MyBitmapUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, AdvContact.View {

    private final static String TAG = "SplashActivity";
    private static final int REQUEST_FILE_READ_WRITE_PERMISSIONS = 0x01;//请求文件读写权限

    private ImageView advImage;
    private TextView tvJump;
    private AdvPresenter advPresenter;
    private DisposableSubscriber<Long> subscriber;

    private int startEnterAnim = R.anim.ui_enter_right_to_left; // 新活动进入动画（从右向左动画）;
    private int startExitAnim = R.anim.ui_exit_right_to_left; // 旧活动退出动画；


    private final int JUMP = 2;
    private final int COUNT_DOWN = 3;
    /**
     * Set when the user taps skip; a JUMP message that arrives afterwards then does nothing
     * instead of opening MainActivity a second time.
     */
    private boolean isJump = false;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JUMP:
                    if (!isJump) {
                        goToMain();
                    }
                    break;
                case COUNT_DOWN:
                    // arg1 carries the seconds left, as set by the countdown subscriber.
                    int time = msg.arg1;
                    tvJump.setText("跳过 " + time + " s");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        advImage = findViewById(R.id.imageView);
        tvJump = findViewById(R.id.tv_jump);

        // The local splash image stays in place unless an advertisement image replaces it.
        advImage.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_splash));

        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is disposed first so that a later tick cannot call goToMain again.
                dispose();
                isJump = true;
                goToMain();
            }
        });

        getAdvDelayed();
    }

    private void getAdvDelayed() {
        // Posted on the main-thread handler; onDestroy's removeCallbacksAndMessages(null) drops
        // the post if the activity closes within that second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdv();
            }
        }, 1000);
    }

    final void getAdv() {
        if (Utils.isNetworkAvailable(this)) {
            advPresenter = new AdvPresenter(this);
            advPresenter.getAdv("1");
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(startEnterAnim, startExitAnim);
    }


    @Override
    public void getAdvSucc(final AdverResult adverResult) {
        // Both a zero errcode and a non-null image path are required. domain and image are joined
        // with no separator, so the domain must end where the relative path begins.
        if (adverResult.errcode == 0 && adverResult.data.image != null) {
            tvJump.setVisibility(View.VISIBLE);
            String imageUrl = adverResult.domain + adverResult.data.image;
            MyBitmapUtil myBitmapUtil = new MyBitmapUtil();
            myBitmapUtil.disPlay(advImage, imageUrl);
            countDown();
        } else {
            goToMain();
        }
    }

    @Override
    public void getAdvFail(String error) {
        goToMain();
    }


    @AfterPermissionGranted(REQUEST_FILE_READ_WRITE_PERMISSIONS)
    private void requestStorageAccessPermissions() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // The dialog is shown only when at least one of the two permissions is missing.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "应用需要读写SD卡文件的权限", REQUEST_FILE_READ_WRITE_PERMISSIONS, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * If a live subscriber exists, this call only disposes it and starts nothing. Otherwise it
     * subscribes to a Flowable.interval that first emits after one second and then every second,
     * observed on the main thread.
     */
    private void countDown() {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        } else {
            subscriber = new DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    Log.d(TAG, "time: " + aLong);
                    // Starting from 5, ticks one to four lower the count to 4, 3, 2 and 1 and post
                    // each value to the label. The fifth tick sees 1, disposes the timer and opens
                    // MainActivity, about five seconds after the ad appears.
                    if (coutDownTime > 1) {
                        coutDownTime--;
                        Message message = Message.obtain();
                        message.what = COUNT_DOWN;
                        message.arg1 = coutDownTime;
                        handler.sendMessage(message);
                    } else {
                        dispose();
                        goToMain();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Log.d(TAG, "onError: " + t.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            Flowable
                    .interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);

        }
    }


    /**
     * Only read and changed in onNext, which runs on the main thread.
     */
    int coutDownTime = 5;


    /**
     * Does nothing when no subscriber exists or it is already disposed, so both the skip tap and
     * onDestroy can call it.
     */
    private void dispose() {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }


    @Override
    protected void onDestroy() {
        dispose();
        // Drops the delayed getAdv runnable and any countdown or JUMP messages still queued.
        handler.removeCallbacksAndMessages(null);
        if (advPresenter != null) {
            advPresenter.dispose();
        }
        super.onDestroy();
    }
}
