/*
 * Shows the requirement criteria of one patient, whose id comes from the launching intent's
 * intIDPaciente extra. It extends GSActivity and implements GSListener directly. It requests the
 * criteria once on creation, and onResponse routes the reply to onGetCriteriosPaciente. That
 * method fills the list from the Criterios array.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.app.accelerium.adapter.CriteriosPacienteAdapter;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientCriteriosDataActivity extends  GSActivity implements GSListener{
    private ListView listaRequerimientos;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patien_criterios_data);

        // The list view must be bound before the request, so that the reply can set its adapter.
        initUIReferences();
        getCriteriosPaciente();
    }

    private void initUIReferences(){
        listaRequerimientos = findViewById(R.id.listaCriterio);
    }

    /**
     * Método que obtiene el identificador del paciente y consume el servicio
     * para obtener sus criterios, que se muestran en una lista.
     */
    private void getCriteriosPaciente(){
        // If the extra is missing, the id defaults to 0, and that 0 is still sent to the service.
        int idPaciente = getIntent().getIntExtra("intIDPaciente", 0);

        PacienteDao pacienteDao = new PacienteDao(this, getApplicationContext());
        // Without a connection only a message is shown and the list stays empty.
        if (pacienteDao.checkConnection(EnvironmentValues.URL_SERVER)){
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // GET_CRITERIOS_PACIENTE_REQUEST is the code onResponse switches on; it must be set
            // before the request is made.
            pacienteDao.setRequestCode(AcceleriumValues.GET_CRITERIOS_PACIENTE_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.getRequerimientosPaciente(idPaciente);

        }else{
            showMessage(getString(R.string.no_connection));
        }
    }

    private void onGetCriteriosPaciente(JSONObject response)throws JSONException{
        // A result other than OK_RESULT shows the generic error and sets no adapter.
        if(response.getInt("response") == AcceleriumValues.OK_RESULT){
            JSONArray criterios = response.getJSONArray("Criterios");
            // The adapter is given the raw Criterios array; a missing key throws, and onResponse
            // reports it.
            CriteriosPacienteAdapter criteriosPacienteAdapter = new CriteriosPacienteAdapter(PatientCriteriosDataActivity.this, criterios);
            listaRequerimientos.setAdapter(criteriosPacienteAdapter);
        }else{
            showMessage(getString(R.string.unexpected_error));
        }
    }

    /**
     * Método que verifica la respuesta del servicio
     * */

    @Override
    public void onResponse(int responseID, Object response) {
        try {
            // Unparseable text goes to the catch below; response IDs other than
            // GET_CRITERIOS_PACIENTE_REQUEST are ignored.
            JSONObject jsonObject = new JSONObject((String) response);
            switch (responseID) {
                case AcceleriumValues.GET_CRITERIOS_PACIENTE_REQUEST:
                    onGetCriteriosPaciente(jsonObject);
                    break;
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
