package com.obsatix.contactsingapore.CustomView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * An adapter that asks for the next page when its last row is shown. Pages are numbered from 1:
 * resetPage() makes page 1 current and counts it as asked (the owner loads it itself), nextPage()
 * moves to the following one, and each page number is passed to onNextPageRequested at most once
 * per reset, and only while more pages may come (notifyMayHaveMorePages /
 * notifyNoMorePages).
 */
public abstract class ProgressiveListAdapter extends BaseAdapter implements SectionIndexer {

	private int currentPage = 1;
	private int askedPage = 1;
	private boolean mayHaveMorePages = false;

	public ProgressiveListAdapter() {
	}

	/** Back to page 1, already asked. */
	public void resetPage() {
		currentPage = 1;
		askedPage = 1;
	}

	/** Makes the following page current; it is asked when the last row is next shown. */
	public void nextPage() {
		currentPage++;
	}

	public void notifyNoMorePages() {
		mayHaveMorePages = false;
	}

	public void notifyMayHaveMorePages() {
		mayHaveMorePages = true;
	}

	/** Asked once for each page from 2 on. */
	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getViewCell(int position, View convertView, ViewGroup parent);

	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getViewCell(position, convertView, parent);
		if (position == getCount() - 1 && mayHaveMorePages && currentPage > askedPage) {
			askedPage = currentPage;
			onNextPageRequested(currentPage);
		}
		return view;
	}
}
