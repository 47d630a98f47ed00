/*
 * Holds the device menu as public fields nested three deep: each brand lists its series and each
 * series lists its models, every level being an id and a name.
 */
package com.bradavan.dtjingshuiqikuwa.result;

import java.util.List;

/**
 * 设备型号菜单 (server/model_menu): brand → series → model.
 */
public class DeviceInfoListResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : success
     * data : [{"id":"1","name":"美的","series":[{"id":"3","name":"M系列","model":[{"id":"7","name":"M1"}]}]}]
     */

    public List<BrandData> data;

    public static class BrandData {
        public String id;
        public String name;
        public List<SeriesData> series;
    }

    public static class SeriesData {
        public String id;
        public String name;
        /**
         * The singular name model follows the key in the sample, but the field holds a list of
         * models.
         */
        public List<ModelData> model;
    }

    public static class ModelData {
        public String id;
        public String name;
    }
}
