/*
 * Declares the install application flow. The Presenter loads the region list and the device menu,
 * then submits the application, and the View has one result callback for each call.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DeviceInfoListResult;

public interface ApplyInstallContract {

    public interface Presenter {
        void getZone();

        void getDeviceInfo();

        /**
         * Unlike the address contract, regions go as names only, with no codes; brand, series and
         * model are passed as plain strings.
         */
        void applyInstall(String province, String city, String district, String address, String brand, String series, String model, String username, String mobile, String description);
    }

    /**
     * No failure callbacks, like ApplyAftermarketContract.
     */
    public interface View extends BaseView {
        void getZoneSucc(AddressZoneResult result);

        void getDeviceInfoSucc(DeviceInfoListResult result);

        void applyInstallSucc(BaseResult result);
    }
}
