package com.veltetia.modle;

/**
 * 房间信息
 */
public class RoomBea {

	/**
	 * 合租房间
	 */
	public static class JointBea {
	}
}
