/*
 * Turns a JSON array of patient criteria into list rows, each showing a requirement name and its
 * criterion type. getView inflates a new row, finds its two text views and fills them from the
 * element at the given position.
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

public class CriteriosPacienteAdapter extends JSONAdapter {

	public CriteriosPacienteAdapter(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView mTipoCriterio, mnomCriterio;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_adapter_criterios_estudio, parent, false);

		// These fields are reassigned on every call and hold the views of the most recent row
		// only.
		mTipoCriterio = v.findViewById(R.id.stxtTipoCriterios);
		mnomCriterio = v.findViewById(R.id.stxtnomcriterio);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			String nomCriterio = jsonObject.getString("chrRequerimientos");
			String tipoCriterio = jsonObject.getString("chrTipoCriterio");

			mnomCriterio.setText(nomCriterio);
			mTipoCriterio.setText(tipoCriterio);

		} catch (JSONException e) {

		}

		return v;

	}

}
