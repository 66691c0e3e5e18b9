package com.belvovia.dao;

import android.content.Context;

/**
 * 收藏：收藏列表、添加/删除收藏、缓存，以及点位信息。
 * The work is done by SMSDAO, which holds exactly these requests (/rs/realty/getFavoritesList,
 * addFavorites, delFavorites, /rs/msg/productPoint) under another name.
 */
public class CollectDAO extends SMSDAO {

	/**
	 * Only passes the context up; all behaviour is inherited.
	 */
	public CollectDAO(Context context) {
		super(context);
	}
}
