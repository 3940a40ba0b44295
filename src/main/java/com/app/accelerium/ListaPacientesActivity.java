/*
 * Lists the patients that match the text in the search box and opens a patient's detail screen
 * when a row is tapped. A search runs once on creation with the box's initial text, and again each
 * time the editor action fires. PacienteDao is given SEARCH_PACIENTES_REQUEST, and onResponse uses
 * that code to send the reply to onSearchPacientes, which replaces the list adapter. A tap reads
 * intIDPaciente from the adapter's JSON item at that position and passes it to
 * PatientDataActivity.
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

import com.app.accelerium.adapter.PacientesListAdapter;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actividad donde se muestra la lista de pacientes.
 */
public class ListaPacientesActivity extends BaseActivity {


    private ListView listaPaciente;
    private EditText txtbusquedapaciente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pacientes);
        fnInicio("Pacientes");
        // The views must be bound before listeners are attached and before the search reads the
        // box.
        initUIReferences();
        connectEvents();
        // The first search uses whatever text the box holds at start-up, usually none.
        searchPacientes();
    }

    private void initUIReferences() {
        listaPaciente = findViewById(R.id.listaPacientes);
        txtbusquedapaciente = findViewById(R.id.txtbusquedaPacientes);
    }

    private void connectEvents() {
        txtbusquedapaciente.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter en un teclado físico llega al bajar y al subir la tecla
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Soft-keyboard actions arrive with a null event and search once; a hardware
                    // Enter searches only on key-down.
                    searchPacientes();
                }
                // Returning true consumes every editor action, including the skipped key-up, so
                // the default handling never runs.
                return true;
            }
        });

        listaPaciente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The adapter item is cast to JSONObject; a row without an integer
                    // intIDPaciente shows the generic error instead of opening anything.
                    int idPacientes = getPacientes(position).getInt("intIDPaciente");
                    showDetailPaciente(idPacientes);
                } catch (JSONException e) {
                    showMessage(getString(R.string.unexpected_error));
                }
            }
        });


    }

    private void showDetailPaciente(int idPacientes) {
        Intent intent = new Intent(getApplicationContext(), PatientDataActivity.class);
        // The patient id travels to PatientDataActivity under the extra key intIDPaciente.
        intent.putExtra("intIDPaciente", idPacientes);
        startActivity(intent);
    }

    /**
     * Método para obtener el paciente de la lista según su posición.
     * @param position Posición del paciente en la lista.
     * */

    private JSONObject getPacientes(int position){ return (JSONObject) listaPaciente.getAdapter().getItem(position);}

    /**
     * Método que se encarga de consumir el servicio para buscar pacientes con el texto capturado.
     * */

    private void searchPacientes() {
        // Each search creates a new DAO and a new progress dialog; with no connection the list
        // keeps its previous contents.
        PacienteDao pacienteDao = new PacienteDao(this, getApplicationContext());
        if (pacienteDao.checkConnection(EnvironmentValues.URL_SERVER)) {
            String toSearch = txtbusquedapaciente.getText().toString();
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // This code must match the case in onResponse, or the reply is never shown.
            pacienteDao.setRequestCode(AcceleriumValues.SEARCH_PACIENTES_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.searchPacientes(toSearch);
        } else {
            showMessage(getString(R.string.no_connection));
        }
    }



    private void onSearchPacientes(JSONObject response) throws JSONException {
        // On OK_RESULT the whole adapter is replaced, so the list shows only the latest search; a
        // missing listaPacientes throws, and onResponse's catch reports it.
        if (response.getInt("response") == AcceleriumValues.OK_RESULT) {

            JSONArray pacientes = response.getJSONArray("listaPacientes");
            PacientesListAdapter adapter = new PacientesListAdapter(ListaPacientesActivity.this, pacientes);
            listaPaciente.setAdapter(adapter);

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
            // Response IDs other than SEARCH_PACIENTES_REQUEST are ignored.
            JSONObject jsonObject = new JSONObject((String) response);
            switch (responseID) {
                case AcceleriumValues.SEARCH_PACIENTES_REQUEST:
                    onSearchPacientes(jsonObject);
                    break;
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
