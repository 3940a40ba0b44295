package com.app.accelerium.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * Adapter that renders one patient comment per row.
 */
public class ComentarioPacienteAdapter extends JSONAdapter {

	public ComentarioPacienteAdapter(Context context, JSONArray data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) ((Activity) context).getLayoutInflater().inflate(
				android.R.layout.simple_list_item_1, parent, false);
		v.setText(data.optJSONObject(position).optString("chrComentarios"));
		return v;
	}

}
