package com.belvovia.service;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Adds nothing to the JPush receiver; it exists so a subclass of it can be declared.
 */
public class JupshReceiver extends JPushMessageReceiver {
}
