package com.obsatix.contactsingapore.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatix.contactsingapore.Adaptor.StringListAdaptor;
import com.obsatix.contactsingapore.Adaptor.StringListAdaptor1;
import com.obsatix.contactsingapore.Interface.PopupCallback;
import com.obsatix.contactsingapore.R;

import java.util.List;

/**
 * A pick list of Country or Industry objects, or of Strings. A pick sets selectIndex, closes the
 * dialog and reports popUpCallback(item, reqtype, index).
 */
public class DialogTickList extends Dialog {

	/**
	 * The row last picked in any list; the adaptors tick the row at this position.
	 */
	public static int selectIndex = -1;

	private PopupCallback popupCallback;
	private int reqtype;
	private List<?> listData;
	private String[] arrayData;

	public DialogTickList(Context context, int reqtype, PopupCallback popupCallback, String title, List<?> listData) {
		super(context);
		this.listData = listData;
		initUI(reqtype, popupCallback, title);
		ListView listTick = (ListView) findViewById(R.id.listTick);
		listTick.setAdapter(new StringListAdaptor(context, listData));
	}

	public DialogTickList(Context context, int reqtype, PopupCallback popupCallback, String title, String[] arrayData) {
		super(context);
		this.arrayData = arrayData;
		initUI(reqtype, popupCallback, title);
		ListView listTick = (ListView) findViewById(R.id.listTick);
		listTick.setAdapter(new StringListAdaptor1(context, arrayData));
	}

	private void initUI(int reqtype, PopupCallback popupCallback, String title) {
		this.reqtype = reqtype;
		this.popupCallback = popupCallback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_tick_list);

		TextView lblTickTitle = (TextView) findViewById(R.id.lblTickTitle);
		if (title != null && !title.equals("")) {
			lblTickTitle.setText(title);
			lblTickTitle.setVisibility(View.VISIBLE);
		} else {
			lblTickTitle.setVisibility(View.GONE);
		}

		ListView listTick = (ListView) findViewById(R.id.listTick);
		listTick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(position);
			}
		});
	}

	/**
	 * The item is the list's object (Country, Industry) or the array's String at position.
	 */
	private void pick(int position) {
		Object item = listData != null ? listData.get(position) : arrayData[position];
		selectIndex = position;
		dismiss();
		if (popupCallback != null) {
			popupCallback.popUpCallback(item, reqtype, position);
		}
	}
}
