package com.bradavan.dtjingshuiqikuwa.result;

import java.io.Serializable;
import java.util.List;

public class DepositResult extends BaseResult implements Serializable {

    /**
     * errcode : 20017
     * errmsg : device belongs to another user
     * data : [{"lease_id":"211","device_id":"A143963","deposit":"2000.00","uid":"已出租","name":"700G"},{"lease_id":"212","device_id":"A775568","deposit":"2000.00","uid":"","name":"500G"}]
     */


    public List<DepositData> data;

    /**
     * Non-static inner class, so serializing it also writes the enclosing DepositResult; both must
     * stay Serializable.
     */
    public class DepositData implements Serializable {
        /**
         * lease_id : 211
         * device_id : A143963
         * deposit : 2000.00
         * uid : 已出租
         * name : 700G
         */

        public String lease_id;
        public String device_id;
        public String deposit;
        /**
         * In the sample, uid holds a text label or an empty string, not a numeric id.
         */
        public String uid;
        public String name;

    }
}
