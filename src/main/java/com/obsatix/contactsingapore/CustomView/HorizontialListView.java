/*
 * Shows adapter rows side by side and scrolls them by drag. Each layout pass sends every attached
 * row to a recycle queue, measures all rows once per data set to learn their widths, clamps the
 * scroll offset to the content, then attaches and positions only the rows that overlap the visible
 * strip. Drags change scrollX and request a new layout. A tap is mapped to the child under the
 * finger and reported as an item click. Adapter data changes and setAdapter clear the stored
 * widths and the recycled rows, so the next layout measures again.
 */
package com.obsatix.contactsingapore.CustomView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list whose rows sit side by side. Only the rows in view are attached; a drag scrolls it and
 * a tap on a row performs the item click.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixel offset of the viewport's left edge into the strip of rows; onLayout keeps it within 0
	 * to total width minus view width.
	 */
	private int scrollX = 0;
	/**
	 * Adapter position of child 0; taps and getLastVisiblePosition add a child index to it.
	 */
	private int firstPosition = 0;
	/** Width of each row, measured once per data set. */
	private List<Integer> widths = new ArrayList<Integer>();
	/**
	 * Rows taken out of layout, handed back to adapter.getView as convertView.
	 */
	private LinkedList<View> recycled = new LinkedList<View>();
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clearing widths makes the next onLayout measure every row again.
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontialListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontialListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the detector tracking the gesture, so later scrolls
				// and taps are reported.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// rows move left.
				scrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children are attached in adapter order from firstPosition, so child i is
						// that position plus i.
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	private void reset() {
		widths.clear();
		recycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter starts at its first row.
		scrollX = 0;
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** A row for position, reusing a row that went out of view. */
	private View obtainView(int position) {
		// poll gives null when no row is waiting, and the adapter then makes a new one.
		View child = adapter.getView(position, recycled.poll(), this);
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return child;
	}

	/** Measures a row: its own width and height where it gives them, else its content's width and the list's height. */
	private void measureRow(View child, int height) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// A fixed width is used exactly; otherwise the row takes its content's width.
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (height > 0) {
			// With height 200, a MATCH_PARENT row gets exactly 200, while a WRAP_CONTENT row gets
			// at most 200.
			heightSpec = MeasureSpec.makeMeasureSpec(height, params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Without an exact height, the list is as tall as its first row.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = obtainView(0);
			measureRow(child, heightMode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(heightMeasureSpec) : 0);
			int height = child.getMeasuredHeight();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			// The row borrowed for measuring goes back to the queue for reuse in layout.
			recycled.offer(child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout rebuilds the children from scratch, recycling the old ones first.
		for (int i = 0; i < getChildCount(); i++) {
			recycled.offer(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int width = right - left;
		int height = bottom - top;
		int count = adapter.getCount();

		// Widths of all rows, so the scroll can be kept within the content.
		if (widths.size() != count) {
			// Stored widths are reused until the count differs or reset clears them.
			widths.clear();
			for (int i = 0; i < count; i++) {
				View child = obtainView(i);
				measureRow(child, height);
				widths.add(child.getMeasuredWidth());
				recycled.offer(child);
			}
		}
		int total = 0;
		for (int w : widths) {
			total += w;
		}
		// With rows totalling 900 and a width of 400, the offset stays within 0 to 500; if the
		// rows are narrower than the view, the upper bound is negative and the offset becomes 0.
		scrollX = Math.max(0, Math.min(scrollX, total - width));

		// Attach the rows that overlap [scrollX, scrollX + width).
		int x = 0;
		firstPosition = -1;
		// With rows of 150, offset 200 and width 400, row 0 ends at 150 and is skipped, rows 1 to
		// 3 are placed at -50, 100 and 250, and row 4 starts at 600, which ends the loop.
		for (int i = 0; i < count && x < scrollX + width; i++) {
			int w = widths.get(i);
			if (x + w > scrollX) {
				if (firstPosition < 0) {
					firstPosition = i;
				}
				View child = obtainView(i);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				measureRow(child, height);
				int childLeft = x - scrollX;
				child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			}
			x += w;
		}
		if (firstPosition < 0) {
			// With no rows attached, the first position falls back to 0.
			firstPosition = 0;
		}
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this gives firstPosition minus one.
		return firstPosition + getChildCount() - 1;
	}

	/**
	 * The rows get the touch as well, so their own click listeners still work.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; the detector always sees it too, so a drag over a
		// clickable row still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
