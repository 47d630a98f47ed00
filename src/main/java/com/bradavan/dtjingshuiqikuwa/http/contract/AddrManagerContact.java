/*
 * Declares the address requests (one address by id, the region tree, add and edit). The Presenter
 * methods return nothing, and the View has a pair of callbacks for each request: one takes a
 * result object, the other a message string.
 */
package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.AddressZoneResult;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.DetailUserAddrResult;

public interface AddrManagerContact {

    public interface Presenter {
        void getDetailUserAddr(String id);

        void getZone();

        /**
         * Each region is passed as both a name and a code. For example, province "吉林省" goes with
         * province_code "220000".
         */
        void addUserAddr(String province, String province_code, String city, String city_code, String district, String district_code, String address, String contact_name, String mobile, String post_code);

        /**
         * Takes the same fields as addUserAddr, with the id of the address to change in front.
         */
        void editUserAddr(String id, String province, String province_code, String city, String city_code, String district, String district_code, String address, String contact_name, String mobile, String post_code);
    }

    public interface View extends BaseView {
        void getDetailUserAddrSucc(DetailUserAddrResult result);

        void getDetailUserAddrFail(String msg);

        void getZoneSucc(AddressZoneResult result);

        void getZoneFail(String msg);

        void addUserAddrSucc(BaseResult result);

        void addUserAddrFail(String msg);

        void editUserAddrSucc(BaseResult result);

        void editUserAddrFail(String msg);
    }
}
