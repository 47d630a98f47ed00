/*
 * Response giving a device type string and an int connection mode, read from data.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class DeviceTypeResult extends BaseResult {

    /**
     * type : 设备类型
     * connect_type ：　1 : 扫码连接超级用户  2 :　热点+服务器方式
     */
    public DeviceTypeData data;

    public class DeviceTypeData {
        public String type;
        public int connect_type;
    }
}
