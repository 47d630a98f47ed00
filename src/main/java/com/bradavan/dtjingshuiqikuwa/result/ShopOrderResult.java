/*
 * Holder for one order row: an int image, a name and an id.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 商品订单结果
 */
public class ShopOrderResult {
	public int orderImage;
	public String orderName;
	public String orderId;
}
