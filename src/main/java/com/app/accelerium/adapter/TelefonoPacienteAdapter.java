/*
 * Turns a JSON array of patient phone numbers into list rows, each showing the phone type and the
 * number taken from the element's TipoTelefono and Telefono keys.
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

public class TelefonoPacienteAdapter extends JSONAdapter {

	public TelefonoPacienteAdapter(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView mTelefonoPaciente, mTipoTelefono;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Requires the inherited context to be an Activity, since it is cast to one to get the
		// layout inflater; each call builds a new row.
		View v = ((Activity) context)
				.getLayoutInflater()
				.inflate(R.layout.activity_adapter_telefonos_pacientes,
						parent, false);

		mTipoTelefono = v.findViewById(R.id.idtipotelefono);
		mTelefonoPaciente = v.findViewById(R.id.telefonoPaciente);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			String mtipotelefono = jsonObject.getString("TipoTelefono");
			String mtelefonopaciente = jsonObject.getString("Telefono");

			mTipoTelefono.setText(mtipotelefono);
			mTelefonoPaciente.setText(mtelefonopaciente);

		} catch (JSONException e) {

		}

		return v;

	}

}
