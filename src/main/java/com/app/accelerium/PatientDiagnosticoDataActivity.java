/*
 * Shows the list of diagnoses for one patient, whose id comes from the launching intent's
 * "intIDPaciente" extra. onCreate sets the layout, starts the PacienteDao request with its own
 * loading dialog and request code, and then looks up the ListView. onResponse parses the JSON
 * reply and, for that request code, fills the list through DiagnosticoPacienteAdapter.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.app.accelerium.adapter.DiagnosticoPacienteAdapter;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDiagnosticoDataActivity extends GSActivity implements GSListener {
    private ListView listaDiagnostico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_diagnostico_data);
         getDiagnosticosPaciente();
        initUIReferences();
    }

    private void initUIReferences()
    {
         listaDiagnostico =findViewById(R.id.listaDiagnostico);
    }

    private void getDiagnosticosPaciente(){

        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);


        final PacienteDao pacienteDao = new PacienteDao(this,getApplicationContext());

        // Without a connection only a message is shown and the list stays empty.
        if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // onResponse matches this code to reach onGetDiagnosticoPaciente; the dialog is handed
            // to the DAO and is not dismissed here.
            pacienteDao.setRequestCode(AcceleriumValues.GET_DIAGNOSTICO_PACIENTE_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.getDiagnosticosPaciente(idPaciente);
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }

    /**
     * Reads the array under "Diagnostico" only when "response" equals OK_RESULT; otherwise it
     * shows the generic error. A missing key throws JSONException, which onResponse reports.
     */
    private void onGetDiagnosticoPaciente(JSONObject response)throws JSONException {
        int status = response.getInt("response");
        if (status == AcceleriumValues.OK_RESULT) {

            JSONArray diagnosticos = response.getJSONArray("Diagnostico");
            DiagnosticoPacienteAdapter diagnosticoPacienteAdapter  =new DiagnosticoPacienteAdapter(this,diagnosticos);
           listaDiagnostico.setAdapter(diagnosticoPacienteAdapter);

        }
        else
        {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    /**
     * Casts the reply to String and parses it; other response ids are ignored.
     */
    @Override
    public void onResponse(int responseID, Object response) {
        try
        {
            JSONObject jsonObject = new JSONObject((String)response);
            switch (responseID)
            {
                case AcceleriumValues.GET_DIAGNOSTICO_PACIENTE_REQUEST:
                    onGetDiagnosticoPaciente(jsonObject);
                    break;

                default:
                    break;
            }
        }
        catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
