/*
 * Turns a JSON array of phone types into rows that pair each type id with its name. getView
 * inflates a new row per position and fills its two text views from IDTipoTelefono and
 * TipoTelefono.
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

public class TelefonosSpinnerAdapter extends JSONAdapter {

	public TelefonosSpinnerAdapter(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView idTelefono, tipoTelefono;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_adapter_telefono_paciente, parent, false);

		idTelefono = v.findViewById(R.id.txtidTipoTelefono);
		// The field named tipoTelefono is bound to the txtTelefono view and receives the type name
		// read below.
		tipoTelefono = v.findViewById(R.id.txtTelefono);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			String idtelefono = jsonObject.getString("IDTipoTelefono");
			String nombretelefono = jsonObject.getString("TipoTelefono");

			idTelefono.setText(idtelefono);
			tipoTelefono.setText(nombretelefono);

		} catch (JSONException e) {

		}

		return v;
	}

}
