package com.belvovia.utils;

/**
 * 海外横幅的图片加载：与海外国家横幅相同（GlideImageLoaderOverseasCountry）。
 */
public class GlideImageLoaderOverseas extends GlideImageLoaderOverseasCountry {
}
