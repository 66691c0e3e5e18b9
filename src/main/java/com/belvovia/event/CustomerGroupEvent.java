/*
 * Immutable holder of one message string; getInstance returns a new object on every call.
 */
package com.belvovia.event;

public class CustomerGroupEvent {

    public final String message;

    public static CustomerGroupEvent getInstance(String message) {
        return new CustomerGroupEvent(message);
    }

    private CustomerGroupEvent(String message){
        this.message = message;
    }

}
