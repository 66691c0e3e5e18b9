/*
 * Turns several kinds of statistics into one shape: today's date, the week and month bounds, and
 * three int totals. Each getStatModel overload copies the five date strings from its argument and
 * fills the totals from that type's own counters. The compiler picks the overload from the
 * argument's declared type.
 */
package com.telsavan.manager.model;

public class ManagerStatModel {
	
	public String today;
	public String weekFirst;
	public String weekLast;
	public String monthFirst;
	public String monthLast;
	public int todayTotal;
	public int weekTotal;
	public int monthTotal;

	/**
	 * Starts with "" dates and 0 totals, which each getStatModel overload then replaces.
	 */
	public ManagerStatModel() {
		this.today = "";
		this.weekFirst = "";
		this.weekLast = "";
		this.monthFirst = "";
		this.monthLast = "";
		this.todayTotal = 0;
		this.weekTotal = 0;
		this.monthTotal = 0;
	}

	/**
	 * Fills the totals from the filing counters. Unlike the fromJson methods, it has no null
	 * check, so a null argument throws NullPointerException on the first field read.
	 */
	public static ManagerStatModel getStatModel(ManagerBaoBeiStat baobeiStat) {
		
		ManagerStatModel item = new ManagerStatModel();
		
		item.today = baobeiStat.today;
		item.weekFirst = baobeiStat.weekFirst;
		item.weekLast = baobeiStat.weekLast;
		
		item.monthFirst = baobeiStat.monthFirst;
		item.monthLast = baobeiStat.monthLast;
		
		item.todayTotal = baobeiStat.todayFilingTotal;
		item.weekTotal = baobeiStat.weekFilingTotal;
		item.monthTotal = baobeiStat.monthFilingTotal;
		
		return item;
	}

	/**
	 * Same copy as the other overloads, but the totals come from the view counters.
	 */
	public static ManagerStatModel getStatModel(ManagerDaiKanStat daikanStat) {
		
		ManagerStatModel item = new ManagerStatModel();
		
		item.today = daikanStat.today;
		item.weekFirst = daikanStat.weekFirst;
		item.weekLast = daikanStat.weekLast;
		
		item.monthFirst = daikanStat.monthFirst;
		item.monthLast = daikanStat.monthLast;
		
		item.todayTotal = daikanStat.todayViewTotal;
		item.weekTotal = daikanStat.weekViewTotal;
		item.monthTotal = daikanStat.monthViewTotal;
		
		return item;
	}

	/**
	 * Same copy as the other overloads, but the totals come from the deal counters.
	 */
	public static ManagerStatModel getStatModel(ManagerChengJiaoStat chengjiaoStat) {
		
		ManagerStatModel item = new ManagerStatModel();
		
		item.today = chengjiaoStat.today;
		item.weekFirst = chengjiaoStat.weekFirst;
		item.weekLast = chengjiaoStat.weekLast;
		
		item.monthFirst = chengjiaoStat.monthFirst;
		item.monthLast = chengjiaoStat.monthLast;
		
		item.todayTotal = chengjiaoStat.todayDealTotal;
		item.weekTotal = chengjiaoStat.weekDealTotal;
		item.monthTotal = chengjiaoStat.monthDealTotal;
		
		return item;
	}
	
	
	/**
	 * 引荐统计
	 */
	public static ManagerStatModel getStatModel(ReferralCount refrralcount) {
		
		// Copies the referral counts using the same filing-named counters as the first overload,
		// so both produce identical field mappings.
		ManagerStatModel item = new ManagerStatModel();
		
		item.today = refrralcount.today;
		item.weekFirst = refrralcount.weekFirst;
		item.weekLast = refrralcount.weekLast;
		
		item.monthFirst = refrralcount.monthFirst;
		item.monthLast = refrralcount.monthLast;
		
		item.todayTotal = refrralcount.todayFilingTotal;
		item.weekTotal = refrralcount.weekFilingTotal;
		item.monthTotal = refrralcount.monthFilingTotal;
		
		return item;
	}
	
	
}
