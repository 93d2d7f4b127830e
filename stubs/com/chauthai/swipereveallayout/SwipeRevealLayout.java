// Stand-in for chauthai's swipe-reveal-layout (com.chauthai.swipereveallayout, not served): the row container whose
// main view can be swiped aside to reveal a second view. Here it lays its children out as a FrameLayout and stays
// closed, so the main view (the last child) shows.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private boolean opened;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(boolean animation) {
        opened = true;
    }

    public void close(boolean animation) {
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }
}
