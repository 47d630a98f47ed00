/*
 * Crops an image passed in by URI. initView loads the image into the crop view and sets the focus
 * size, colours and shape from the intent. The OK button takes the cropped bitmap, writes it as a
 * JPEG file and hands both the bitmap and the path to the OpenPhotoOrCamera instance. Cancel
 * simply closes the screen.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.util.GlideImageLoader;
import com.bradavan.dtjingshuiqikuwa.util.OpenPhotoOrCamera;
import com.bradavan.dtjingshuiqikuwa.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

//裁剪图片
public class CropActivity extends AppCompatActivity{

    private CropImageView cropimage;
    private TextView tvCancel, tvOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        init();
    }

    private void init(){
        cropimage = findViewById(R.id.crop_image);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);

        initView();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no bitmap comes back, nothing happens and the screen stays open. Otherwise
                // the screen closes whether saving worked or not.
                Bitmap bm = cropimage.getCropBitmap(200, 200, true);

                if(bm != null){
                    File SDPATH = Environment.getExternalStorageDirectory();
                    File file = new File(SDPATH, "image");
                    if(!file.exists()){
                        file.mkdir();
                    }

                    // The millisecond timestamp gives each save its own file name inside the image
                    // directory of external storage.
                    String filepath = file.getPath() + "/head" + System.currentTimeMillis() + ".jpeg";
                    boolean isSuccess = saveImage(bm, filepath);
                    if(isSuccess){
                        OpenPhotoOrCamera.getSpInstance(CropActivity.this).setBitMap(bm, filepath);
                    } else {
                        Toast.makeText(CropActivity.this, "头像保存失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    finish();
                }
            }
        });
    }

    private void initView(){
        int mWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The image comes from the intent's data URI, or from the "uri" extra when no data is set.
        Uri uri = getIntent().getData();
        if(uri == null){
            uri = getIntent().getParcelableExtra("uri");
        }

        GlideImageLoader.displayImage(this, uri, cropimage);

        // The focus is a square two thirds of the screen width, with the multiplication done
        // before the division: a width of 1080 pixels gives 720 by 720.
        cropimage.setFocusWidth(mWidth*2/3);
        cropimage.setFocusHeight(mWidth*2/3);


        // Semi-transparent black outside the focus area, with an opaque white border.
        cropimage.setMaskColor(0x55000000);
        cropimage.setBorderColor(0xFFFFFFFF);

        // crop_type defaults to 0, which gives a circle; 1 gives a rectangle, and any other value
        // leaves the view's own style.
        int mCropType = getIntent().getIntExtra("crop_type", 0);
        if(mCropType == 0){
            cropimage.setFocusStyle(CropImageView.Style.CIRCLE);
        } else if(mCropType == 1){
            cropimage.setFocusStyle(CropImageView.Style.RECTANGLE);
        }


    }

    //保存图片
    public static boolean saveImage(Bitmap photo, String spath) {
        try (FileOutputStream bos = new FileOutputStream(spath)) {
            // The image is written as JPEG at quality 100. Any exception makes the method return
            // false; the stream is closed either way.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
