/*
 * ViewPager that decides on each move event whether its parent may take over the gesture.
 * ACTION_DOWN resets the accumulated distances and records the start x. Each move adds the
 * absolute x and y deltas, then releases the gesture when it began within 100 px of the left edge,
 * is mostly vertical, or leaves the first or last page. The value from setposition is read only on
 * the first page.
 */
package com.veltetia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Mypager extends ViewPager {
    private int pager;
    private float xDistance, yDistance, xLast, yLast,xDown,mLeft;
    private Context context;
    private SharedPreferences sharedPreferences;
    public Mypager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Mypager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Parent interception is blocked by default on every event, and the ACTION_MOVE branch may
        // lift the block again.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                xDown=ev.getX();
                mLeft =ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Example: a drag that started at x=50 always goes to the parent, and so does one
                // that moved 30 px across and 40 px down, because 30 < 40.
                if(mLeft<100||xDistance< yDistance){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else {
                    if (getCurrentItem() == 0){
                        // A finger left of its start on page 0 stays with the pager, unless pager
                        // equals 1. A rightward drag here goes to the parent.
                        if (curX<xDown){
                            if (pager==1){
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    else if(getCurrentItem() == getAdapter().getCount() - 1){
                        // On the last page a rightward drag stays with the pager, and a leftward
                        // one is handed to the parent.
                        if (curX>xDown){
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    public void setposition(int i){
        pager=i;
    }
}
