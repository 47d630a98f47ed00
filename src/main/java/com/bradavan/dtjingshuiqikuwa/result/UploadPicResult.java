package com.bradavan.dtjingshuiqikuwa.result;

/**
 * filename sits at the top level, not under data like the other results.
 */
public class UploadPicResult extends BaseResult {

    /**
     * errcode : 0
     * errmsg : 恭喜！操作成功
     * filename : 53213435551756fcc11de5d69b568abbbe1bf55ee2428.jpg
     */

    public String filename;
}
