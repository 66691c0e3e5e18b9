/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.belvovia.listener;

public class ConversationBehaviorListener {

}
