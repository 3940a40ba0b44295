/*
 * Shows one patient's details, phone numbers and comments loaded from the server, and opens the
 * diagnosis and criteria screens for the same patient. onCreate binds the views and then starts
 * three separate PacienteDao requests, each tagged with its own request code and loading dialog.
 * onResponse parses each reply as JSON and routes it by that code to the handler that fills the
 * screen. The patient id is read from the launching intent's "intIDPaciente" extra in every method
 * that needs it rather than kept in a field. Phones are shown through a list adapter, and comments
 * as TextViews appended to a LinearLayout.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.accelerium.adapter.ComentarioPacienteAdapter;
import com.app.accelerium.adapter.TelefonoPacienteAdapter;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed to every PacienteDao it creates, and implements GSListener so that
 * replies can be handled in onResponse.
 */
public class PatientDataActivity extends GSActivity implements GSListener {
    private TextView txtnombre;
    private TextView txtedad;
    private TextView txtprotocolo;
    private TextView txtEstatus;
    private ListView listaTelefonos;
    private ListView listaComentarios;
    private Button btnDiagnostico;
    private Button btnRequerimientos;

    private LinearLayout contenedorComentarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_data);
        initUIReferences();
        getDatosPaciente();//llenado de datos de paciente
        getTelefonoPaciente();
        getComentariosPaciente();
        connectEvents();
    }

    private void initUIReferences()
    {
       txtnombre = findViewById(R.id.txtnombreEstPaciente);
       txtedad =findViewById(R.id.txtEdadEstPaciente);
       txtprotocolo =findViewById(R.id.txtprotocolo);
       txtEstatus =findViewById(R.id.txtestatuspaciente);
       listaTelefonos =findViewById(R.id.listaTelefonos);
       btnDiagnostico    = findViewById(R.id.btnDiagnosticos);
       btnRequerimientos = findViewById(R.id.btnRequerimientos);
       // addListaComentarioPacientes adds comment rows to this container, one TextView at a time.
       contenedorComentarios =findViewById(R.id.contenedorComentariosPacientes);
    }

    private void connectEvents()
    {
        // Both buttons only start another screen and pass on the current patient id; no request is
        // made here.
        btnDiagnostico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDiagnosticoPaciente();
            }
        });
        btnRequerimientos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCriteriosPaciente();
            }
        });
    }
//Diagnostico del paciente
    private void getDiagnosticoPaciente()
    {
        // Falls back to 0 when the extra is absent, and that 0 is forwarded as it is to the next
        // screen.
        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);
        Intent pacienteIntent = new Intent(this,PatientDiagnosticoDataActivity.class);
        pacienteIntent.putExtra("intIDPaciente",idPaciente);

        startActivity(pacienteIntent);

    }
