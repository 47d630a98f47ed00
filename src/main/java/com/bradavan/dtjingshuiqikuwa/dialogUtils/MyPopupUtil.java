package com.bradavan.dtjingshuiqikuwa.dialogUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Menu of the purifier screen: a popup under the title's right icon with "filter reset" and "reset
 * history"; a tap outside closes it.
 */
public class MyPopupUtil {

    private PopupWindow popupWindow;

    /** parent: the screen's root view; the popup drops down from anchor. */
    public void showLocationPopup(Context context, View parent, View anchor, View.OnClickListener resetListener,
                                  View.OnClickListener historyListener) {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_filter_menu, (ViewGroup) parent, false);
        content.findViewById(R.id.tv_popup_reset).setOnClickListener(resetListener);
        content.findViewById(R.id.tv_popup_history).setOnClickListener(historyListener);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
