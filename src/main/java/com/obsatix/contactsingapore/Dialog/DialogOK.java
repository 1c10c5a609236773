package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.R;

/**
 * A message with one OK button. With a callback, OK reports popUpCallback("OK", 1000, 0).
 */
public class DialogOK extends Dialog {

	private PopupCallback popupCallback;

	public DialogOK(Context context, String message) {
		this(context, message, null);
	}

	public DialogOK(Context context, String message, PopupCallback popupCallback) {
		super(context);
		this.popupCallback = popupCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ok);
		// A caller waiting for the OK reply must get it, so back cannot close the dialog then.
		if (popupCallback != null) {
			setCancelable(false);
		}

		TextView lblOKMessage = (TextView) findViewById(R.id.lblOKMessage);
		lblOKMessage.setText(message);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (DialogOK.this.popupCallback != null) {
					DialogOK.this.popupCallback.popUpCallback("OK", 1000, 0);
				}
			}
		});
	}
}
