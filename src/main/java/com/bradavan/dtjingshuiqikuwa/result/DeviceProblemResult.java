/*
 * Response listing selectable device problems, each an id and a display name.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

/**
 * 设备问题
 */

public class DeviceProblemResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"1","name":"触摸屏坏了"},{"id":"2","name":"屏幕不显示"},{"id":"3","name":"除碟不出"},{"id":"4","name":"没有电"},{"id":"5","name":"数字乱跳"},{"id":"6","name":"龙头打不开"},{"id":"7","name":"加热失电"},{"id":"8","name":"加热不加热"},{"id":"9","name":"散热风扇坏了 "},{"id":"10","name":"按键无效"},{"id":"11","name":"UV灯不管用"},{"id":"12","name":"没有热水"},{"id":"13","name":"一直在加热 影响水质"},{"id":"14","name":"其他选项"},{"id":"15","name":"过滤后的水是凉的"},{"id":"16","name":"输出流量太大或太小"},{"id":"17","name":"输出水质变坏"},{"id":"18","name":"一直漏水"}]
     */

    public List<DeviceProblemData> data;

    /**
     * One problem; id is a numeric string, counting up from "1" in the sample.
     */
    public class DeviceProblemData {

        /**
         * id : 1
         * name : 触摸屏坏了
         */

        public String id;
        /**
         * Free text from the server; nothing here trims or checks it.
         */
        public String name;

    }
}