//Criterios del paciente
    private void getCriteriosPaciente()
    {
        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);
        Intent pacienteIntent = new Intent(this,PatientCriteriosDataActivity.class);
        pacienteIntent.putExtra("intIDPaciente",idPaciente);
        startActivity(pacienteIntent);
    }
    //Datos del paciente
    private void getDatosPaciente(){

        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);


        // A fresh DAO is built for each load because the request code and dialog are set on the
        // instance, so the three loads in onCreate each keep their own pair.
        final PacienteDao pacienteDao = new PacienteDao(this,getApplicationContext());

        // With no connection only a message is shown and no request is sent, so the header keeps
        // its layout text.
        if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            // This class never dismisses the dialog itself; it hands it to the DAO with setPd.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            // Must be set before the call, because onResponse switches on this code to pick the
            // handler for the reply.
            pacienteDao.setRequestCode(AcceleriumValues.GET_DATOS_PACIENTE_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.getDatosPaciente(idPaciente);
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }


   //Obtener los telefonos del paciente
    private void getTelefonoPaciente()
    {
        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);
        final PacienteDao pacienteDao = new PacienteDao(this,getApplicationContext());

        if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            pacienteDao.setRequestCode(AcceleriumValues.GET_PACIENTE_TELEFONO_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.getTelefonoPaciente(idPaciente);
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }


  //Obtener los Comentarios del paciente
   private void getComentariosPaciente()
    {
        int idPaciente = getIntent().getIntExtra("intIDPaciente",0);
        final PacienteDao pacienteDao = new PacienteDao(this,getApplicationContext());

        // onResponse routes the reply to this request to addListaComentarioPacientes.
        if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            pacienteDao.setRequestCode(AcceleriumValues.GET_COMMENTARIOS_PACIENTE_REQUEST);
            pacienteDao.setPd(pd);
            pacienteDao.getComentariosPaciente(idPaciente);
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }


 //Obtener los datos del Paciente
  private void onGetDatosPaciente(JSONObject response)throws JSONException
  {
      // A missing "response" key throws JSONException, which onResponse turns into the generic
      // error message. Any value other than OK_RESULT shows the same message and leaves the views
      // unchanged.
      int status = response.getInt("response");
      if (status == AcceleriumValues.OK_RESULT) {
            // Both keys hold JSON objects, not arrays: name and age come from DatosPaciente, while
            // the study name and status shown under protocol come from the Diagnosticos object.
            JSONObject arrayDatosPaciente = response.getJSONObject("DatosPaciente");
            JSONObject arrayProtocolo =response.getJSONObject("Diagnosticos");
          txtnombre.setText(arrayDatosPaciente.getString("nombre"));
          txtedad.setText(arrayDatosPaciente.getString("chrEdad"));
          txtprotocolo.setText(arrayProtocolo.getString("chrNomEstudio"));
          txtEstatus.setText(arrayProtocolo.getString("chrEstatus"));
      }
      else
      {
          showMessage(getString(R.string.unexpected_error));
      }
  }

   //Obtener los telefonos del paciente
    private void onGetTelefonoPaciente(JSONObject response)throws JSONException
    {
        int status = response.getInt("response");
        if (status == AcceleriumValues.OK_RESULT) {

            // Setting a new adapter replaces any list shown before; an empty array gives an empty
            // list.
            JSONArray telefono = response.getJSONArray("Telefono");
            TelefonoPacienteAdapter telefonoPacienteAdapter =new TelefonoPacienteAdapter(this,telefono);
            listaTelefonos.setAdapter(telefonoPacienteAdapter);
        }
        else
        {
            showMessage(getString(R.string.unexpected_error));
        }

    }
 //Obtener los comentarios del paciente
  private void onGetComentariosPaciente(JSONObject response)throws JSONException
  {
      int status = response.getInt("response");
      if (status == AcceleriumValues.OK_RESULT) {

          JSONArray comentarios = response.getJSONArray("Comentarios");
          ComentarioPacienteAdapter comentarioPacienteAdapter =new ComentarioPacienteAdapter(this,comentarios);
          listaComentarios.setAdapter(comentarioPacienteAdapter);

      }
      else
      {
          showMessage(getString(R.string.unexpected_error));
      }
  }
    /**
     * The reply is expected as a JSON string. A parse error, or a JSONException from any handler,
     * ends up in the catch below. Unknown response ids fall to default and are ignored.
     */
    @Override
    public void onResponse(int responseID, Object response) {
        try
        {
            JSONObject jsonObject = new JSONObject((String)response);
            switch (responseID)
            {
                case AcceleriumValues.GET_PACIENTE_TELEFONO_REQUEST:
                    onGetTelefonoPaciente(jsonObject);
                    break;

                case AcceleriumValues.GET_COMMENTARIOS_PACIENTE_REQUEST:
                    addListaComentarioPacientes(jsonObject);
                    break;

                case AcceleriumValues.GET_DATOS_PACIENTE_REQUEST:
                    onGetDatosPaciente(jsonObject);
                    break;

                default:
                    break;
            }
        }
        catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }

    }
    /**
     * Appends one TextView for each element's "chrComentarios" value and never clears the
     * container, so a second call adds the rows again. It reads no status field. A bad element is
     * reported and skipped: with three entries where the second lacks the key, two rows are added
     * and one error message is shown. A missing Comentarios array shows one error and adds
     * nothing.
     */
    public  void addListaComentarioPacientes(JSONObject jsonObject) {

        JSONArray jsonComentarioPaciente = null;
        try {
            jsonComentarioPaciente = jsonObject.getJSONArray("Comentarios");
            for (int i=0; i<jsonComentarioPaciente.length(); i++){
                try {
                    JSONObject jsonTipo = jsonComentarioPaciente.getJSONObject(i);

                    final TextView textView = new TextView(this);
                    textView.setText(jsonTipo.getString("chrComentarios"));
                    contenedorComentarios.addView(textView);

                }catch (Exception e){
                    showMessage(getString(R.string.unexpected_error));
                }
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }


    }
}
