package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.R;

/**
 * Asks where the photo comes from. Gallery reports index 1 and Camera index 2; the processID is
 * the slot the caller gave.
 */
public class DialogUploadingPhoto extends Dialog {

	private PopupCallback popupCallback;
	private int slot;

	public DialogUploadingPhoto(Context context, int slot, PopupCallback popupCallback) {
		super(context);
		this.slot = slot;
		this.popupCallback = popupCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_uploading_photo);

		Button btnGallery = (Button) findViewById(R.id.btnGallery);
		Button btnPhotoCamera = (Button) findViewById(R.id.btnPhotoCamera);
		Button btnPhotoCancel = (Button) findViewById(R.id.btnPhotoCancel);
		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("Gallery", 1);
			}
		});
		btnPhotoCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("Camera", 2);
			}
		});
		btnPhotoCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void choose(String name, int index) {
		dismiss();
		if (popupCallback != null) {
			popupCallback.popUpCallback(name, slot, index);
		}
	}
}
