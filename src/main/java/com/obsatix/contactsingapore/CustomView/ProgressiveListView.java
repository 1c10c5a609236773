package com.obsatix.contactsingapore.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list a ProgressiveListAdapter pages into; the paging itself lives in the adapter.
 */
public class ProgressiveListView extends ListView {

	public ProgressiveListView(Context context) {
		super(context);
	}

	public ProgressiveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressiveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
