/*
 * Lists payments that match the text in the search box. A tap opens the patient data screen for
 * the patient the payment belongs to. A search runs on creation and on each editor action.
 * PagosDao carries request code 9, and onResponse matches that same literal to route the reply to
 * onSearchPagos, which swaps in a new PagosListAdapter built from the listaPagos array.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.accelerium.adapter.PagosListAdapter;
import com.app.accelerium.dao.PagosDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actividad en la cual se muestra la lista de pagos.
 * */
public class ListaPagosActivity extends BaseActivity {

    private ListView listViewPagos ;
    private EditText txtSearchPagos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pagos);
        fnInicio("Pagos");
        // The views must be bound before the listeners and the first search use them.
        initUIReferences();
        connectEvents();
        searchPagos();
    }

    private void initUIReferences(){
        listViewPagos = findViewById(R.id.listPagos);
        txtSearchPagos = findViewById(R.id.txtSearchsPagos);
    }

    private void connectEvents(){
        txtSearchPagos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter en un teclado físico llega al bajar y al subir la tecla
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A null event (soft-keyboard action) or a key-down triggers the search; a
                    // key-up does not.
                    searchPagos();
                }
                // Every editor action is consumed, so the default action handling does not run.
                return true;
            }
        });

        listViewPagos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tap goes to PatientDataActivity keyed by the payment entry's
                    // intIDPaciente, not to a payment screen; an entry without that integer shows
                    // the generic error.
                    int idPaciente = getPago(position).getInt("intIDPaciente");
                    showPagosDetail(idPaciente);
                } catch (JSONException e) {
                    showMessage(getString(R.string.unexpected_error));
                }
            }
        });
    }

    private void showPagosDetail(int idPaciente){
        Intent intent = new Intent(getApplicationContext(), PatientDataActivity.class);
        intent.putExtra("intIDPaciente", idPaciente);
        startActivity(intent);
    }

    /**
     * Método para obtener el pago de la lista según su posición.
     * @param position Posición del pago en la lista.
     * */

    private JSONObject getPago(int position){
        // The cast requires the adapter's items to be the JSONObject entries of listaPagos.
        return (JSONObject) listViewPagos.getAdapter().getItem(position);
    }

    /***
     * Método que se encarga de consumir el servicio para buscar los pagos.
     * */

    private void searchPagos(){
        // Each search creates a new DAO and progress dialog; with no connection only a message
        // appears and the list is unchanged.
        PagosDao pagosDao = new PagosDao(this, getApplicationContext());
        if (pagosDao.checkConnection(EnvironmentValues.URL_SERVER)){
            String toSearch = txtSearchPagos.getText().toString();
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // The literal 9 here and case 9 in onResponse must stay equal, or the search reply is
            // dropped.
            pagosDao.setRequestCode(9);
            pagosDao.setPd(pd);
            pagosDao.searchPagos(toSearch);
        }else{
            showMessage(getString(R.string.no_connection));
        }
    }

    private void onSearchPagos(JSONObject response) throws JSONException{
        // Any result other than OK_RESULT shows the generic error and keeps the current list.
        if (response.getInt("response") == AcceleriumValues.OK_RESULT) {

            // A new adapter replaces the old one, so results from earlier searches disappear.
            JSONArray pagos = response.getJSONArray("listaPagos");
            PagosListAdapter pagosListAdapter = new PagosListAdapter(ListaPagosActivity.this, pagos);
            listViewPagos.setAdapter(pagosListAdapter);

        } else {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    /**
     * Método que "escucha" por la respuesta del servicio.
     * */
    @Override
    public void onResponse(int responseID, Object response) {
        try {
            // Text that is not valid JSON, or a reply missing response or listaPagos, ends in the
            // catch below.
            JSONObject jsonObject = new JSONObject((String) response);
            switch (responseID) {
                // Responses with any other ID are ignored.
                case 9:
                    onSearchPagos(jsonObject);
                    break;
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
