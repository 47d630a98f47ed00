/*
 * Wallet record: amount, time and id as strings, and an int direction flag.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 钱包详情结果
 */

public class WalletDetailResult extends BaseResult {
    public String walletMoney;
    public String createTime;
    public String id;
    public int walletType;//0表示收入，1是支出
}
