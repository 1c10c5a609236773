/*
 * Feeds a list view with one row per ContactUs, inflating contactus_list_detail when no recycled
 * row is given and putting the item's country into its label. The adapter keeps the list it was
 * handed: its size is getCount, and position indexes it directly.
 */
package com.obsatix.contactsingapore.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.contactsingapore.Parser.ContactUs;
import com.obsatix.contactsingapore.R;
import com.obsatix.contactsingapore.Utility.Utility;

import java.util.List;

public class ContactUsAdaptor extends BaseAdapter {
	View convertView;
	ViewGroup viewGroup;
	private int selectedPos = -1;
	int resource = 0;

	private List<ContactUs> contactUsDatas;
	Context context;

	public ContactUsAdaptor(Context context, List<ContactUs> contactUsDatas) {
		this.contactUsDatas = contactUsDatas;
		this.context = context;
	}

	public int getCount() {
		return contactUsDatas.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the ContactUs, so callers index the list with
		// it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			view = ((LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.contactus_list_detail, null);
		}
		final ContactUs data = contactUsDatas.get(position);

		final TextView txtContactName = (TextView) view.findViewById(R.id.lblContactCountry);
		// The label is set on every call, since a recycled row still shows the country of
		// whichever row used it before.
		txtContactName.setText(data.getCountry());
		Utility.getChangeFontSemiBold(txtContactName, context);

		return view;
	}

}
