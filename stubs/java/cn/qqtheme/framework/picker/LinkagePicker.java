// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework): a small working replacement with only the
// members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * Three linked wheels (e.g. province, city, county): the second and third follow the choice before them.
 * Subclasses may override onSubmit() and read getSelected*Index() to hand back their own items.
 */
public class LinkagePicker extends WheelPicker {

    public interface DataProvider {
        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnStringPickListener {
        void onPicked(String first, String second, String third);
    }

    protected final DataProvider provider;
    private int firstIndex, secondIndex, thirdIndex;
    private OnStringPickListener listener;
    private NumberPicker firstWheel, secondWheel, thirdWheel;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int first, int second, int third) {
        firstIndex = first;
        secondIndex = second;
        thirdIndex = third;
    }

    /** Selects by text; a text not found selects the first row of its wheel. */
    public void setSelectedItem(String first, String second, String third) {
        firstIndex = Math.max(provider.provideFirstData().indexOf(first), 0);
        secondIndex = Math.max(provider.provideSecondData(firstIndex).indexOf(second), 0);
        thirdIndex = Math.max(provider.provideThirdData(firstIndex, secondIndex).indexOf(third), 0);
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.listener = listener;
    }

    public int getSelectedFirstIndex() {
        return firstIndex;
    }

    public int getSelectedSecondIndex() {
        return secondIndex;
    }

    public int getSelectedThirdIndex() {
        return thirdIndex;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        firstWheel = newWheel();
        secondWheel = newWheel();
        thirdWheel = newWheel();
        for (NumberPicker wheel : new NumberPicker[]{firstWheel, secondWheel, thirdWheel}) {
            layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(firstWheel, provider.provideFirstData(), firstIndex);
        fill(secondWheel, provider.provideSecondData(firstIndex), secondIndex);
        fill(thirdWheel, provider.provideThirdData(firstIndex, secondIndex), thirdIndex);
        firstWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(secondWheel, provider.provideSecondData(newVal), 0);
            fill(thirdWheel, provider.provideThirdData(newVal, 0), 0);
        });
        secondWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(thirdWheel, provider.provideThirdData(firstWheel.getValue(), newVal), 0));
        return layout;
    }

    /** Reads the wheels into the selected indices (-1 for an empty list), then calls the listener. */
    @Override
    protected void onSubmit() {
        List<String> firsts = provider.provideFirstData();
        firstIndex = Math.min(firstWheel.getValue(), firsts.size() - 1);
        List<String> seconds = firstIndex < 0 ? Collections.<String>emptyList()
                : provider.provideSecondData(firstIndex);
        secondIndex = Math.min(secondWheel.getValue(), seconds.size() - 1);
        List<String> thirds = secondIndex < 0 ? Collections.<String>emptyList()
                : provider.provideThirdData(firstIndex, secondIndex);
        thirdIndex = Math.min(thirdWheel.getValue(), thirds.size() - 1);
        if (listener != null) {
            listener.onPicked(item(firsts, firstIndex), item(seconds, secondIndex), item(thirds, thirdIndex));
        }
    }

    private static String item(List<String> items, int index) {
        return index < 0 ? null : items.get(index);
    }
}
