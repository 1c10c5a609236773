package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Only the type of a field in MainActivity; Facebook posts go through ShareOnFacebook.
 */
public class DialogShareFacebook extends Dialog {

	public DialogShareFacebook(Context context) {
		super(context);
	}
}
