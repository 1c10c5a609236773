/*
 * Builds the terms-and-conditions screen by inflating a layout into a container that comes from
 * MainActivity's view, then styling its text views. initUI runs once from onCreate, after
 * super.onCreate, so the parent layout holding mainCSLayout, CSLayout and btnMenu already exists.
 * Fonts are applied to the whole inflated tree and then a semi-bold face to selected views.
 * Fourteen paragraphs get link handling, and in each of them the occurrences of "Contact
 * Singapore" are found by text search and bolded with spans laid directly on the view's own text.
 */
package com.obsatix.contactsingapore;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.contactsingapore.Utility.Utility;

public class TermAndConditionActivity extends MainActivity {

	/**
	 * Root of the inflated t_and_c layout, kept so the font helper can walk every view under it.
	 */
	private View thisView;
	/**
	 * Container in the parent activity's layout whose children are replaced by this screen's
	 * content.
	 */
	private LinearLayout mainCSLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	/**
	 * Order matters here: the content must be attached before the tc* lookups, because
	 * findViewById searches only the activity's attached view hierarchy.
	 */
	public void initUI() {
		LayoutInflater thisLayout = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thisView = thisLayout.inflate(R.layout.t_and_c, null);
		if (thisView != null) {
			// Works only because super.onCreate already set a content view holding mainCSLayout;
			// removeAllViews drops whatever it held, so only this screen's content shows.
			mainCSLayout = (LinearLayout) findViewById(R.id.mainCSLayout);
			mainCSLayout.removeAllViews();
			mainCSLayout.addView(thisView);
		}
		LinearLayout CSLayout = (LinearLayout) findViewById(R.id.CSLayout);

		// clickonMenu and btnMenu are inherited from MainActivity; on this screen the menu button
		// is hidden.
		clickonMenu(CSLayout);
		btnMenu.setVisibility(View.GONE);

		TextView tc1 = (TextView) findViewById(R.id.tc1);
		TextView tc2 = (TextView) findViewById(R.id.tc2);
		TextView tc6 = (TextView) findViewById(R.id.tc6);
		TextView tc7 = (TextView) findViewById(R.id.tc7);
		TextView tc17 = (TextView) findViewById(R.id.tc17);
		TextView tc18 = (TextView) findViewById(R.id.tc18);
		TextView tc19 = (TextView) findViewById(R.id.tc19);
		TextView tc20 = (TextView) findViewById(R.id.tc20);
		TextView tc21 = (TextView) findViewById(R.id.tc21);
		TextView tc22 = (TextView) findViewById(R.id.tc22);
		TextView tc23 = (TextView) findViewById(R.id.tc23);
		TextView tc24 = (TextView) findViewById(R.id.tc24);
		TextView tc29 = (TextView) findViewById(R.id.tc29);
		TextView tc31 = (TextView) findViewById(R.id.tc31);
		TextView tc49 = (TextView) findViewById(R.id.tc49);
		TextView tc40 = (TextView) findViewById(R.id.tc40);
		TextView tc54 = (TextView) findViewById(R.id.tc54);
		TextView tc8 = (TextView) findViewById(R.id.tc8);
		TextView tc10 = (TextView) findViewById(R.id.tc10);
		TextView tc12 = (TextView) findViewById(R.id.tc12);
		TextView tc36 = (TextView) findViewById(R.id.tc36);
		TextView tc39 = (TextView) findViewById(R.id.tc39);
		TextView tc44 = (TextView) findViewById(R.id.tc44);
		TextView tc45 = (TextView) findViewById(R.id.tc45);
		// The font is set on the whole inflated tree first, so the semi-bold calls that follow are
		// the last ones applied to those twelve views.
		Utility.getChangeFont(thisView, TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc1,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc2,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc6,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc8,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc10,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc12,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc17,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc36,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc29,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc39,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc44,TermAndConditionActivity.this);
		Utility.getChangeFontSemiBold(tc45,TermAndConditionActivity.this);
		TextView tc9 = (TextView) findViewById(R.id.tc9);
		TextView tc11 = (TextView) findViewById(R.id.tc11);
		TextView tc14 = (TextView) findViewById(R.id.tc14);
		TextView tc16 = (TextView) findViewById(R.id.tc16);
		TextView tc33 = (TextView) findViewById(R.id.tc33);
		TextView tc35 = (TextView) findViewById(R.id.tc35);
		TextView tc42 = (TextView) findViewById(R.id.tc42);
		TextView tc43 = (TextView) findViewById(R.id.tc43);
		TextView tc41 = (TextView) findViewById(R.id.tc41);

		// LinkMovementMethod makes links in these fourteen views respond to taps, and it also
		// makes each TextView keep its text as a Spannable, which the casts below rely on; those
		// casts must stay after these calls.
		tc7.setMovementMethod(LinkMovementMethod.getInstance());
		tc9.setMovementMethod(LinkMovementMethod.getInstance());
		tc11.setMovementMethod(LinkMovementMethod.getInstance());
		tc14.setMovementMethod(LinkMovementMethod.getInstance());
		tc16.setMovementMethod(LinkMovementMethod.getInstance());
		tc24.setMovementMethod(LinkMovementMethod.getInstance());
		tc31.setMovementMethod(LinkMovementMethod.getInstance());
		tc33.setMovementMethod(LinkMovementMethod.getInstance());
		tc35.setMovementMethod(LinkMovementMethod.getInstance());
		tc40.setMovementMethod(LinkMovementMethod.getInstance());
		tc42.setMovementMethod(LinkMovementMethod.getInstance());
		tc54.setMovementMethod(LinkMovementMethod.getInstance());
		tc43.setMovementMethod(LinkMovementMethod.getInstance());
		tc41.setMovementMethod(LinkMovementMethod.getInstance());

		Spannable mySpannable7 = (Spannable) tc7.getText();
		Spannable mySpannable9 = (Spannable) tc9.getText();
		Spannable mySpannable11 = (Spannable) tc11.getText();
		Spannable mySpannable14 = (Spannable) tc14.getText();
		Spannable mySpannable16 = (Spannable) tc16.getText();
		Spannable mySpannable24 = (Spannable) tc24.getText();
		Spannable mySpannable31 = (Spannable) tc31.getText();
		Spannable mySpannable33 = (Spannable) tc33.getText();
		Spannable mySpannable35 = (Spannable) tc35.getText();
		Spannable mySpannable40 = (Spannable) tc40.getText();
		Spannable mySpannable42 = (Spannable) tc42.getText();
		Spannable mySpannable54 = (Spannable) tc54.getText();
		Spannable mySpannable43 = (Spannable) tc43.getText();
		Spannable mySpannable41 = (Spannable) tc41.getText();

		// The plain-string copies are used only to search for offsets, while the spans go on the
		// live Spannable objects, so the bold shows without calling setText again.
		String tc7Str = tc7.getText().toString();
		String tc9Str = tc9.getText().toString();
		String tc11Str = tc11.getText().toString();
		String tc14Str = tc14.getText().toString();
		String tc16Str = tc16.getText().toString();
		String tc24Str = tc24.getText().toString();
		String tc31Str = tc31.getText().toString();
		String tc33Str = tc33.getText().toString();
		String tc35Str = tc35.getText().toString();
		String tc40Str = tc40.getText().toString();
		String tc41Str = tc41.getText().toString();
		String tc42Str = tc42.getText().toString();
		String tc54Str = tc54.getText().toString();
		String tc43Str = tc43.getText().toString();

		int index41 = tc41Str.indexOf("Contact Singapore");

		// The second search starts at index + 1, just past the first match's start, so it finds
		// the next occurrence rather than the same one; with matches at offsets 4 and 60, index is
		// 4 and index1 is 60.
		int index = tc7Str.indexOf("Contact Singapore");
		int index1 = tc7Str.indexOf("Contact Singapore", index + 1);

		int index9 = tc9Str.indexOf("Contact Singapore");
		int index91 = tc9Str.indexOf("Contact Singapore", index9 + 1);

		int index11 = tc11Str.indexOf("Contact Singapore");

		int index14 = tc14Str.indexOf("Contact Singapore");
		int index141 = tc14Str.indexOf("Contact Singapore", index14 + 1);

		int index16 = tc16Str.indexOf("Contact Singapore");

		int index24 = tc24Str.indexOf("Contact Singapore");

		int index31 = tc31Str.indexOf("Contact Singapore");
		int index311 = tc31Str.indexOf("Contact Singapore", index31 + 1);

		int index33 = tc33Str.indexOf("Contact Singapore");

		int index35 = tc35Str.indexOf("Contact Singapore");

		int index40 = tc40Str.indexOf("Contact Singapore");

		int index42 = tc42Str.indexOf("Contact Singapore");

		int index54 = tc54Str.indexOf("Contact Singapore");

		int index43 = tc43Str.indexOf("Contact Singapore");

		// Each 17-character span is the length of "Contact Singapore" (7 + 1 + 9); a match at
		// offset 12 gives a bold range from 12 to 29, end exclusive. Every searched text must
		// contain the phrase, since a missing one yields -1 and setSpan rejects that range.
		mySpannable41.setSpan(new StyleSpan(Typeface.BOLD), index41,
				index41 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable7.setSpan(new StyleSpan(Typeface.BOLD), index, index + 17,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second matches in tc7, tc9, tc31 and tc14, and the single matches in tc54 and tc11,
		// are bolded over 19 characters from the match start rather than 17, so those texts need
		// at least two characters after the phrase.
		mySpannable7.setSpan(new StyleSpan(Typeface.BOLD), index1, index1 + 19,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable9.setSpan(new StyleSpan(Typeface.BOLD), index9, index9 + 17,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable9.setSpan(new StyleSpan(Typeface.BOLD), index91,
				index91 + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable35.setSpan(new StyleSpan(Typeface.BOLD), index35,
				index35 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable40.setSpan(new StyleSpan(Typeface.BOLD), index40,
				index40 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable42.setSpan(new StyleSpan(Typeface.BOLD), index42,
				index42 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable43.setSpan(new StyleSpan(Typeface.BOLD), index43,
				index43 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable54.setSpan(new StyleSpan(Typeface.BOLD), index54,
				index54 + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable16.setSpan(new StyleSpan(Typeface.BOLD), index16,
				index16 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable24.setSpan(new StyleSpan(Typeface.BOLD), index24,
				index24 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable31.setSpan(new StyleSpan(Typeface.BOLD), index31,
				index31 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable31.setSpan(new StyleSpan(Typeface.BOLD), index311,
				index311 + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable33.setSpan(new StyleSpan(Typeface.BOLD), index33,
				index33 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable11.setSpan(new StyleSpan(Typeface.BOLD), index11,
				index11 + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable14.setSpan(new StyleSpan(Typeface.BOLD), index14,
				index14 + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mySpannable14.setSpan(new StyleSpan(Typeface.BOLD), index141,
				index141 + 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

}
