package com.bradavan.dtjingshuiqikuwa.util;

import android.app.Activity;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.view.MyAddressPicker;

import java.util.Calendar;
import java.util.List;

/**
 * The profile's pickers: sex, birthday and area.
 */
public class PickWidgetUtils {

    /** 男 / 女; the listener gets index 0 / 1. */
    public void selectSex(Activity activity, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, activity.getResources().getStringArray(R.array.pick_sex_items));
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    /** A date from 1900-01-01 to the end of this year; the listener refuses a day after today. */
    public void selectBirth(Activity activity, DatePicker.OnYearMonthDayPickListener listener) {
        DatePicker picker = new DatePicker(activity);
        picker.setRangeEnd(Calendar.getInstance().get(Calendar.YEAR), 12, 31);
        picker.setOnDatePickListener(listener);
        picker.show();
    }

    /** Province, city and county from data, starting on the given names (the first rows when not found). */
    public void selectDistrict(Activity activity, String province, String city, String district,
                               List<AddressZoneResult.ProvinceBean> data,
                               MyAddressPicker.OnAddressPickListener listener) {
        MyAddressPicker picker = new MyAddressPicker(activity, data);
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    public void selectDistrict(Activity activity, List<AddressZoneResult.ProvinceBean> data,
                               MyAddressPicker.OnAddressPickListener listener) {
        selectDistrict(activity, null, null, null, data, listener);
    }
}
