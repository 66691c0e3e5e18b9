package com.belvovia.base;

/**
 * 饼图的一块：颜色、所占比例（0–1）、文字颜色，以及这一块是否浮起（突出显示）。
 */
public class ChartData {
	private int color;
	private float percent;
	private int textColor;
	private boolean isFloat;

	/**
	 * All values are fixed here and there are no setters, so a changed slice needs a new
	 * ChartData.
	 */
	public ChartData(int color, float percent, int textColor, boolean isFloat) {
		this.color = color;
		this.percent = percent;
		this.textColor = textColor;
		this.isFloat = isFloat;
	}

	public int getColor() {
		return color;
	}

	public float getPercent() {
		return percent;
	}

	public int getTextColor() {
		return textColor;
	}

	public boolean isFloat() {
		return isFloat;
	}
}
