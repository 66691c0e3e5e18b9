/*
 * Plain data holder with public title and id, no behaviour.
 */
package com.belvovia.view;

/**
 * 图片轮播页的标题项。
 */
public class PagerTitle {
	public String title;
	public String id;
}
