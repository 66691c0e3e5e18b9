/*
 * Data-free object; getInstance returns a new instance on every call.
 */
package com.belvovia.event;

public class GrabCustomerEvent {

    public static GrabCustomerEvent getInstance() {
        return new GrabCustomerEvent();
    }

    private GrabCustomerEvent(){}

}
