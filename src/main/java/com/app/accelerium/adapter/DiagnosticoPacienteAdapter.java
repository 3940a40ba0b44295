/*
 * Turns a JSON array of patient diagnoses into list rows that show a title and the diagnosis text.
 * Each getView call inflates a new row, reads both strings from the element at the position, and
 * sets them on the row's two text views.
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

public class DiagnosticoPacienteAdapter extends JSONAdapter {

	public DiagnosticoPacienteAdapter(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView mTituloDiagnostico, mComentarioDiagnostico;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The context is cast to Activity to reach its layout inflater, so this adapter must be
		// built with an Activity.
		View v = ((Activity) context)
				.getLayoutInflater()
				.inflate(R.layout.activity_adapter_diagnosticos_pacientes,
						parent, false);

		mTituloDiagnostico = v
				.findViewById(R.id.txtTituloDiagnostico);
		mComentarioDiagnostico = v
				.findViewById(R.id.txtComentarioDiagnostico);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			String titulodiagnostico = jsonObject
					.getString("TituloDiagnostico");
			String comentariodiagnostico = jsonObject
					.getString("Diagnostico");

			mTituloDiagnostico.setText(titulodiagnostico);
			mComentarioDiagnostico.setText(comentariodiagnostico);

		} catch (JSONException e) {

		}

		return v;
	}

}
