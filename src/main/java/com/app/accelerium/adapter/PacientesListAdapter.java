/*
 * Turns a JSON array of patients into list rows showing id, name, study name and status. getView
 * inflates a new row, binds four text views, then copies four string keys of the element at the
 * position into them.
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

public class PacientesListAdapter extends JSONAdapter {

	public PacientesListAdapter(Context context, JSONArray data) {
		super(context, data);
	}

	/**
	 * Shared by all calls and replaced on each, so after getView returns they refer to the last
	 * row built.
	 */
	private TextView idPacientes, nombrePaciente, estudioPaciente,
			estatusPaciente;

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_adapter_pacientes, parent, false);

		idPacientes = v.findViewById(R.id.idPaciente);
		nombrePaciente = v.findViewById(R.id.nombrePaciente);
		estudioPaciente = v.findViewById(R.id.estudiopaciente);
		estatusPaciente = v.findViewById(R.id.estatuspaciente);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			String mid = jsonObject.getString("intIDPaciente");
			String mnombre = jsonObject.getString("chrNomPaciente");
			String mnomEstudio = jsonObject.getString("chrNomEstudio");
			String mestatus = jsonObject.getString("chrEstatus");

			idPacientes.setText(mid);
			nombrePaciente.setText(mnombre);
			estudioPaciente.setText(mnomEstudio);
			estatusPaciente.setText(mestatus);

		} catch (JSONException e) {

		}

		return v;

	}

}
