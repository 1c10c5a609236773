package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.Parser.ShareInfo;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Share.ShareOnTwitter;

/**
 * Shows the tweet built from a ShareInfo for editing, and sends it through ShareOnTwitter. The
 * result reaches popupCallback from ShareOnTwitter as processID 22; this dialog stays open until
 * the caller dismisses it.
 */
public class DialogShareTwitter extends Dialog {

	private Context context;
	private PopupCallback popupCallback;
	private EditText txtTweet;
	/** The processID the caller expects the result under (22). */
	private int processID;
	/** Kind of tweet: 1 is plain text. */
	private int type;

	public DialogShareTwitter(Context context, ShareInfo shareInfo, PopupCallback popupCallback, int processID, int type) {
		super(context);
		this.context = context;
		this.popupCallback = popupCallback;
		this.processID = processID;
		this.type = type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share_twitter);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		txtTweet = (EditText) findViewById(R.id.txtTweet);
		txtTweet.setText(getTweetText(shareInfo));

		Button btnTweetSend = (Button) findViewById(R.id.btnTweetSend);
		Button btnTweetCancel = (Button) findViewById(R.id.btnTweetCancel);
		btnTweetSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = txtTweet.getText().toString().trim();
				if (text.equals("")) {
					return;
				}
				new ShareOnTwitter(DialogShareTwitter.this.context, DialogShareTwitter.this.popupCallback).tweet(text);
			}
		});
		btnTweetCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Message, title, description and image URL, each non-empty one on its own line.
	 */
	private String getTweetText(ShareInfo shareInfo) {
		if (shareInfo == null) {
			return "";
		}
		String[] parts = { shareInfo.getMessage(), shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getImageURL() };
		StringBuffer buffer = new StringBuffer();
		for (String part : parts) {
			if (part != null && !part.trim().equals("")) {
				if (buffer.length() > 0) {
					buffer.append("\n");
				}
				buffer.append(part.trim());
			}
		}
		return buffer.toString();
	}
}
