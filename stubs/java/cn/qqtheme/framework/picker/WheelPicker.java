// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework): a small working replacement with only the
// members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

/** Base of the pickers: a dialog with wheels (NumberPicker), "取消" and "确定"; 确定 calls onSubmit(). */
public abstract class WheelPicker {

    protected final Activity activity;
    private CharSequence title;
    private AlertDialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(makeCenterView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onSubmit())
                .create();
        dialog.show();
    }

    /** The dialog made by the last show(), e.g. to press its confirm button. */
    public AlertDialog getDialog() {
        return dialog;
    }

    /** The wheels shown in the dialog. */
    protected abstract View makeCenterView();

    /** Called when confirmed: read the wheels and hand back the picked values. */
    protected abstract void onSubmit();

    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /** Shows items on the wheel (one blank row if there are none) and selects index. */
    protected static void fill(NumberPicker wheel, List<String> items, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        select(wheel, index);
    }

    /** Sets the wheel's value, kept within its range. */
    protected static void select(NumberPicker wheel, int value) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(value, wheel.getMaxValue())));
    }
}
