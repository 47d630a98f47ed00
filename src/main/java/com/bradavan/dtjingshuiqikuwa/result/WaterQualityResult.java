package com.bradavan.dtjingshuiqikuwa.result;

/**
 * The TDS readings and the unit are all strings, with no data wrapper.
 */
public class WaterQualityResult extends BaseResult {

    /**
     * rawWaterVal : 原水tds值
     * pureWaterVal : 纯水tds值
     * waterStatus : 出水状态
     * waterUnit : 单位
     */

    public String rawWaterVal;
    public String pureWaterVal;
    public String waterStatus;
    public String waterUnit;

}
