/*
 * Collects an after-sales request: device model and problem type through BaseApplyActivity, a
 * description, and photos. Each photo is taken with the camera or picked from the gallery after a
 * runtime permission check, then compressed, saved and uploaded at once. Only a successful upload
 * appends the local path and the server filename to two parallel lists that back the thumbnail
 * grid. Deleting a thumbnail removes the same index from both lists. On commit the server
 * filenames are joined with commas and sent along with the model and problem id.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.adapter.UploadPhotoAdapter;
import com.bradavan.dtjingshuiqikuwa.dialogUtils.ConfirmDialog;
import com.bradavan.dtjingshuiqikuwa.http.contract.ApplyAftermarketContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.ApplyAftermarketPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;
import com.bradavan.dtjingshuiqikuwa.util.FileUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyPopupUtils;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.PhotoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 申请售后: 设备型号、问题类型、问题描述和图片
 */
public class ApplyAftermarketActivity extends BaseApplyActivity implements ApplyAftermarketContract.View,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    /**
     * TAKE_CAMERA and TAKE_GALLERY are matched in onActivityResult. REQUEST_PERMISSION and
     * REQUEST_WRITE_EXTERNAL_STORAGE are matched in the permission callbacks.
     */
    private final int TAKE_CAMERA = 2;
    private final int TAKE_GALLERY = 3;
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 4;
    private final int REQUEST_PERMISSION = 99;
    private ApplyAftermarketPresenter applyAftermarketPresenter;
    private MyPopupUtils myPopupUtils;
    private UploadPhotoAdapter uploadPhotoAdapter;
    private List<String> imagePaths = new ArrayList<>();        // 已上传图片的本地路径
    private List<String> uploadImageList = new ArrayList<>();   // 已上传图片的服务器文件名, 与imagePaths一一对应
    private String path;                // 拍照的地址
    /**
     * Overwritten by each uploadPhoto call. uploadFeedbackPicSucc appends whatever this holds when
     * the reply arrives.
     */
    private String uploadingPath;       // 正在上传的图片

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply_aftermarket;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        commonBack(true);
        setTitle(getString(R.string.apply_aftermarket_title));
        applyAftermarketPresenter = new ApplyAftermarketPresenter(this);
        myPopupUtils = new MyPopupUtils(this);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        uploadPhotoAdapter = new UploadPhotoAdapter(this);
        // The adapter gets the same list instance that uploads append to, and setDataList is
        // called again after each change to refresh the grid.
        uploadPhotoAdapter.setDataList(imagePaths);
        photoRecycler.setAdapter(uploadPhotoAdapter);
        uploadPhotoAdapter.setOnItemClickListener(new UploadPhotoAdapter.OnMultiClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position one past the last photo is the add slot, for example position 2
                // when two photos are shown. Taps on existing photos do nothing here.
                if (position == imagePaths.size()) {
                    myPopupUtils.showUploadPhotoDialog(v -> takePhoto(), v -> pickPhoto());
                }
            }

            @Override
            public void onDelClick(View view, int position) {
                new ConfirmDialog(ApplyAftermarketActivity.this).setOnResultListener(new ConfirmDialog.OnResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Removing the same index from both lists keeps filename i matched with
                        // photo i. The position captured when the delete button was tapped is the
                        // one used on confirm.
                        imagePaths.remove(position);
                        uploadImageList.remove(position);
                        uploadPhotoAdapter.setDataList(imagePaths);
                    }
                }).show();
            }
        });
    }

    @OnClick({R.id.ll_model, R.id.ll_question, R.id.tv_commit})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_model:
                selectModel(applyAftermarketPresenter::getDeviceInfo);
                break;
            case R.id.ll_question:
                selectQuestion(applyAftermarketPresenter::getDeviceProblem);
                break;
            case R.id.tv_commit:
                String description = etDescription.getText().toString().trim();
                String questionId = checkQuestion(description);
                if (questionId != null) {
                    // 没有图片时传null, 多张图片用逗号分隔
                    String image = uploadImageList.isEmpty() ? null : TextUtils.join(",", uploadImageList);
                    // model holds {brand, series, model} names. A non-null questionId from
                    // checkQuestion guarantees that model was chosen.
                    applyAftermarketPresenter.applyAftermarket(model[0], model[1], model[2], questionId, image, description);
                }
                break;
        }
    }

    private void takePhoto() {
        myPopupUtils.dialogDismiss();
        // Before Android M the camera starts directly. From M on, a missing permission is
        // requested and onPermissionsGranted starts the camera once it is allowed.
        if (!isMarshmallow() || EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            path = PhotoUtils.takeCamera(this, TAKE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, "相机权限", REQUEST_PERMISSION, Manifest.permission.CAMERA);
        }
    }

    private void pickPhoto() {
        myPopupUtils.dialogDismiss();
        // Unlike the camera path, the storage permission is checked on every version. When it is
        // missing, onPermissionsGranted opens the gallery after the user allows it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PhotoUtils.takeGallery(this, TAKE_GALLERY);
        } else {
            EasyPermissions.requestPermissions(this, "读取文件权限", REQUEST_WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity
        // with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION) {
            path = PhotoUtils.takeCamera(this, TAKE_CAMERA);
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            PhotoUtils.takeGallery(this, TAKE_GALLERY);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any request code other than REQUEST_PERMISSION gets the storage message.
        MyToast.showToast(requestCode == REQUEST_PERMISSION ? "请求相机权限失败" : "请求读取文件权限失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves nothing to upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_CAMERA) {
            // Uses the path saved in takePhoto or onPermissionsGranted when the camera was
            // launched.
            uploadPhoto(path);
        } else if (requestCode == TAKE_GALLERY) {
            // The gallery result is turned from a Uri into a file path before upload.
            uploadPhoto(PhotoUtils.getImagePath(this, PhotoUtils.getUri(this, data)));
        }
    }

    /**
     * 压缩保存图片后上传, 上传成功后才显示
     */
    private void uploadPhoto(String path) {
        // An IOException from compressing or saving is only printed: nothing is uploaded and no
        // toast is shown.
        try {
            Bitmap bitmap = PhotoUtils.revitionImageSize(path);
            // revitionImageSize returning null stops here, before any file is written.
            if (bitmap == null) {
                MyToast.showToast("获取图片失败");
                return;
            }
            // 后缀取自 "image/png" 这样的类型
            uploadingPath = FileUtils.saveBitmap(bitmap, path.substring(path.lastIndexOf("/") + 1),
                    PhotoUtils.imageType.replace("image/", ""));
            // The saved copy is uploaded, not the source file. Its name comes from the source
            // after the last slash, so "/sdcard/DCIM/p.jpg" gives "p.jpg".
            applyAftermarketPresenter.uploadFeedbackPic(uploadingPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadFeedbackPicSucc(UploadPicResult result) {
        if (result.errcode == 0) {
            // Both lists grow only here and always together, which keeps their indexes aligned. A
            // failed upload adds nothing.
            imagePaths.add(uploadingPath);
            uploadImageList.add(result.filename);
            uploadPhotoAdapter.setDataList(imagePaths);
            MyToast.showToast(getString(R.string.upload_success_text));
        } else {
            MyToast.showToast(result.errmsg);
        }
    }

    @Override
    public void applyAftermarketSucc(BaseResult result) {
        applyResult(result);
    }

    @Override
    protected void onDestroy() {
        // Stops presenter callbacks before the base class tears down the page.
        applyAftermarketPresenter.dispose();
        super.onDestroy();
    }
}
