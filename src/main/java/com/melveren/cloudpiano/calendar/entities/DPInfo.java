/*
 * Plain mutable holder for one calendar day's display state: today and chosen flags, two text
 * strings, day-type flags and six decoration flags, all public fields with no behavior.
 */
package com.melveren.cloudpiano.calendar.entities;

public class DPInfo {
	public boolean isToday;
	public boolean isChoosed;
	public String strF;// 公历或农历
	public String strG;// 节日或节气

	public boolean isHoliday;  // 节假日
	public boolean isSolarTerms;  // 节气
	public boolean isWeekend;  // 周末
	public boolean isFestival;    // 是否是一个节日
	public boolean isDeferred; // 是否休假延后的日期

	public boolean isDecorTL;
	public boolean isDecorT;
	public boolean isDecorL;
	public boolean isDecorTR;
	public boolean isDecorR;
	public boolean isDecorBG;
}
