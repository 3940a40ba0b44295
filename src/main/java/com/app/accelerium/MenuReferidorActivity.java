/*
 * Lists studies that match the text in the search box and opens a synopsis screen for a tapped
 * study. A search runs at start-up and again on each editor action. EstudiosDao is tagged with
 * SEARCH_ESTUDIOS_REQUEST so that onResponse can route the reply to onSearchEstudios. That method
 * rebuilds the list from the Estudios array. Taps read idEstudio from the tapped row's JSON item
 * and pass it to StudySynopsisActivity.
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

import com.app.accelerium.adapter.EstudiosListAdapter;
import com.app.accelerium.dao.EstudiosDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actividad en la cual se muestra la lista de estudios.
 * */

public class MenuReferidorActivity extends BaseActivity {

    private EditText txtsearchEstudio;
    private ListView listEstudios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_referidor);
        fnInicio("Menu");

        // The views must be bound before listeners attach and before searchEstudios reads the box.
        initUIReferences();
        connectEvents();
        searchEstudios();


    }

    private void initUIReferences() {
        txtsearchEstudio = findViewById(R.id.txtsearchEstudio);
        listEstudios = findViewById(R.id.lstEstudios);
    }

    private void connectEvents() {
        txtsearchEstudio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter en un teclado físico llega al bajar y al subir la tecla
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Searches on soft-keyboard actions (null event) and on hardware key-down
                    // only, so one Enter press runs one search.
                    searchEstudios();
                }
                // Returns true for every action, which also swallows the ignored key-up.
                return true;
            }

        });

        listEstudios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // An entry lacking an integer idEstudio throws, and the user sees the generic
                    // error instead of a new screen.
                    int idEstudio = getEstudio(position).getInt("idEstudio");
                    showEstudioDetail(idEstudio);
                } catch (JSONException e) {
                    showMessage(getString(R.string.unexpected_error));
                }
            }
        });

    }

    private void showEstudioDetail(int idEstudio) {
        Intent intent = new Intent(getApplicationContext(), StudySynopsisActivity.class);
        // The study id is passed to the synopsis screen under the extra key idEstudio.
        intent.putExtra("idEstudio", idEstudio);
        startActivity(intent);
    }

    /**
     * Obtiene el estudio de acuerdo a su posición
     * @param position Posición del estudio en la lista.
     * */

    private JSONObject getEstudio(int position) {
        // The cast depends on EstudiosListAdapter returning the JSONObject entries of the Estudios
        // array.
        return (JSONObject) listEstudios.getAdapter().getItem(position);
    }

    /***
     * Método que consume el servicio para buscar estudios con el texto capturado.
     * */

    private void searchEstudios() {
        // Each search uses a new DAO and progress dialog; without a connection the current list
        // stays as it is.
        EstudiosDao estudiosDao = new EstudiosDao(this, getApplicationContext());
        if (estudiosDao.checkConnection(EnvironmentValues.URL_SERVER)) {
            String toSearch = txtsearchEstudio.getText().toString();
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // SEARCH_ESTUDIOS_REQUEST must match the case in onResponse for the reply to be shown.
            estudiosDao.setRequestCode(AcceleriumValues.SEARCH_ESTUDIOS_REQUEST);
            estudiosDao.setPd(pd);
            estudiosDao.searchEstudios(toSearch);
        } else {
            showMessage(getString(R.string.no_connection));
        }
    }

    private void onSearchEstudios(JSONObject response) throws JSONException {
        // Only OK_RESULT fills the list; any other value shows the generic error.
        if (response.getInt("response") == AcceleriumValues.OK_RESULT) {

            // The array key is the capitalized Estudios; if it is missing, the JSONException
            // reaches onResponse's catch.
            JSONArray estudios = response.getJSONArray("Estudios");
            EstudiosListAdapter adapter = new EstudiosListAdapter(MenuReferidorActivity.this, estudios);
            listEstudios.setAdapter(adapter);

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
            // Replies that are not valid JSON end in the catch; other response IDs fall through
            // the switch without any effect.
            JSONObject jsonObject = new JSONObject((String) response);
            switch (responseID) {
                case AcceleriumValues.SEARCH_ESTUDIOS_REQUEST:
                    onSearchEstudios(jsonObject);
                    break;
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
