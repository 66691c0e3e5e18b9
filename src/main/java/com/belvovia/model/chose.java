/*
 * Immutable filter option with a label, an int value and a type; type is stored but has no getter.
 */
package com.belvovia.model;

/**
 * 筛选项（如价格区间、排序方式）：显示名和提交给服务器的取值
 */
public class chose {

	private String name;
	private int price;
	private int type;

	public chose(String name, int price, int type) {
		this.name = name;
		this.price = price;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}
}
