/*
 * Plain holder for one settings row: an int image, a name and a flag.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 设置页的设置链表
 */
public class AccountItemResult {
	public int itemImg;
	public String itemName;
	public String itemFlag;


}
