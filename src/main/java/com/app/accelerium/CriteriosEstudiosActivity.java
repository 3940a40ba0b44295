/*
 * Lets the user pick which of a study's requirements apply to the patient just created, and saves
 * that choice. On start it asks for the requirements of the idEstudio extra; the
 * GET_CRITERIOS_ESTUDIO_REQUEST reply builds one labelled switch per requirement. Each switch
 * writes its requirement id, or 0, into intTipoCriteriosLista at its own index. The save button
 * checks that at least one switch is on, then sends the whole array as a comma-separated string
 * for the idEstudio and idPaciente extras; the ADD_CRITERIO_PACIENTE reply shows a message and
 * closes the screen.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.accelerium.dao.EstudiosDao;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriteriosEstudiosActivity extends GSActivity implements GSListener {

    private Button btnGuardarCriterios;

    /**
     * Arreglo donde se guardan los ids de los criterios seleccionados (0 si no esta seleccionado).
     */
    private int[] intTipoCriteriosLista = new int[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criterios_estudios);
        initUIReferences();
        getCriteriosEstudios();
        connectEvents();
    }

    /**
     * Referencia los elementos de la interfaz
     */
    private void initUIReferences(){

        btnGuardarCriterios = findViewById(R.id.btnAgregarPacienteCriterio);

    }

    /**
     * Asigna eventos a los elementos de la interfaz
     */
    private void connectEvents(){

        btnGuardarCriterios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guardarCriterios();
            }
        });
    }

    /**
     * Obtiene los requerimientos de un estudio
     */
    private void getCriteriosEstudios(){

        Intent intent = getIntent();

        // Defaults to 0 when the launching intent has no study id.
        int idEstudio = intent.getIntExtra("idEstudio",0);

        EstudiosDao estudiosDao = new EstudiosDao(this, getApplicationContext());

        if(estudiosDao.checkConnection(EnvironmentValues.URL_SERVER)) {

            //Mostrar progress dialog
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            estudiosDao.setRequestCode(AcceleriumValues.GET_CRITERIOS_ESTUDIO_REQUEST);
            estudiosDao.setPd(pd);

            //EJECUTAMOS WEB SERVICE
            estudiosDao.getRequerimientosEstudio(idEstudio);

        } else {
            showMessage(getString(R.string.no_connection));
        }
    }

    /*
    * Metodo para agregar el catalogo tipo criterio al layout,
    */
    public void addListaCriterios(JSONObject jsontipoCriterio){
        LinearLayout  lnlSwitch = findViewById(R.id.lnlSwitch);
        try {
            final JSONArray jsonTipoCriterios = jsontipoCriterio.getJSONArray("Requerimiento");


            //tamaño del catalogo para reservar espacio en memoria
            intTipoCriteriosLista = new int[jsonTipoCriterios.length()];
            JSONObject jsonTipo;

            //recorre el catalogo de requerimientos
            for (int i = 0; i < jsonTipoCriterios.length(); i++) {
                // Each listener captures its own index, so switch i always writes slot i of the
                // array.
                final int value = i;

                try{
                    jsonTipo = jsonTipoCriterios.getJSONObject(i);
                    final TextView textView = new TextView(this);
                    textView.setText(jsonTipo.getString("TipoCriterio"));

                    final Switch swtSwitch = new Switch(this);
                    swtSwitch.setText(jsonTipo.getString("NombreRequerimiento"));
                    // The view id is set to the requirement id so the listener can read it back
                    // through getId; e.g. requirement 7 at position 2 writes 7 into slot 2 when
                    // turned on and 0 when turned off.
                    swtSwitch.setId(jsonTipo.getInt("IdRequerimiento"));

                    swtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                            if(isChecked){
                                intTipoCriteriosLista[value] = buttonView.getId();
                            }
                            else{
                                intTipoCriteriosLista[value] = 0;
                            }
                        }
                    });

                    // The criterion-type label goes above its switch, with each pair stacked in
                    // lnlSwitch.
                    lnlSwitch.addView(textView);
                    lnlSwitch.addView(swtSwitch);
                }catch (Exception ex){
                    showMessage(getString(R.string.unexpected_error));
                }

            }
        } catch (JSONException ex) {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    /*
* Método para guardar las casillas seleccionadas al paciente
*/
    private void guardarCriterios(){
        if(fnvalidateForm()){
            try {

                Intent intent = getIntent();

                int idEstudio = intent.getIntExtra("idEstudio",0);
                // Patient id comes from the extra put by the patient form after creation, and is 0
                // if absent.
                int idPaciente = intent.getIntExtra("idPaciente",0);

                JSONObject jsonRegistro = fnGetJSONRegistro();
                PacienteDao pacienteDao = new PacienteDao(this, getApplicationContext());
                if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER)) {
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.loading));
                    // Not cancelable, so the dialog cannot be dismissed while saving.
                    pd.setCancelable(false);
                    pd.show();
                    pacienteDao.setRequestCode(AcceleriumValues.ADD_CRITERIO_PACIENTE);
                    pacienteDao.setPd(pd);
                    pacienteDao.guardarCriterios(idEstudio,idPaciente,jsonRegistro);

                } else {
                    showMessage(getString(R.string.no_connection));
                }
            } catch (Exception ex) {
                showMessage(getString(R.string.unexpected_error));
            }
        }
    }

    /*
    * Método para formar la estructura JSON con los criterios seleccionados
    */
    private JSONObject fnGetJSONRegistro() throws JSONException {
        JSONObject jsonRegistro = new JSONObject();
        // Unselected slots stay in the list as 0: for [5, 0, 7] the value sent is "5, 0, 7", with
        // comma-and-space separators.
        String strListaCriterios = Arrays.toString(intTipoCriteriosLista)
                .replace("[", "")
                .replace("]","");
        jsonRegistro.put("idCriterio", strListaCriterios);
        return jsonRegistro;
    }

    /*
    * Método para validar que se selecciones al menos uno de los criterios
    */
    private boolean fnvalidateForm(){
        boolean cancel = false;
        int contador = 0;

        // Counts unselected slots; validation fails when every slot is 0, which includes the empty
        // array before the requirements load.
        for (int i = 0; i < intTipoCriteriosLista.length; i++) {
            if(intTipoCriteriosLista[i] == 0){
                contador++;
            }
        }
        if(intTipoCriteriosLista.length == contador){
            //Si ninguno fue seleccionado falla la validacion

                showMessage(getString(R.string.lblSelecioneCriterio));
                cancel = true;

        }
        return  !cancel;
    }

    @Override
    public void onResponse(int requestCode, Object response){

        try{
            // Only a reply that parses as a JSON object reaches either branch, and the save
            // reply's contents are not checked before closing.
            JSONObject jsonObject = new JSONObject((String)response);

            switch (requestCode) {
                case AcceleriumValues.GET_CRITERIOS_ESTUDIO_REQUEST:
                        addListaCriterios(jsonObject);
                    break;
                case AcceleriumValues.ADD_CRITERIO_PACIENTE:
                    showMessage(getString(R.string.lblGuardarCriterio));
                    finish();
                    break;
            }
        } catch(JSONException ex){
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
