package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.R;

/**
 * Asks where to share. Facebook reports 8, Twitter 9 and LinkedIn 10 as the processID, with the
 * button's name as data.
 */
public class DialogShare extends Dialog {

	private PopupCallback popupCallback;

	public DialogShare(Context context, PopupCallback popupCallback) {
		super(context);
		this.popupCallback = popupCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);

		Button btnShareFacebook = (Button) findViewById(R.id.btnShareFacebook);
		Button btnShareTwitter = (Button) findViewById(R.id.btnShareTwitter);
		Button btnShareLinkedIn = (Button) findViewById(R.id.btnShareLinkedIn);
		Button btnShareCancel = (Button) findViewById(R.id.btnShareCancel);

		btnShareFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("Facebook", 8);
			}
		});
		btnShareTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("Twitter", 9);
			}
		});
		btnShareLinkedIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("LinkedIn", 10);
			}
		});
		btnShareCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Closes the dialog first, so a dialog the caller opens next is not hidden behind it.
	 */
	private void choose(String name, int processID) {
		dismiss();
		if (popupCallback != null) {
			popupCallback.popUpCallback(name, processID, 0);
		}
	}
}
