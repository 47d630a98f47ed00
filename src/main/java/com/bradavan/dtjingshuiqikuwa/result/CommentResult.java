/*
 * Selectable review option: a name and a selected flag.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 商品评价
 */
public class CommentResult {
	public String name;
	public boolean isSelected;

}
