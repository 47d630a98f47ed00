/*
 * Flat holder of int counters for five filters, c1, c2, pp1, pp2 and ro, each with total,
 * remaining and percent for both time and flow.
 */
package com.bradavan.dtjingshuiqikuwa.result;

/**
 * 保存滤芯的余额详情
 */
public class FilterDetailBean {
	/**
	 * No method derives any field; each percent must be filled alongside its total and balance.
	 */
	public int c1SumTime;
	public int c1BalanceTime;
	public int c1TimePercent;
	public int c1SumFlow;
	public int c2SumTime;
	public int c2BalanceTime;
	public int c2TimePercent;
	public int c2SumFlow;
	public int c1FlowPercent;//c1滤芯的剩余流量百分比
	public int c2FlowPercent;//c2滤芯的剩余流量百分比
	public int c1BalanceFlow;//C1滤芯的剩余流量
	public int c2BalanceFlow;//C2滤芯的剩余流量
	public int pp1SumTime;//PP1滤芯的总时长
	public int pp1BalanceTime;//PP1滤芯的剩余时间
	public int pp1TimePercent;//PP1滤芯的时间剩余百分比
	public int pp1SumFlow;//PP1滤芯的总流量
	public int pp1BalanceFlow;//PP1滤芯的剩余流量
	public int pp1FlowPercent;//PP1滤芯的剩余百分比
	public int pp2SumTime;
	public int pp2BalanceTime;
	public int pp2TimePercent;
	public int pp2SumFlow;
	public int pp2BalanceFlow;
	public int pp2FlowPercent;
	public int roSumTime;
	public int roBalanceTime;
	public int roTimePercent;
	public int roSumFlow;
	public int roBalanceFlow;
	public int roFlowPercent;
}
