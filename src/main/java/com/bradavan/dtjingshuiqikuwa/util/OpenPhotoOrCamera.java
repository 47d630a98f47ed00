package com.bradavan.dtjingshuiqikuwa.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bradavan.dtjingshuiqikuwa.activity.CropActivity;

import java.io.File;

/**
 * Avatar picking: opens the gallery or the camera from the activity, sends the image to CropActivity,
 * which hands the cropped bitmap back through setBitMap to the listener. One shared instance, so
 * CropActivity reaches the listener of the screen that started the pick.
 */
public class OpenPhotoOrCamera {

    public interface OnPickerBitMapReques {
        void onBitMap(Bitmap bitmap, String path);
    }

    private static final int REQUEST_PHOTO = 0x31;
    private static final int REQUEST_CAMERA = 0x32;
    private static OpenPhotoOrCamera instance;

    private final Activity activity;
    private int cropType;
    private String cameraPath;
    private OnPickerBitMapReques onPickerBitMapReques;

    private OpenPhotoOrCamera(Activity activity) {
        this.activity = activity;
    }

    /** The shared instance, made for activity if there is none yet. */
    public static OpenPhotoOrCamera getSpInstance(Activity activity) {
        if (instance == null) {
            instance = new OpenPhotoOrCamera(activity);
        }
        return instance;
    }

    /** Drops the shared instance (when its activity is destroyed). */
    public static void instanceToEmpty() {
        instance = null;
    }

    /** 0: circle crop, 1: rectangle crop. */
    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setOnPickerBitmapReques(OnPickerBitMapReques listener) {
        onPickerBitMapReques = listener;
    }

    public void openPhoto() {
        PhotoUtils.takeGallery(activity, REQUEST_PHOTO);
    }

    /** Opens the camera; without the camera permission it asks for it instead (tap again once granted). */
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        cameraPath = PhotoUtils.takeCamera(activity, REQUEST_CAMERA);
    }

    /** Call from the activity's onActivityResult: a picked or taken image goes to CropActivity. */
    public void resultCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        Uri uri = null;
        if (requestCode == REQUEST_PHOTO && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CAMERA && cameraPath != null) {
            uri = Uri.fromFile(new File(cameraPath));
        }
        if (uri == null) return;
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(uri);
        intent.putExtra("crop_type", cropType);
        activity.startActivity(intent);
    }

    /** Called by CropActivity with the cropped image and the file it was saved to. */
    public void setBitMap(Bitmap bitmap, String path) {
        if (onPickerBitMapReques != null) {
            onPickerBitMapReques.onBitMap(bitmap, path);
        }
    }
}
