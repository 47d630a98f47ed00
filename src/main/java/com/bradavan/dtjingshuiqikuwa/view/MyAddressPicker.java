/*
 * A cascading province, city and county picker over a list of ProvinceBean. The nested
 * AddressProvider turns the beans into name lists for the three wheels, looking each level up by
 * the indexes picked above it. onSubmit maps the picked indexes back to beans through the same
 * lookups. Picker and provider read the same list, so a wheel index means the same bean to both.
 */
package com.bradavan.dtjingshuiqikuwa.view;

import android.app.Activity;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Province / city / county picker over the area list of area/get_list; hands back the picked beans.
 */
public class MyAddressPicker extends LinkagePicker {

    public interface OnAddressPickListener {
        void onAddressPicked(AddressZoneResult.ProvinceBean province, AddressZoneResult.CityBean city,
                             AddressZoneResult.CountyBean county);
    }

    private final List<AddressZoneResult.ProvinceBean> provinces;
    private OnAddressPickListener onAddressPickListener;

    public MyAddressPicker(Activity activity, List<AddressZoneResult.ProvinceBean> provinces) {
        // The provider gets the same list that is kept in the field below, so its name lists line
        // up with the beans onSubmit reads.
        super(activity, new AddressProvider(provinces));
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    /** Calls the listener only when a county is picked (a province or city without one gives nothing). */
    @Override
    protected void onSubmit() {
        super.onSubmit();
        // The indexes come from the parent picker; an index out of range reaches the lookups,
        // which give empty lists.
        int p = getSelectedFirstIndex(), c = getSelectedSecondIndex(), a = getSelectedThirdIndex();
        List<AddressZoneResult.CountyBean> counties = AddressProvider.counties(provinces, p, c);
        // A non-empty county list is only possible when p and c are in range, so the get calls
        // below cannot fail; a city without counties calls nothing.
        if (onAddressPickListener != null && a >= 0 && a < counties.size()) {
            onAddressPickListener.onAddressPicked(provinces.get(p), AddressProvider.cities(provinces, p).get(c),
                    counties.get(a));
        }
    }

    /** Names for the three wheels; a missing or empty level gives an empty list. */
    private static class AddressProvider implements DataProvider {
        private final List<AddressZoneResult.ProvinceBean> provinces;

        AddressProvider(List<AddressZoneResult.ProvinceBean> provinces) {
            this.provinces = provinces;
        }

        static List<AddressZoneResult.CityBean> cities(List<AddressZoneResult.ProvinceBean> provinces, int p) {
            // An index out of range or a null city list gives an empty list, e.g. p = 5 on a
            // 3-province list gives [].
            List<AddressZoneResult.CityBean> cities = p >= 0 && p < provinces.size() ? provinces.get(p).getCity() : null;
            return cities == null ? Collections.<AddressZoneResult.CityBean>emptyList() : cities;
        }

        static List<AddressZoneResult.CountyBean> counties(List<AddressZoneResult.ProvinceBean> provinces, int p, int c) {
            List<AddressZoneResult.CityBean> cities = cities(provinces, p);
            // Goes through cities, so a bad province index also yields an empty county list.
            List<AddressZoneResult.CountyBean> counties = c >= 0 && c < cities.size() ? cities.get(c).getArea() : null;
            return counties == null ? Collections.<AddressZoneResult.CountyBean>emptyList() : counties;
        }

        @Override
        public List<String> provideFirstData() {
            List<String> names = new ArrayList<>();
            // Names are built in bean order on every call, so a wheel position equals the list
            // index used in onSubmit.
            for (AddressZoneResult.ProvinceBean province : provinces) names.add(province.getName());
            return names;
        }

        @Override
        public List<String> provideSecondData(int firstIndex) {
            List<String> names = new ArrayList<>();
            for (AddressZoneResult.CityBean city : cities(provinces, firstIndex)) names.add(city.getName());
            return names;
        }

        @Override
        public List<String> provideThirdData(int firstIndex, int secondIndex) {
            List<String> names = new ArrayList<>();
            for (AddressZoneResult.CountyBean county : counties(provinces, firstIndex, secondIndex)) {
                names.add(county.getName());
            }
            return names;
        }
    }
}
