// Stand-in for chauthai's swipe-reveal-layout ViewBinderHelper (com.chauthai.swipereveallayout, not served): keeps
// the open or closed state of each row's SwipeRevealLayout by the id it is bound with, so a recycled row shows the
// state of the item it now holds.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openedById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        String previous = idByLayout.get(swipeLayout);
        if (previous != null) {
            openedById.put(previous, swipeLayout.isOpened());
        }
        idByLayout.put(swipeLayout, id);
        if (Boolean.TRUE.equals(openedById.get(id))) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }
}
