package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

/**
 * 设备列表结果
 */

public class DeviceListResult extends BaseResult {

    /**
     * id : 实例对象的主键id
     * admin_uid = 超级用户的用户ID
     * device_id : 设备id
     * mac : 设备MAC地址
     * netstate : 网络状态
     *          2:wifi离线
     * 　　　　  3:wifi在线
     * 　　　　  0： 4G离线
     * 　　　　  1:　4G在线
     * device_name = 设备名
     * filter_verify = 滤芯认证级别数， 返回029, 0表示国家认证， 2表示第三方 ，9表示旧滤芯
     * filter_type = 滤芯类别数，21表示入口直饮机, 20表示无罐经济型RO纯水机
     */
    public List<DeviceListData> data;

    public class DeviceListData {

        public String id;
        public String device_id;
        public String mac;
        /**
         * netstate is a string code: 0 and 1 mean 4G offline and online, 2 and 3 mean wifi offline
         * and online.
         */
        public String netstate;
        public String admin_uid;
        public String device_name;
        /**
         * Both filter codes are kept as strings; their values are listed in the class comment.
         */
        public String filter_verify;
        public String filter_type;

    }
}
