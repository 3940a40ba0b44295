/*
 * Turns a JSON array of payment records into list rows showing patient id, patient name, study
 * name and number of payments, filled by getView from the element at the given position.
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

public class PagosListAdapter extends JSONAdapter {

	public PagosListAdapter(Context context, JSONArray data) {
		super(context, data);
	}

	private TextView idPacientes, nombrepaciente, nombreestudio, numeropago;

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_adapter_pagos, parent, false);

		idPacientes = v.findViewById(R.id.idPacientePagos);
		nombrepaciente = v.findViewById(R.id.nompaciente);
		nombreestudio = v.findViewById(R.id.nomEstudio);
		numeropago = v.findViewById(R.id.numPagos);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			// All four keys are read before any view is set, so if one is absent the JSONException
			// skips every setText and the row keeps its layout text.
			String mid = jsonObject.getString("intIDPaciente");
			String mnombre = jsonObject.getString("NomPaciente");
			String mnomEstudio = jsonObject.getString("chrNomEstudio");
			String mnumpago = jsonObject.getString("chrNumeroPagos");

			idPacientes.setText(mid);
			nombreestudio.setText(mnomEstudio);
			nombrepaciente.setText(mnombre);
			numeropago.setText(mnumpago);

		} catch (JSONException e) {

		}

		return v;

	}

}
