package com.belvovia.service;

import cn.jpush.android.service.JCommonService;

/**
 * Adds nothing to the JPush common service.
 */
public class JxSercive extends JCommonService{
}
