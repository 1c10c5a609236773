package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.CustomView.ProgressiveListAdapter;

/** The paging contract JobIndustrialListAdaptor1 rests on: offsets 0, 30, 60… each asked once. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	/** Pages as JobIndustrialListAdaptor1 does: page n is offset (n-1)*30; nextPage() after a page while rows are missing. */
	static class Pager extends ProgressiveListAdapter {
		final List<Integer> asked = new ArrayList<>();
		int rows;

		@Override
		protected void onNextPageRequested(int page) {
			asked.add((page - 1) * 30);
		}

		/** A page of n rows arrives; total is what the server counts. */
		void arrive(int n, int total) {
			rows += n;
			if (total > rows) {
				nextPage();
				notifyMayHaveMorePages();
			} else
				notifyNoMorePages();
		}

		/** The list shows its last row (as often as the list redraws). */
		void showLast(int times) {
			ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
			for (int i = 0; i < times; i++)
				getView(rows - 1, null, parent);
		}

		@Override
		public int getCount() {
			return rows;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getViewCell(int position, View convertView, ViewGroup parent) {
			return new View(parent.getContext());
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
		}

		@Override
		public int getPositionForSection(int section) {
			return section;
		}

		@Override
		public int getSectionForPosition(int position) {
			return position;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	@Test
	public void eachOffsetIsAskedOnceAndNothingAfterTheLastPage() {
		Pager p = new Pager();
		p.notifyNoMorePages();
		p.resetPage(); // the owner asks offset 0 itself
		p.arrive(30, 75);
		p.showLast(3);
		p.arrive(30, 75);
		p.showLast(3);
		p.arrive(15, 75);
		p.showLast(3);
		assertEquals(List.of(30, 60), p.asked);

		// a fresh load starts again from offset 0, and one page that holds everything asks nothing
		p.rows = 0;
		p.resetPage();
		p.arrive(20, 20);
		p.showLast(2);
		p.notifyMayHaveMorePages();
		p.showLast(2);
		assertEquals(List.of(30, 60), p.asked);
	}
}
