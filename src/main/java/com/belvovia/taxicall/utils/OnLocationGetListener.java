/*
 * Callback interface whose two methods each hand a PositionEntity to the implementer.
 */
package com.belvovia.taxicall.utils;

/**
 * 定位结果回调接口
 */
public interface OnLocationGetListener{
		/**
		 * 获取到定位数据
		 * @param positionEntity
		 */
		void onLocationGet(PositionEntity positionEntity);
		void onRegecodeGet(PositionEntity positionEntity);
	}
