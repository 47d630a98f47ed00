/*
 * Collects a feedback report for one device: the user picks one of four categories, types text and
 * may attach photos from the camera or gallery, then submits through FeedbackPresenter. Each photo
 * is resized, saved locally, shown in the grid and uploaded at once, and the upload reply decides
 * whether its server name joins uploadImageList or the photo leaves the grid again. On submit
 * those names are joined with commas and sent with the device id from the launching intent and the
 * chosen category id. Camera and gallery go through EasyPermissions first, and their activity
 * results lead to handlerAndUploadPhoto. A successful submit shows a tip dialog and closes the
 * screen one second later.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.QuestionAdapter;
import com.bradavan.dtjingshuiqikuwa.adapter.UploadPhotoAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.TipDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.FeedbackContact;
import com.bradavan.dtjingshuiqikuwa.http.presenter.FeedbackPresenter;
import com.bradavan.dtjingshuiqikuwa.listener.OnItemClickListener;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;
import com.bradavan.dtjingshuiqikuwa.util.FileUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyPopupUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PhotoUtils;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.view.MyEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks,FeedbackContact.View {

    private Context context;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.question_recycler)
    RecyclerView questionRecycler;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    private QuestionAdapter questionAdapter;
    private MyPopupUtils myPopupUtils;
    private final int CROP_RECTANGLE = 1;
    /**
     * Request codes: TAKE_CAMERA and TAKE_GALLERY are matched in onActivityResult, while the two
     * permission codes are matched in the EasyPermissions callbacks to decide which picker to open
     * after a grant or which toast to show after a denial.
     */
    private final int TAKE_CAMERA = 2;
    private final int TAKE_GALLERY = 3;
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 4;
    private final int REQUEST_PERMISSION = 99;
    private UploadPhotoAdapter uploadPhotoAdapter;
    /**
     * Local copies of the picked photos, shown in the grid. uploadImageList holds the server file
     * names, and deletion removes the same position from both lists, so both must stay in the same
     * order: a photo whose upload fails is taken out of the grid again.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Set before the camera starts, because the TAKE_CAMERA result carries no path and
     * onActivityResult reads this field instead.
     */
    private String path;                // 拍照的地址
    private String deviceId;            // 设备id
    /**
     * Stays null until a category cell is tapped, and uploadFeedback refuses to submit while it is
     * empty.
     */
    private String type;                // 问题分类
    /**
     * Parallel to typeNames: grid cell i shows typeNames[i] and selects ids[i], so tapping the
     * third cell sets type to "3".
     */
    private String[] ids = {"1", "2", "3", "4"};
    private String[] typeNames = {"净水器问题", "网络问题", "使用问题", "其他问题"};
    private List<Map<String, Object>> mDataList = null;
    private FeedbackPresenter feedbackPresenter;
    private List<String> uploadImageList = new ArrayList<>();
    private TipDialog tipDialog;
    /**
     * Runs the delayed close after a successful submit; its callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        context = this;
        // Passed by FeedbackDeviceActivity under the key "device_id"; if the extra is absent this
        // is null and goes to the presenter as is.
        deviceId = getIntent().getStringExtra("device_id");
        setTitle(getResources().getString(R.string.question_feedback_text));
        commonBack(true);
        etFeedback.addTextChangedListener(textWatcher);
        myPopupUtils = new MyPopupUtils(context);
        feedbackPresenter = new FeedbackPresenter(this);
        // Called last because the listeners set up there use the popup helper and the presenter
        // created just above.
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Builds one map per category with keys "id" and "type_name" for QuestionAdapter.
        mDataList = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", ids[i]);
            map.put("type_name", typeNames[i]);
            mDataList.add(map);
        }
        questionRecycler.setLayoutManager(new GridLayoutManager(context,3));
        questionAdapter = new QuestionAdapter(context, mDataList);
        questionRecycler.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped cell and replaces any earlier choice, so only one category
                // is kept.
                questionAdapter.setSelectedItem(position);
                type = ids[position];       // 设置反馈类型
            }
        });
        photoRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        uploadPhotoAdapter = new UploadPhotoAdapter(context);
        photoRecycler.setAdapter(uploadPhotoAdapter);
        uploadPhotoAdapter.setOnItemClickListener(new UploadPhotoAdapter.OnMultiClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cell at position imagePaths.size(), one past the last photo, is taken as the
                // add cell; with two photos, position 2 opens the camera or gallery popup and taps
                // on photo cells do nothing.
                if (position == imagePaths.size()) {
                    // 点击添加
                    myPopupUtils.showUploadPhotoDialog(new onCameraListener(), new onPhotoListener());
                }
            }

            /**
             * 删除图片
             * @param view  view
             * @param position  索引
             */
            @Override
            public void onDelClick(View view, int position) {
                // Nothing is removed until the user confirms; cancel leaves both lists as they
                // are.
                new ConfirmDialog(context).setOnResultListener(new ConfirmDialog.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (imagePaths != null && imagePaths.size() > 0) {
                            // Takes the server name stored at the same position out of
                            // uploadImageList (remove by value drops the first equal string), then
                            // the local path by index, and redraws the grid.
                            uploadImageList.remove(uploadImageList.get(position));
                            Log.d(TAG, "uploadImageListSize: " + uploadImageList.size());
                            imagePaths.remove(position);
                            uploadPhotoAdapter.setDataList(imagePaths);
                        }
                    }
                }).show();
            }
        });
    }

    @OnClick(R.id.tv_commit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                uploadFeedback();
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void uploadFeedback() {
        // Checks run in order, category first and then the trimmed text; the first one missing
        // shows its toast and nothing is sent.
        if (StringUtils.isEmpty(type)) {
            MyToast.showToast(getResources().getString(R.string.select_feedback_type_text));
        } else {
            String feedbackContent = etFeedback.getText().toString().trim();
            if (StringUtils.isEmpty(feedbackContent)) {
                MyToast.showToast(getResources().getString(R.string.input_feedback_text));
            } else {
                // Joins the server names with commas and no trailing comma, e.g. ["a.jpg",
                // "b.jpg"] gives "a.jpg,b.jpg"; with no photos null is sent instead of an empty
                // string.
                if (uploadImageList.size() > 0) {
                    String uploadImageStr = "";
                    for (int i = 0; i < uploadImageList.size(); i++) {
                        if (i == uploadImageList.size() - 1) {
                            uploadImageStr += uploadImageList.get(i);
                        } else {
                            uploadImageStr += uploadImageList.get(i) + ",";
                        }
                        System.out.println("uploadImageStr: " + uploadImageStr);
                    }
                    feedbackPresenter.feedback(deviceId, type, feedbackContent, uploadImageStr);
                } else {
                    feedbackPresenter.feedback(deviceId, type, feedbackContent, null);
                }
            }
        }
    }

    /**
     * Mirrors the text length into tvCount; at 140 characters or more only a toast is shown and
     * the counter keeps its last value, e.g. typing the 140th character leaves it at 139.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 140) {
                MyToast.showToast("最大输入字数为140");
            } else if (s.length() > 0) {
                tvCount.setText("" + s.length());
            } else if (s.length() == 0) {
                tvCount.setText("0");
            }
        }
    };

    @Override
    public void showDialog(String text) {
        showProgressDialog(text, false, false);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void uploadFeedbackPicSucc(UploadPicResult uploadPicResult) {
        // errcode 0 is success; only then is the server file name kept for the submit.
        if (uploadPicResult.errcode == 0) {
            Log.d(TAG, "uploadFeedbackPicSucc: " + uploadPicResult.filename);
            uploadImageList.add(uploadPicResult.filename);
            MyToast.showToast(getResources().getString(R.string.upload_success_text));
        } else {
            // The upload dialog cannot be cancelled, so the failed photo is always the last one.
            imagePaths.remove(imagePaths.size() - 1);
            uploadPhotoAdapter.setDataList(imagePaths);
            MyToast.showToast(uploadPicResult.errmsg);
        }
    }

    @Override
    public void uploadFeedbackPicFail(String error) {
        Log.d(TAG, "uploadFeedbackPicFail: " + error);
        // A network failure gets the same rollback as an error reply: the newest grid entry is
        // dropped, and nothing was added to uploadImageList.
        imagePaths.remove(imagePaths.size() - 1);
        uploadPhotoAdapter.setDataList(imagePaths);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    @Override
    public void feedbackSucc(BaseResult baseResult) {
        // Only errcode 0 counts as accepted; any other reply shows the server message and the
        // screen stays open for another try.
        if (baseResult.errcode == 0) {
            showTipDialog();
        } else {
            MyToast.showToast(baseResult.errmsg);
        }
    }

    @Override
    public void feedbackFail(String error) {
        Log.d(TAG, "feedbackFail: " + error);
        MyToast.showToast(getResources().getString(R.string.network_error_text));
    }

    /**
     * 上传成功后显示提示框
     */
    private void showTipDialog() {
        // Created once and reused if the method runs again.
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
        }
        tipDialog.show();

        // Keeps the dialog up for 1000 ms, then dismisses it and finishes; onDestroy removes this
        // callback if the screen goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
                finish();
            }
        }, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant resumes the action that was waiting on it: REQUEST_PERMISSION opens the camera
        // and REQUEST_WRITE_EXTERNAL_STORAGE opens the gallery.
        if (requestCode == REQUEST_PERMISSION) {
            // 相机拍照
            path = PhotoUtils.takeCamera(this, TAKE_CAMERA);
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // 相册选择图片
            PhotoUtils.takeGallery(this, TAKE_GALLERY);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            MyToast.showToast("请求相机权限失败");
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            MyToast.showToast("请求读取文件权限失败");
        }
    }

    /**
     * 打开相机权限
     */
    private class onCameraListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The choice popup is closed before the camera or the permission prompt appears.
            myPopupUtils.dialogDismiss();
            // The CAMERA permission is checked only when isMarshmallow() is true; otherwise the
            // camera opens directly.
            if (isMarshmallow()) {
                String[] permissions = new String[] {
                        Manifest.permission.CAMERA,
                };
                if (EasyPermissions.hasPermissions(context, permissions)) {
                    // 相机拍照
                    path = PhotoUtils.takeCamera(FeedbackActivity.this, TAKE_CAMERA);
                } else {
                    EasyPermissions.requestPermissions(context, "相机权限", REQUEST_PERMISSION, Manifest.permission.CAMERA);
                }
            } else {
                // 相机拍照
                path = PhotoUtils.takeCamera(FeedbackActivity.this, TAKE_CAMERA);
            }
        }

    }

    /**
     * 打开文件读取权限
     */
    private class onPhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The gallery path checks WRITE_EXTERNAL_STORAGE with no version check, and closes the
            // popup only after starting the picker or the request.
            String[] permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            if (EasyPermissions.hasPermissions(context, permissions)) {
                // 相册选择图片
                PhotoUtils.takeGallery(FeedbackActivity.this, TAKE_GALLERY);
            } else {
                EasyPermissions.requestPermissions(context, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            myPopupUtils.dialogDismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and
        // leave the grid unchanged.
        if (requestCode == TAKE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // 拍照返回
                handlerAndUploadPhoto(path);
            }
        } else if (requestCode == TAKE_GALLERY) {
            if (resultCode == RESULT_OK) {
                // 图库返回
                Uri uri = PhotoUtils.getUri(context, data);
                String path = PhotoUtils.getImagePath(context, uri);
                handlerAndUploadPhoto(path);
            }
        }
    }

    /**
     * 保存图片并上传
     * @param path  图片路径
     */
    private void handlerAndUploadPhoto(String path) {

        try {
            Bitmap bitmap = PhotoUtils.revitionImageSize(path);
            // Read right after revitionImageSize; a MIME-style value is split on the slash to keep
            // the suffix, so "image/png" gives "png".
            String imageType = PhotoUtils.imageType;
            if (!StringUtils.isEmpty(imageType)) {
                imageType = imageType.split("/")[1];   // 图片后缀
                Log.d(TAG, "imageType: " + imageType);
            }
            // An empty path ends here with a toast, before anything is added to the grid or
            // uploaded.
            if (StringUtils.isEmpty(path)) {
                MyToast.showToast("获取图片失败");
                return;
            }
            // Keeps the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg", as the
            // name for the saved copy.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());    // 获取图片文件名
            String savePath = FileUtils.saveBitmap(bitmap, fileName, imageType);
            System.out.println("savePath: " + savePath);
            // The photo shows in the grid at once; its server name is only added in
            // uploadFeedbackPicSucc once the upload returns, and a failed upload takes it out.
            imagePaths.add(savePath);
            uploadPhotoAdapter.setDataList(imagePaths);
            feedbackPresenter.uploadFeedbackPic(savePath);      // 调用问题反馈图片上传接口
        } catch (IOException e) {
            e.printStackTrace();
            MyToast.showToast("获取图片失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter and clears all pending handler callbacks, including the delayed
        // finish, before the base teardown.
        feedbackPresenter.dispose();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
