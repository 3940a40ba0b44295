package com.app.accelerium.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import org.json.JSONArray;

/**
 * Base de los adaptadores: un renglón por cada objeto del arreglo JSON.
 */
public abstract class JSONAdapter extends BaseAdapter {

	protected Context context;
	protected JSONArray data;

	public JSONAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
