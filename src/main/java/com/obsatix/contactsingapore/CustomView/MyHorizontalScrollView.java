package com.obsatix.contactsingapore.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The slide menu: its children sit side by side, each sized through a SizeCallback, and only the
 * code scrolls it (finger swipes are ignored, so the menu button's open/closed state stays true).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Sizes the children once the scroller has its own size.
	 */
	public interface SizeCallback {
		/** Called on the first global layout, before any getViewSize. */
		void onGlobalLayout();

		/** Puts the width and height for child idx into dims[0] and dims[1]. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Adds children into one horizontal row at once (so their views can be found straight away),
	 * then on the first global layout sizes them through sizeCallback and scrolls to the left
	 * edge of child scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		LinearLayout row;
		if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
			row = (LinearLayout) getChildAt(0);
		} else {
			removeAllViews();
			row = new LinearLayout(getContext());
			addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.removeAllViews();

		// Until the real sizes are known, each child takes the screen's width.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		for (View child : children) {
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			row.addView(child, new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				if (w == 0) {
					return;
				}
				getViewTreeObserver().removeOnGlobalLayoutListener(this);

				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) children[i].getLayoutParams();
					params.width = dims[0];
					params.height = dims[1];
					children[i].setLayoutParams(params);
					if (i < scrollToViewIdx) {
						scrollX += dims[0];
					}
				}
				final int x = scrollX;
				// The new sizes take effect on the next layout, so the scroll waits for it.
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(x, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
