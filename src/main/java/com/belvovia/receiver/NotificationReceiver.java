package com.belvovia.receiver;

/**
 * Holds no members; it adds no behaviour.
 */
public class NotificationReceiver {
}
