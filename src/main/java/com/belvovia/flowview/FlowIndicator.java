/*
 * Adds scroll updates and ViewFlow attachment to the ViewFlow switch listener.
 */
package com.belvovia.flowview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    void onScrolled(int h, int v, int oldh, int oldv);
    
    void setViewFlow(ViewFlow view);
}
