/*
 * Holder for one shop list row: an int icon and a name.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 我的商城结果
 */

public class MyShopResult {
	public int shopListIcon;
	public String shopListName;
}
