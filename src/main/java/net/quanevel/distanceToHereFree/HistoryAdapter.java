/*
 * List adapter that shows history records, one row per record in list order, with the URL-encoded
 * fields decoded for display.
 */
package net.quanevel.distanceToHereFree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	Context context;
	private ArrayList<HistoryRecord> records;

	HistoryAdapter(ArrayList<HistoryRecord> records, Context context) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, e.g. the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row view is reused as is, and a new one is inflated only when none is
		// offered; every text view is then overwritten for this position.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.history_list_item, null);
		}

		TextView orig = (TextView) view.findViewById(R.id.orig);
		TextView dest = (TextView) view.findViewById(R.id.dest);
		TextView method = (TextView) view.findViewById(R.id.method);
		TextView dist = (TextView) view.findViewById(R.id.distance);

		HistoryRecord record = records.get(position);

		try {
			// Origin, destination and distance were stored form-encoded, so "Paris%2C+France"
			// shows as "Paris, France"; method and timestamp are shown raw.
			orig.setText("Orig: "
				+ URLDecoder.decode(record.origin, "UTF-8"));
			dest.setText("Dest: "
				+ URLDecoder.decode(record.destination, "UTF-8"));
			method.setText(record.method + " - " + record.ts);
			dist.setText(URLDecoder.decode(record.distance, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return view;
	}
}
