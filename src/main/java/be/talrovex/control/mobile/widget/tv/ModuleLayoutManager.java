package be.talrovex.control.mobile.widget.tv;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items into a grid of equal cells, where an item may span several rows or columns, and
 * scrolls along one axis. Item bounds are cached per adapter position in unscrolled content
 * coordinates. The scroll offset is subtracted only when a view is placed.
 */
public abstract class ModuleLayoutManager extends RecyclerView.LayoutManager
		implements RecyclerView.SmoothScroller.ScrollVectorProvider {

	/**
	 * Expected to be RecyclerView.HORIZONTAL or VERTICAL; only these turn on scrolling.
	 */
	private int orientation;

	// End edge of the last laid-out item along the scrolling axis.
	private int lastEnd;

	// The width of a cell/item in the layout.
	private int cellWidth;
	// The height of a cell/item in the layout.
	private int cellHeight;
	// The number of columns in vertical scrolling, the number of rows in horizontal scrolling.
	private int spanCount;

	/**
	 * Distance scrolled from the start along each axis. The scroll clamps keep it from going below
	 * 0.
	 */
	private int scrollOffsetX;
	private int scrollOffsetY;

	private Rect decorInsets = new Rect();

	/**
	 * Keyed by adapter position and filled in ascending order from position 0. Cleared on every
	 * full layout.
	 */
	private SparseArray<Rect> childRects = new SparseArray<>();

	/**
	 * cellSize is the cell's size along the scrolling axis. Across it, the size is fitted to the
	 * layout and the span count at each full layout.
	 */
	protected ModuleLayoutManager(int orientation, int spanCount, int cellSize) {
		this.orientation = orientation;
		this.spanCount = spanCount;
		if (orientation == RecyclerView.HORIZONTAL) {
			cellWidth = cellSize;
		} else {
			cellHeight = cellSize;
		}
	}

	/**
	 * Returns how many rows the item at the position spans.
	 */
	protected abstract int getRowSpan(int position);

	protected abstract int getColumnSpan(int position);

	// Index of the grid cell the item at the position is placed in.
	protected abstract int getCellIndex(int position);

	protected abstract int getColumnSpacing();

	protected abstract int getRowSpacing();

	/**
	 * Returns the total height of the visible view area
	 */
	private int getVisibleHeight() {
		int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before the first measure the height can be 0, so the minimum height keeps the visible
		// area non-empty.
		return visibleHeight <= 0 ? getMinimumHeight() : visibleHeight;
	}

	/**
	 * Return the width of the layout area
	 */
	private int getAvailableWidth() {
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		return availableWidth <= 0 ? getMinimumWidth() : availableWidth;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public boolean canScrollHorizontally() {
		return orientation == RecyclerView.HORIZONTAL;
	}

	@Override
	public boolean canScrollVertically() {
		return orientation == RecyclerView.VERTICAL;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		layoutAll(recycler, state);
	}

	private void layoutAll(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// With no items, this returns before the offsets and cached rects are reset.
		if (getItemCount() == 0) {
			detachAndScrapAttachedViews(recycler);
			return;
		}
		// Nothing to lay out in a pre-layout pass without attached children.
		if (getChildCount() == 0 && state.isPreLayout()) {
			return;
		}

		detachAndScrapAttachedViews(recycler);

		// A full layout always restarts at the first item with no scroll.
		scrollOffsetX = 0;
		scrollOffsetY = 0;
		lastEnd = 0;

		childRects.clear();

		// Cell size must be current before fillVisible, because computeItemRect reads cellWidth
		// and cellHeight.
		recomputeCellSize();
		fillVisible(recycler, state);
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.WRAP_CONTENT,
				RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		int direction = computeScrollDirection(targetPosition);
		if (direction == 0) {
			return null;
		}

		PointF pointF = new PointF();
		if (orientation == RecyclerView.HORIZONTAL) {
			pointF.x = direction;
			pointF.y = 0;
		} else {
			pointF.x = 0;
			pointF.y = direction;
		}
		return pointF;
	}

	/**
	 * Returns 1 if the target position is at or after the first attached child, otherwise -1.
	 */
	private int computeScrollDirection(int targetPosition) {
		// With no children the direction falls back to -1, toward the start.
		if (getChildCount() == 0) {
			return -1;
		}
		return targetPosition >= findFirstPosition() ? 1 : -1;
	}

	/**
	 * Find the location of the first child view
	 */
	private int findFirstPosition() {
		return getChildCount() != 0 ? getPosition(getChildAt(0)) : 0;
	}

	private int findLastPosition() {
		// With no children this returns 0, the child count.
		int lastPos = getChildCount();
		if (lastPos > 0) {
			View view = getChildAt(lastPos - 1);
			lastPos = getPosition(view);
		}
		return lastPos;
	}

	/**
	 * The RecyclerView is scrolling horizontally
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
									RecyclerView.State state) {
		final int itemCount = getChildCount();
		if (dx == 0 || itemCount == 0) {
			return 0;
		}

		// Largest scroll offset: with lastEnd 2000 and width 800, the maximum is 1200.
		final int maxValue = Math.max(0, lastEnd - getAvailableWidth());

		int consume = dx;
		// Clamps at the start: with offset 100 and dx -150, consume is -100 and the offset ends at
		// 0.
		if (scrollOffsetX + dx < 0) {
			if (Math.abs(dx) > scrollOffsetX) {
				consume = -scrollOffsetX;
			} else {
				consume = dx - scrollOffsetX;
			}
		} else if (childRects.size() >= getItemCount() && scrollOffsetX + dx > maxValue) {
			consume = maxValue - scrollOffsetX;
		}

		scrollOffsetX += consume;
		offsetChildrenHorizontal(-consume);

		// A scroll that consumes nothing neither recycles nor fills.
		if (consume != 0)
			fillWithScroll(recycler, state, dx);
		return consume;
	}

	/**
	 * The RecyclerView is scrolling vertically
	 */
	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
								  RecyclerView.State state) {
		final int itemCount = getChildCount();
		if (dy == 0 || itemCount == 0) {
			return 0;
		}

		final int maxValue = Math.max(0, lastEnd - getVisibleHeight());

		int consume = dy;
		if (scrollOffsetY + dy < 0) {
			if (Math.abs(dy) > scrollOffsetY) {
				consume = -scrollOffsetY;
			} else {
				consume = dy - scrollOffsetY;
			}
		} else if (childRects.size() >= getItemCount() && scrollOffsetY + dy > maxValue) {
			consume = maxValue - scrollOffsetY;
		}

		scrollOffsetY += consume;
		offsetChildrenVertical(-consume);

		if (consume != 0)
			fillWithScroll(recycler, state, dy);

		return consume;
	}

	/**
	 * According to the scrolling direction, try to create or recycle items
	 *
	 * @param scroll     delta of scroll
	 */
	private void fillWithScroll(RecyclerView.Recycler recycler,
								RecyclerView.State state, int scroll) {
		if (state.isPreLayout()) {
			return;
		}

		// Recycling first leaves only visible views attached, so the first and last positions read
		// below describe what is on screen.
		recycleOutOfBounds(recycler, scroll);

		if (scroll >= 0) {
			int i = findLastPosition() + 1;
			fillForward(recycler, i);
		} else {
			// With no visible child, NO_POSITION (-1) makes the walk start at spanCount - 1.
			int startItem = findFirstVisibleItemPosition();
			for (int i = startItem + spanCount; i >= 0; i--) {
				Rect rect = childRects.get(i);
				if (Rect.intersects(getVisibleRect(), rect)) {
					if (findViewByPosition(i) == null) {
						View child = recycler.getViewForPosition(i);
						// Walking positions downward and inserting each at index 0 keeps children
						// in ascending adapter order.
						addView(child, 0);

						measureItem(child, computeColumnOffset(i),
								computeRowOffset(i));

						if (orientation == RecyclerView.HORIZONTAL) {
							layoutDecoratedWithMargins(child, rect.left - scrollOffsetX, rect.top,
									rect.right - scrollOffsetX, rect.bottom);
						} else {
							layoutDecoratedWithMargins(child, rect.left,
									rect.top - scrollOffsetY, rect.right,
									rect.bottom - scrollOffsetY);
						}
					}
				}
			}
		}
	}

	/**
	 * Recycle the items that are no longer displayed
	 *
	 * @param dy       Negative values indicate scrolling towards the start
	 * @return If any items are recycled
	 */
	private boolean recycleOutOfBounds(RecyclerView.Recycler recycler,
									   int dy) {
		final int childCount = getChildCount();
		final ArrayList<Integer> childIndexes = new ArrayList<Integer>();
		final Rect visibleRect = getVisibleRect();

		// Indices are collected in scan order: ascending when scrolling forward, descending when
		// scrolling back.
		if (dy >= 0) {
			for (int i = 0; i < childCount; i++) {
				int adapterPosition = getPosition(getChildAt(i));
				Rect rect = childRects.get(adapterPosition);
				boolean intersect = Rect.intersects(visibleRect, rect);
				if (!intersect) {
					childIndexes.add(i);
				}
			}
		} else {
			for (int i = childCount - 1; i >= 0; i--) {
				int adapterPosition = getPosition(getChildAt(i));
				Rect rect = childRects.get(adapterPosition);
				boolean intersect = Rect.intersects(visibleRect, rect);
				if (!intersect) {
					childIndexes.add(i);
				}
			}
		}

		if (childIndexes.size() > 0) {
			recycleViews(recycler, dy, childIndexes);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Remove the items that are no longer visible
	 */
	private void recycleViews(RecyclerView.Recycler recycler, int dy,
							  ArrayList<Integer> childIndexes) {
		int length = childIndexes.size();
		// Removing a child shifts the indices after it, so the highest index must go first. The
		// list is descending here and ascending below; for example, [0, 1] removes 1 and then 0.
		if (dy < 0) {
			for (int i = 0; i < length; i++) {
				int i1 = childIndexes.get(i);
				removeAndRecycleViewAt(i1, recycler);
			}
		} else {
			for (int i = length - 1; i >= 0; i--) {
				removeAndRecycleViewAt(childIndexes.get(i), recycler);
			}
		}
	}

	/**
	 * Lays out items from the given adapter position on while they intersect the visible area.
	 */
	private void fillForward(RecyclerView.Recycler recycler, int i) {
		final int itemCount = getItemCount();
		final Rect visibleRect = getVisibleRect();
		for (; i < itemCount; i++) {
			int rectsSize = childRects.size();
			Rect rect = childRects.get(i);
			// i < rectsSize assumes the cache holds positions 0 to size - 1 without gaps. Cached
			// items are attached only if visible, and the loop goes on past invisible ones.
			if (i < rectsSize && rect != null) {
				boolean intersect = Rect.intersects(visibleRect, rect);
				if (intersect) {
					View child = recycler.getViewForPosition(i);
					addView(child);

					measureItem(child, computeColumnOffset(i),
							computeRowOffset(i));

					if (orientation == RecyclerView.HORIZONTAL) {
						layoutDecoratedWithMargins(child, rect.left - scrollOffsetX, rect.top,
								rect.right - scrollOffsetX, rect.bottom);
					} else {
						layoutDecoratedWithMargins(child, rect.left,
								rect.top - scrollOffsetY, rect.right,
								rect.bottom - scrollOffsetY);
					}
				}
			} else if (rectsSize < itemCount) {
				// An uncached item gets its rect computed and cached. The first uncached item
				// outside the visible area is recycled and ends the fill.
				View child = recycler.getViewForPosition(i);
				Rect rect1 = computeItemRect(child, i);
				boolean intersect = Rect.intersects(visibleRect, rect1);
				if (!intersect) {
					recycler.recycleView(child);
					break;
				}
				addView(child);
				if (orientation == RecyclerView.HORIZONTAL) {
					layoutDecoratedWithMargins(child, rect1.left - scrollOffsetX,
							rect1.top, rect1.right - scrollOffsetX, rect1.bottom);
					// lastEnd takes the largest end seen so far.
					lastEnd = Math.max(lastEnd, rect1.right);
				} else {
					layoutDecoratedWithMargins(child, rect1.left,
							rect1.top - scrollOffsetY, rect1.right,
							rect1.bottom - scrollOffsetY);
					lastEnd = Math.max(lastEnd, rect1.bottom);
				}

				if (rect == null) {
					rect = new Rect();
				}
				rect.set(rect1);
				childRects.put(i, rect);
			}
		}
	}

	/**
	 * Recalculates the cell size across the scrolling direction from the span count and spacing.
	 */
	private void recomputeCellSize() {
		if (orientation == RecyclerView.HORIZONTAL) {
			// Only the cross-axis cell size changes. For example, height 600, spanCount 3 and row
			// spacing 12 give (600 - 24) / 3 = 192; integer division drops any remainder.
			cellHeight = (getHeight() - (spanCount - 1) * getRowSpacing()) / spanCount;
		} else {
			cellWidth = (getWidth() - (spanCount - 1) * getColumnSpacing()) / spanCount;
		}
	}

	/**
	 * Lays out the items from the first one on while they intersect the visible area.
	 */
	private void fillVisible(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// The offsets were just reset, so rects are placed without shifting. The fill stops at the
		// first item outside the visible area, so later items are laid out only when scrolled to.
		final int itemCount = state.getItemCount();
		final Rect visibleRect = getVisibleRect();
		for (int i = 0; i < itemCount; i++) {
			View scrap = recycler.getViewForPosition(i);
			Rect childRect = computeItemRect(scrap, i);

			boolean intersect = Rect.intersects(visibleRect, childRect);
			if (!intersect) {
				recycler.recycleView(scrap);
				break;
			}
			addView(scrap);
			layoutDecoratedWithMargins(scrap, childRect.left, childRect.top, childRect.right,
					childRect.bottom);
			if (orientation == RecyclerView.HORIZONTAL) {
				lastEnd = Math.max(lastEnd, childRect.right);
			} else {
				lastEnd = Math.max(lastEnd, childRect.bottom);
			}

			Rect rect = childRects.get(i);
			if (rect == null) {
				rect = new Rect();
			}
			rect.set(childRect);
			childRects.put(i, rect);
		}
	}

	/**
	 * Computes the bounds of the item at the position, margins included.
	 */
	private Rect computeItemRect(View view, int position) {
		// A position at or past the item count throws instead of producing bounds.
		if (position >= getItemCount()) {
			throw new IllegalArgumentException(
					"position outside of itemCount position is "
							+ position + " itemCount is " + getItemCount());
		}

		Rect childBounds = new Rect();
		calculateItemDecorationsForChild(view, decorInsets);

		measureItem(view, computeColumnOffset(position), computeRowOffset(position));

		int cellIndex = getCellIndex(position);

		int childWidth = getTotalWidth(view);
		int childHeight = getTotalHeight(view);

		int column = 0;
		int row = 0;

		if (orientation == RecyclerView.HORIZONTAL) {
			// Horizontal fills each column top to bottom: cellIndex 7 with spanCount 3 gives
			// column 2, row 1. Vertical gives column 1, row 2.
			column = cellIndex / spanCount;
			row = cellIndex % spanCount;
		} else {
			column = cellIndex % spanCount;
			row = cellIndex / spanCount;
		}

		int childLeft = 0;
		int childTop = 0;

		if (column == 0) {
			childLeft = 0 - decorInsets.left;
		} else {
			// For example, cellWidth 100, extra width 10, column 2 and left inset 4 give 216.
			childLeft = (cellWidth + getExtraWidth(view)) * column
					- decorInsets.left;
		}

		if (row == 0) {
			childTop = 0 - decorInsets.top;
		} else {
			childTop = (cellHeight + getExtraHeight(view)) * row
					- decorInsets.top;
		}

		childBounds.left = childLeft;
		childBounds.top = childTop;
		// The size comes from the measured view plus margins, not from the cell size.
		childBounds.right = childLeft + childWidth;
		childBounds.bottom = childTop + childHeight;

		return childBounds;
	}

	// Width of an item: cellWidth * columnSpan plus the left and right insets between the spanned cells.
	private int computeColumnOffset(int adapterPosition) {
		int columnSpan = getColumnSpan(adapterPosition);
		// For example, cellWidth 100, columnSpan 2 and insets 4 and 4 give 200 + 8 = 208.
		return cellWidth * columnSpan
				+ (columnSpan - 1) * (decorInsets.left + decorInsets.right);
	}

	// Height of an item: cellHeight * rowSpan plus the top and bottom insets between the spanned cells.
	private int computeRowOffset(int adapterPosition) {
		int rowSpan = getRowSpan(adapterPosition);
		return cellHeight * rowSpan
				+ (rowSpan - 1) * (decorInsets.top + decorInsets.bottom);
	}

	/**
	 * Returns the width that decorations and margins add to the measured width of the view.
	 */
	private int getExtraWidth(View view) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view
				.getLayoutParams();

		int max = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin
				+ layoutParams.rightMargin;

		// For example, decorated width 120, margins 5 and 5, and measured width 100 give 30.
		return max - view.getMeasuredWidth();
	}

	private int getExtraHeight(View view) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view
				.getLayoutParams();

		int max = getDecoratedMeasuredHeight(view) + layoutParams.topMargin
				+ layoutParams.bottomMargin;

		return max - view.getMeasuredHeight();
	}

	/**
	 * 获得对应位置考虑margin的top
	 */
	private int getTopWithMargin(View view) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
				.getLayoutParams();
		return getDecoratedTop(view) - params.topMargin;
	}

	private int getBottomWithMargin(View view) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
				.getLayoutParams();
		return getDecoratedBottom(view) + params.bottomMargin;
	}

	/**
	 * Returns the total width including the margin of view
	 */
	private int getTotalWidth(View view) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
				.getLayoutParams();

		return getDecoratedMeasuredWidth(view) + params.leftMargin
				+ params.rightMargin;
	}

	/**
	 * Returns the total height including the margin of view
	 */
	private int getTotalHeight(View view) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
				.getLayoutParams();

		return getDecoratedMeasuredHeight(view) + params.topMargin
				+ params.bottomMargin;
	}

	public void measureItem(View child, int subSumWidth, int subSumHeight) {
		RecyclerView.LayoutParams flp = (RecyclerView.LayoutParams) child.getLayoutParams();

		calculateItemDecorationsForChild(child, decorInsets);

		// A non-negative span size passed as the child dimension yields an exact spec, so the view
		// is measured at its span size.
		final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
				getWidth(),
				getWidthMode(),
				getPaddingLeft() + getPaddingRight() + flp.leftMargin + flp.rightMargin,
				subSumWidth, canScrollHorizontally());

		final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
				getHeight(),
				getHeightMode(),
				getPaddingTop() + getPaddingBottom() + flp.topMargin + flp.bottomMargin,
				subSumHeight, canScrollVertically());

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Returns the visual area, which starts at the coordinates of the scrolling position.
	 */
	private Rect getVisibleRect() {
		// In content coordinates, widened by padding. For example, offset 300, left padding 16,
		// available width 800 and right padding 16 give 284 to 1116.
		return (orientation == RecyclerView.HORIZONTAL) ?
				new Rect(scrollOffsetX - getPaddingLeft(), 0,
						scrollOffsetX + getAvailableWidth() + getPaddingRight(),
						getVisibleHeight()) :
				new Rect(0, scrollOffsetY - getPaddingTop(),
						getAvailableWidth(),
						scrollOffsetY + getVisibleHeight() + getPaddingBottom());
	}


	int findFirstVisibleItemPosition() {
		final View child = findVisibleChild(0, getChildCount(), false, true);
		// NO_POSITION when no attached child overlaps the checked bounds.
		return child == null ? RecyclerView.NO_POSITION
				: getPosition(child);
	}

	int findLastVisibleItemPosition() {
		final View child = findVisibleChild(getChildCount() - 1, -1, false,
				true);
		return child == null ? RecyclerView.NO_POSITION
				: getPosition(child);
	}

	private View findVisibleChild(int fromIndex, int toIndex,
								  boolean completelyVisible, boolean acceptPartiallyVisible) {
		final int start = getPaddingTop();
		final int end = getHeight() - getPaddingBottom();

		final int next = toIndex > fromIndex ? 1 : -1;
		View partiallyVisible = null;
		for (int i = fromIndex; i != toIndex; i += next) {
			final View child = getChildAt(i);

			int top = getTopWithMargin(child);
			int bottom = getBottomWithMargin(child);
			// When completelyVisible is false, the first overlapping child in scan order is
			// returned.
			if (top < end && bottom > start) {
				if (completelyVisible) {
					if (top >= start && bottom <= end) {
						return child;
					} else if (acceptPartiallyVisible
							&& partiallyVisible == null) {
						partiallyVisible = child;
					}
				} else {
					return child;
				}
			}
		}
		return partiallyVisible;
	}
}
