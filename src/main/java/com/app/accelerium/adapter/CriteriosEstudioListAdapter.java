/*
 * Turns a JSON array of study criteria into list rows, one per element. getView reads the element
 * at the given position, takes its name and criterion type as strings, and writes them into a
 * newly inflated row, with a fixed ">" marker in the id view.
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

public class CriteriosEstudioListAdapter extends JSONAdapter {

	public CriteriosEstudioListAdapter(Context context, JSONArray data) {
		super(context, data);
	}

	/**
	 * Overwritten on every getView call, so they point only at the views of the row built last.
	 */
	private TextView midCriterio, mcriterioEstudio,mTipoCriterio;
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_adapter_criteriosestudios, parent, false);

		midCriterio =  v.findViewById(R.id.idcriterio);
		mcriterioEstudio =  v.findViewById(R.id.criterioEstudio);
		mTipoCriterio = v.findViewById(R.id.tipocriterioEstudio);


		try {
			JSONObject jsonObject = data.getJSONObject(position);


			// Every key is read before any text is set, so one missing key leaves the whole row
			// with its layout text.
			String idcriterio = jsonObject.getString("IdRequerimiento");
			String txtCriterioEstudio = jsonObject.getString("NombreRequerimiento");
			String tipoCriterio = jsonObject.getString("TipoCriterio");


			midCriterio.setText(">");
			mTipoCriterio.setText(tipoCriterio);
			mcriterioEstudio.setText(txtCriterioEstudio);


		} catch (JSONException e) {

		}

		return v;

	}

}
