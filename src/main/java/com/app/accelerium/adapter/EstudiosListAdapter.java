/*
 * Turns a JSON array of studies into list rows, each showing the study id and name taken from the
 * element at its position in a newly inflated row.
 */
package com.app.accelerium.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.accelerium.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstudiosListAdapter extends JSONAdapter {

	public EstudiosListAdapter(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView mIdEstudio, mNombreEstudio;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_adapter_estudios, parent, false);

		mIdEstudio = v.findViewById(R.id.id);
		mNombreEstudio = v.findViewById(R.id.nomEstudio);

		try {
			// A position outside the array makes getJSONObject throw, which the catch absorbs, so
			// the bare inflated row is returned.
			JSONObject jsonObject = data.getJSONObject(position);

			String id = jsonObject.getString("idEstudio");
			String nomEstudio = jsonObject.getString("nombreEstudio");

			mIdEstudio.setText(id);
			mNombreEstudio.setText(nomEstudio);

		} catch (JSONException e) {

		}

		return v;

	}

}
