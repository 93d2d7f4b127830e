package be.talrovex.control.mobile.widget.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for remote-control navigation: it keeps one selected position, follows the focus
 * of its children, and scrolls the selected item to a fixed point of its height (the middle by
 * default, see setMiddleScreenRatio).
 */
public class TvRecyclerView extends RecyclerView {

    private int selectedPosition = 0;
    private float middleScreenRatio = 0.5f;

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets the children take the focus first; the view itself is focused only when empty. */
    public void initialize() {
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setItemAnimator(null);
    }

    /** 0 keeps the selected item at the top, 1 at the bottom, 0.5 in the middle. */
    public void setMiddleScreenRatio(float ratio) {
        this.middleScreenRatio = ratio;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the item, brings it to the selection point and gives it the focus. */
    public void setItemSelected(int position) {
        moveToPosition(position, false);
    }

    public void selectPosition(int position, boolean smooth) {
        moveToPosition(position, smooth);
    }

    public void moveToPosition(int position, boolean smooth) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        selectedPosition = position;
        scrollToPositionCentered(position, smooth);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
                if (holder != null) {
                    holder.itemView.requestFocus();
                } else if (isLaidOutPending()) {
                    // the new items are not laid out yet: focus the selected one after that layout
                    addOnLayoutChangeListener(new OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                            removeOnLayoutChangeListener(this);
                            ViewHolder laidOut = findViewHolderForAdapterPosition(selectedPosition);
                            if (laidOut != null) laidOut.itemView.requestFocus();
                        }
                    });
                }
            }
        });
    }

    private boolean isLaidOutPending() {
        return isLayoutRequested() || hasPendingAdapterUpdates();
    }

    /** A negative position is ignored. */
    public void scrollToPositionCentered(int position, boolean smooth) {
        if (position < 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (smooth || !(layoutManager instanceof LinearLayoutManager)) {
            smoothScrollToPosition(position);
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        boolean vertical = linear.getOrientation() == VERTICAL;
        int size = vertical ? getHeight() : getWidth();
        View child = linear.getChildCount() > 0 ? linear.getChildAt(0) : null;
        int itemSize = child == null ? 0 : (vertical ? child.getHeight() : child.getWidth());
        linear.scrollToPositionWithOffset(position, (int) (size * middleScreenRatio - itemSize / 2f));
    }

    /** A child that takes the focus becomes the selected item and is brought to the selection point. */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            scrollToPositionCentered(position, false);
        }
    }
}
