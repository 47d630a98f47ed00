package com.bradavan.dtjingshuiqikuwa.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bradavan.dtjingshuiqikuwa.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Choice dialogs: photo source (camera / gallery) at the bottom, and a list to pick a device brand,
 * series or model from.
 */
public class MyPopupUtils {

    private final Context context;
    private Dialog dialog;

    public MyPopupUtils(Context context) {
        this.context = context;
    }

    public void showUploadPhotoDialog(View.OnClickListener cameraListener, View.OnClickListener galleryListener) {
        showPhotoDialog(cameraListener, galleryListener);
    }

    /** Bottom dialog: take a photo, pick from the gallery, cancel. The listeners close it with dialogDismiss(). */
    public void showPhotoDialog(View.OnClickListener cameraListener, View.OnClickListener galleryListener) {
        dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_photo);
        dialog.findViewById(R.id.tv_camera).setOnClickListener(cameraListener);
        dialog.findViewById(R.id.tv_gallery).setOnClickListener(galleryListener);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialogDismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Nothing to set up: the photo is picked by OpenPhotoOrCamera through the system gallery and camera
     * (there is no GalleryFinal library here).
     */
    public void initGalleryFinal() {
    }

    /**
     * A list of items[1..]; item 0 is a header marker, shown as the title row "请选择", so list and
     * click positions stay the same. The listener gets the adapter (getData() is items) and the position.
     */
    public void selectDeviceDialog(List<String> items, BaseQuickAdapter.OnItemClickListener listener) {
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_select_item, items) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        boolean header = helper.getLayoutPosition() == 0;
                        helper.setText(R.id.tv_select_item, header ? mContext.getString(R.string.dlg_select_header_text) : item)
                                .setTextColor(R.id.tv_select_item, ContextCompat.getColor(mContext,
                                        header ? R.color.sub_text_color : R.color.main_text_color));
                    }
                };
        adapter.setOnItemClickListener(listener);
        dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_select_list);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
