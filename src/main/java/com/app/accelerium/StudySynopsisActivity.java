/*
 * Shows a study's name and synopsis with its list of requirements, and lets the user go on to add
 * patients to that study. onCreate binds the views and the button, then starts two EstudiosDao
 * requests, one for the synopsis and one for the requirements, each with its own request code and
 * loading dialog. onResponse parses each JSON reply and routes it by code to the handler that
 * fills the text views or the list. The study id comes from the "idEstudio" intent extra, defaults
 * to 0, and is passed unchanged to AgregarPacientesActivity.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.accelerium.adapter.CriteriosEstudioListAdapter;
import com.app.accelerium.dao.EstudiosDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudySynopsisActivity extends GSActivity implements GSListener{
    private TextView nombreEstudio;
    private TextView sipnosisEstudio;
    private ListView listCriterioEstudio;
    private Button btnAgregarPacientes;

    private TextView midCriterio;
    private TextView mcriterioEstudio;
    private TextView mTipoCriterio;
    private TextView listRequerimientosEstudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_synopsis);

        initUIReferences();
        connectEvents();
        getEstudio();
        searchCriteriosEstudios();
    }


    /**
     * Must run before connectEvents, which attaches a listener to btnAgregarPacientes, and before
     * the replies are handled, since the handlers write into these views.
     */
    private void initUIReferences()
    {

       nombreEstudio=findViewById(R.id.lblNombreEstudio);
       sipnosisEstudio=findViewById(R.id.lblSipnosisEstudio);
        listCriterioEstudio = findViewById(R.id.listVCriterio);
        btnAgregarPacientes =findViewById(R.id.btnagregarPaciente);

    }

    private void connectEvents()
    {
       btnAgregarPacientes.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               agregarPacienteEstudio();
           }
       });
    }


    /**
     * Requests the study's name and synopsis; without a connection only a message is shown and no
     * request is sent.
     */
    private void getEstudio()
    {

     int idEstudio = getIntent().getIntExtra("idEstudio",0);

     // This DAO is separate from the one in searchCriteriosEstudios because the request code and
     // dialog are stored on the instance.
     final EstudiosDao estudiosDao = new EstudiosDao(this,getApplicationContext());

      if(estudiosDao .checkConnection(EnvironmentValues.URL_SERVER))
            {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.loading));
                pd.show();

                // onResponse uses this code to send the reply to onGetEstudio.
                estudiosDao.setRequestCode(AcceleriumValues.GET_ESTUDIOS_REQUEST);
                estudiosDao.setPd(pd);
                estudiosDao.getSinopsis(idEstudio);
            }
      else
            {
                showMessage(getString(R.string.no_connection));
            }
    }


    /**
     * Calling finish after starting the add-patients screen removes this synopsis from the back
     * stack, so going back from there does not return here.
     */
    private void agregarPacienteEstudio()
    {

        int idEstudio = getIntent().getIntExtra("idEstudio",0);
        Intent estudioIntent = new Intent(this,AgregarPacientesActivity.class);
        estudioIntent.putExtra("idEstudio",idEstudio );
        startActivity(estudioIntent);
        finish();
    }

   /**
    * Both texts come from the single SinopsisEstudio object. A status other than OK_RESULT shows
    * the generic error and leaves the labels as they were.
    */
   private void onGetEstudio(JSONObject response)throws JSONException
   {

        int status = response.getInt("response");
        if (status == AcceleriumValues.OK_RESULT) {

           JSONObject arrayEstudios = response.getJSONObject("SinopsisEstudio");
           nombreEstudio.setText(arrayEstudios.getString("NombreEstudio"));
           sipnosisEstudio.setText(arrayEstudios.getString("SinopsisEstudio"));
        }else
        {
            showMessage(getString(R.string.unexpected_error));
        }
   }


    private void searchCriteriosEstudios(){
        int idEstudio = getIntent().getIntExtra("idEstudio",0);
        final EstudiosDao estudiosDao = new EstudiosDao(this,getApplicationContext());

        if(estudiosDao .checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            estudiosDao.setRequestCode(AcceleriumValues.GET_CRITERIOS_ESTUDIO_REQUEST);
            estudiosDao.setPd(pd);
            estudiosDao.getRequerimientosEstudio(idEstudio);
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }


    /**
     * The array under "Requerimiento" feeds the list adapter and replaces any earlier one. A
     * missing key throws JSONException, which onResponse catches.
     */
    private void onSearchCriteriosEstudios(JSONObject response)throws JSONException{
            int status = response.getInt("response");
            if (status == AcceleriumValues.OK_RESULT) {

                JSONArray criteriosestudios = response.getJSONArray("Requerimiento");
                CriteriosEstudioListAdapter adapter =new CriteriosEstudioListAdapter(this,criteriosestudios);
                listCriterioEstudio.setAdapter(adapter);

            }
            else
            {
                showMessage(getString(R.string.unexpected_error));
            }
    }
    /**
     * The reply must be a JSON string. Parse or field errors from either handler show the generic
     * error, and unknown ids are ignored.
     */
    @Override
    public void onResponse(int responseID, Object response) {
        try
        {
            JSONObject jsonObject = new JSONObject((String)response);
            switch (responseID)
            {
                case AcceleriumValues.GET_ESTUDIOS_REQUEST:
                    onGetEstudio(jsonObject);
                    break;

                case AcceleriumValues.GET_CRITERIOS_ESTUDIO_REQUEST:
                    onSearchCriteriosEstudios(jsonObject);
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
