/*
 * Turns a JSON array of diagnoses into rows showing each diagnosis id beside its name, filled per
 * position by getView in a newly inflated row.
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

public class DiagnosticosAdapterPacientes extends JSONAdapter {

	public DiagnosticosAdapterPacientes(Context context, JSONArray data) {
		super(context, data);

	}

	private TextView idDiagnostico, nombreDiagnostico;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = ((Activity) context)
				.getLayoutInflater()
				.inflate(
						R.layout.activity_adapter_tipo_dianostico_paciente,
						parent, false);

		idDiagnostico = v.findViewById(R.id.txtIDDiaganstico);
		nombreDiagnostico = v
				.findViewById(R.id.txtNombreDiagnostico);

		try {
			JSONObject jsonObject = data.getJSONObject(position);

			// getString coerces a numeric value to text, so an id stored as 7 shows as "7"; a
			// missing key throws and both views keep their layout text.
			String iddiagnostico = jsonObject.getString("IDDiagnostico");
			String nombrediagnostico = jsonObject.getString("Diagnostico");

			idDiagnostico.setText(iddiagnostico);
			nombreDiagnostico.setText(nombrediagnostico);

		} catch (JSONException e) {

		}

		return v;
	}
}
