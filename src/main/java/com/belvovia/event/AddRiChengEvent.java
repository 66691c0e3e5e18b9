/*
 * Lazily creates one shared, data-free instance on the first getInstance call and then reuses it.
 */
package com.belvovia.event;

public class AddRiChengEvent {

    private static AddRiChengEvent event;

    public static AddRiChengEvent getInstance(){
        if(event == null){
            event = new AddRiChengEvent();
        }
        return event;
    }

    private AddRiChengEvent(){}
}
