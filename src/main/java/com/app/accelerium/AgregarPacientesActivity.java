/*
 * Builds the new-patient form. It loads the phone-type catalog, then collects name, surnames, age,
 * any number of phone and diagnosis rows and an optional attached file, and posts them to the
 * server as one JSON object. A phone or diagnosis row is committed into listaTelefonosPaciente or
 * listaDiagnosticosPaciente when its add button is pressed, and each commit inflates a fresh row
 * into its container. Every server call goes through a DAO tagged with a request code and a
 * progress dialog, and onResponse switches on that code. Once the patient is created,
 * CriteriosEstudiosActivity is opened with the study and patient ids, and an attached file is
 * uploaded as a comment before this screen closes.
 */
package com.app.accelerium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.accelerium.adapter.TelefonosSpinnerAdapter;
import com.app.accelerium.dao.CatalogosDao;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.DocumentFilePath;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgregarPacientesActivity extends GSActivity implements GSListener {

    private Button btnguardanext;
    private TextView txtnombrepaciente;
    private TextView txtpatpaciente;
    private TextView txtmatPaciente;
    private TextView txtedadPaciente;
    private TextView txtTituloDiagnosticoPaciente;
    /**
     * Id of the phone type chosen in the main spinner, updated by its selection listener; the
     * request itself takes each row's type from that row's selected item instead.
     */
    private int intTipoTelefono;
    private TextView txtDiagnosticoPaciente;
    private TextView txtTelefonoPaciente;
    private Spinner spinerTipoTelefono;
    private LinearLayout containerTelefonos;
    private LinearLayout containerDiagnostico;
    private Spinner spinerTelefonoMas;
    private Button btnmasDiagnosticos;
    private Button btnmasTelefonos;
    /**
     * Phone-type catalog from the LISTA_TELEFONOS reply; every extra phone row builds its spinner
     * from it, so it stays null until that reply has arrived.
     */
    JSONArray tipotelefonoList;
    JSONObject requiredFiles = null;
    private ListView listaTipoTelefonos;
    private JSONArray comments;
    private TextView mAttachmentPathView;
    private ImageButton mAddAttachmentButton;
    private LinearLayout mAttachmentView;
    /**
     * Path of the chosen file, or null when none is attached; onResponse checks it after the
     * patient is created to decide between closing the screen and uploading the file.
     */
    private String attachmentPath;
    private int numberOfFiles = 0;
    /**
     * Committed phone rows, each holding intTipoTelefono and Telefono; rows are only appended, so
     * editing a row's text after its button was pressed does not change what is sent.
     */
    JSONArray listaTelefonosPaciente = new JSONArray();
    /**
     * Committed diagnosis rows, each holding tituloDiagnostico and comentariosdiagnostico,
     * captured from the row's text at the moment its button was pressed.
     */
    JSONArray listaDiagnosticosPaciente = new JSONArray();
    private int intIDPaciente;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_pacientes);
        // View lookups must run before connectEvents attaches listeners to them; the two catalog
        // requests are then fired one after the other, each with its own progress dialog.
        initUIReferences();
        connectEvents();
        listaTelefono();
        listaDiagnostico();

    }

    public void initUIReferences(){
        btnguardanext = findViewById(R.id.btnagregarPaciente);
        txtnombrepaciente = findViewById(R.id.txtnombrepaciente);
        txtpatpaciente = findViewById(R.id.txtPaternoPaciente);
        txtmatPaciente = findViewById(R.id.txtMaternoPaciente);
        txtedadPaciente = findViewById(R.id.txtEdad);
        txtTituloDiagnosticoPaciente=findViewById(R.id.txtTituloDiagnosticoPaciente);
        txtDiagnosticoPaciente =findViewById(R.id.txtDiagnosticoPaciente);
        txtTelefonoPaciente  = findViewById(R.id.txtTelefonoPaciente);
        spinerTipoTelefono = findViewById(R.id.cmbTipoTelefono);
        containerTelefonos = findViewById(R.id.containerTelefono);
        containerDiagnostico =findViewById(R.id.containerDiagnotico);
        spinerTelefonoMas = findViewById(R.id.scmbTipoTelefonoMas);
        btnmasDiagnosticos = findViewById(R.id.btnAgregarMasDiagnosticos);
        btnmasTelefonos = findViewById(R.id.btnAgregarMasTeefonos);
        mAttachmentView = findViewById(R.id.attachment);
        mAddAttachmentButton = findViewById(R.id.add_attachment);
        mAttachmentPathView = findViewById(R.id.attachment_path);
        // Long-pressing the attachment row opens the menu built in onCreateContextMenu, whose
        // handled item removes the file.
        registerForContextMenu(mAttachmentView);

    }

    public void connectEvents(){
        btnguardanext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        btnmasTelefonos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main row commits only when a number is typed and a phone type is selected;
                // otherwise the click does nothing.
                if(!TextUtils.isEmpty(txtTelefonoPaciente.getText()) && spinerTipoTelefono.getSelectedItem() != null){
                    JSONObject jsonObj = new JSONObject();
                    // The type id is stored as a string, so a catalog entry with IDTipoTelefono 2
                    // is stored as "2".
                    JSONObject selectedItem = (JSONObject)spinerTipoTelefono.getSelectedItem();

                    try {

                        jsonObj.put("intTipoTelefono", selectedItem.getString("IDTipoTelefono"));
                        jsonObj.put("Telefono", txtTelefonoPaciente.getText().toString());
                        listaTelefonosPaciente.put(jsonObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Adding a blank row and hiding this button lets the main row be committed
                    // only once; later numbers go through the inflated rows.
                    masTelefonos();
                    btnmasTelefonos.setVisibility(View.INVISIBLE);

                }

            }
        });
            btnmasDiagnosticos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title is required; an empty comment is still stored with the
                    // diagnosis.
                    if(!TextUtils.isEmpty(txtTituloDiagnosticoPaciente.getText())){
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("tituloDiagnostico", txtTituloDiagnosticoPaciente.getText().toString());
                            jsonObj.put("comentariosdiagnostico", txtDiagnosticoPaciente.getText().toString());
                            listaDiagnosticosPaciente.put(jsonObj);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // As with phones, the main diagnosis row commits once and further
                        // diagnoses use the inflated rows.
                        masDiagnosticos();
                        btnmasDiagnosticos.setVisibility(View.INVISIBLE);

                    }




                }
            });


        spinerTipoTelefono.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The adapter item at the chosen position is the catalog JSON object; a
                    // missing or non-numeric IDTipoTelefono raises JSONException and shows the
                    // generic error.
                    JSONObject selectedTipoTelefono = getPositionTelefono(position);
                    intTipoTelefono = selectedTipoTelefono.getInt("IDTipoTelefono");


                } catch (JSONException e) {
                    showMessage(getString(R.string.unexpected_error));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAddAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooser();
            }
        });

    }

    private JSONObject getJSONRequest() throws JSONException {

        JSONObject request = new JSONObject();

        // Age is sent as the typed text and is not parsed as a number.
        request.put("nombre", txtnombrepaciente.getText().toString());
        request.put("patPaciente", txtpatpaciente.getText().toString());
        request.put("matPaciente", txtmatPaciente.getText().toString());
        request.put("edad",txtedadPaciente.getText().toString());
        // Both lists are stored as JSON text rather than nested arrays, so with one phone the
        // field holds a string such as [{"intTipoTelefono":"2","Telefono":"12345"}].
        request.put("telefonos", listaTelefonosPaciente.toString());
        request.put("diagnosticos",listaDiagnosticosPaciente.toString());
        return request;
    }

    private void masTelefonos(){

        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.activity_adapter_mastelefono_paciente, null);

        final Spinner mTipoTelefono = v.findViewById(R.id.scmbTipoTelefonoMas);
        final TextView mTelefono = v.findViewById(R.id.txtTelefonoPaciente);
        final Button btnAddPhone = v.findViewById(R.id.btnAddPhone);
        // Each row gets its own adapter over the shared catalog, which must already be loaded.
        TelefonosSpinnerAdapter telefonoAdapter = new TelefonosSpinnerAdapter(this, tipotelefonoList);
        mTipoTelefono.setAdapter(telefonoAdapter);

        btnAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row commits only with a non-empty number, and its type is read from this row's
                // own spinner.
                if(!TextUtils.isEmpty(mTelefono.getText())){
                    JSONObject jsonObj = new JSONObject();
                    JSONObject selectedItem = (JSONObject)mTipoTelefono.getSelectedItem();

                    try {

                        jsonObj.put("intTipoTelefono", selectedItem.getString("IDTipoTelefono"));
                        jsonObj.put("Telefono", mTelefono.getText().toString());
                        listaTelefonosPaciente.put(jsonObj);
                        // Committing appends a new blank row and hides this row's button, so the
                        // last row in the container is the uncommitted one whose button is still
                        // visible.
                        masTelefonos();
                        btnAddPhone.setVisibility(View.INVISIBLE);

                        Log.i("Accelerium", listaTelefonosPaciente.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }
        });


        containerTelefonos.addView(v);
    }

    private void masDiagnosticos(){

        LayoutInflater layoutInflaterDiagnostico = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vDiagnostico = layoutInflaterDiagnostico.inflate(R.layout.activity_adapter_masdiagnostico_paciente, null);
        final EditText mtitulo = vDiagnostico.findViewById(R.id.stxtTituloDiagnosticoPaciente);
        final EditText mcomentario = vDiagnostico.findViewById(R.id.stxtDiagnosticoPaciente);
        final Button maddDiagnostico = vDiagnostico.findViewById(R.id.btnAddDiagnostico);

        maddDiagnostico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same scheme as phone rows: a title is required, and committing adds a new row
                // and hides this button.
                if(!TextUtils.isEmpty(mtitulo.getText())){
                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("tituloDiagnostico", mtitulo.getText().toString());
                        jsonObj.put("comentariosdiagnostico", mcomentario.getText().toString());
                        listaDiagnosticosPaciente.put(jsonObj);
                        masDiagnosticos();
                        maddDiagnostico.setVisibility(View.INVISIBLE);
                        Log.i("Accelerium", listaDiagnosticosPaciente.toString());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        containerDiagnostico.addView(vDiagnostico);
    }

    private void send(){
        // Nothing is sent unless the required fields are filled.
        if(validateForm()){

            try {

                Intent intent = getIntent();

                // Study id comes from the launching intent; 0 is used when the extra is absent.
                int idEstudio = intent.getIntExtra("idEstudio",0);

                // Pending rows must be committed before getJSONRequest reads the lists, or a
                // number typed in the last row without pressing its button would be left out.
                agregarPendiente(btnmasTelefonos, containerTelefonos, R.id.btnAddPhone);
                agregarPendiente(btnmasDiagnosticos, containerDiagnostico, R.id.btnAddDiagnostico);
                JSONObject paciente = getJSONRequest();
                PacienteDao pacienteDao = new PacienteDao(this, getApplicationContext());

                // Without a connection nothing is sent; the rows just committed stay in the lists,
                // and a second press does not add them again because their buttons are now hidden.
                if(pacienteDao.checkConnection(EnvironmentValues.URL_SERVER)){
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.loading));

                    pd.show();

                    // The request code tags the reply so onResponse takes the ADD_PACIENTE branch.
                    pacienteDao.setRequestCode(AcceleriumValues.ADD_PACIENTE);
                    pacienteDao.setPd(pd);

                    //EJECUTAMOS WEB SERVICE
                    pacienteDao.insertarPaciente(idEstudio, paciente);
                } else {
                    showMessage(getString(R.string.no_connection));
                }
            } catch (JSONException ex){
                showMessage(getString(R.string.unexpected_error));
            }
        }
    }

    /*
     * Agrega lo escrito en el último renglón aunque no se haya pulsado su botón "Agregar"
     */
    private void agregarPendiente(Button principal, LinearLayout contenedor, int idBoton){
        // With no inflated rows yet the pending row is the main one, so its button is principal;
        // otherwise it is the button inside the last inflated row, found by idBoton.
        View boton = contenedor.getChildCount() == 0 ? principal
                : contenedor.getChildAt(contenedor.getChildCount() - 1).findViewById(idBoton);
        // A hidden button means that row was already committed; performClick would fire even on a
        // hidden view, so without this check the row would be added twice.
        if(boton.getVisibility() == View.VISIBLE){
            boton.performClick();
        }
    }

    /**
     * Requires first name, paternal surname, age and the main phone number; the maternal surname
     * may be empty. Every empty required field gets an error, and focus goes to the last one in
     * this order, e.g. with name and age empty the cursor lands on age.
     */
    private boolean validateForm(){
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(txtnombrepaciente.getText())) {
            txtnombrepaciente.setError(getString(R.string.error_field_required));
            focusView = txtnombrepaciente;
            cancel = true;
        }
        if(TextUtils.isEmpty(txtpatpaciente.getText())){
            txtpatpaciente.setError(getString(R.string.error_field_required));
            focusView = txtpatpaciente;
            cancel = true;
        }

        if(TextUtils.isEmpty(txtedadPaciente.getText())){
            txtedadPaciente.setError(getString(R.string.error_field_required));
            focusView = txtedadPaciente;
            cancel = true;

        }
        if(TextUtils.isEmpty(txtTelefonoPaciente.getText())){
            txtTelefonoPaciente.setError(getString(R.string.error_field_required));
            focusView = txtTelefonoPaciente;
            cancel = true;

        }
        if(cancel){
            focusView.requestFocus();
        }
        return  !cancel;

    }
    /**
     * Requests the phone-type catalog; the reply arrives in onResponse under LISTA_TELEFONOS and
     * fills the main spinner.
     */
    private void listaTelefono(){

        CatalogosDao catalogesDao = new CatalogosDao(this, getApplicationContext());

        if(catalogesDao.checkConnection(EnvironmentValues.URL_SERVER)){
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));

            pd.show();

            catalogesDao.setRequestCode(AcceleriumValues.LISTA_TELEFONOS);
            catalogesDao.setPd(pd);

            //EJECUTAMOS WEB SERVICE
            catalogesDao.tipoTelefono();
        } else {
            showMessage(getString(R.string.no_connection));
        }
    }

    private void onTipoTelefono(JSONArray tipoTelefonoList)  {
        TelefonosSpinnerAdapter telefonoAdapter = new TelefonosSpinnerAdapter(this, tipoTelefonoList);

           spinerTipoTelefono.setAdapter(telefonoAdapter);
    }
    private void listaDiagnostico (){

        CatalogosDao catalogesDao = new CatalogosDao(this, getApplicationContext());
        if(catalogesDao.checkConnection(EnvironmentValues.URL_SERVER)){
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));

            pd.show();

            catalogesDao.setRequestCode(AcceleriumValues.LIST_DIAGNOSTICO);
            catalogesDao.setPd(pd);

            //EJECUTAMOS WEB SERVICE
            catalogesDao.listaDiagnostico();
        } else {
            showMessage(getString(R.string.no_connection));
        }

    }

    @Override
    public void onResponse(int requestCode, Object response){


        try{
            // Every reply is parsed as a JSON object string; a parse or field failure in any
            // branch shows the generic error.
            JSONObject jsonObject = new JSONObject((String)response);

            switch (requestCode) {
                case AcceleriumValues.ADD_COMMENT_REQUEST:
                    // finish only schedules closing, so onAddComment still runs and shows its
                    // result message.
                    finish();
                    onAddComment(jsonObject);
                    break;

                case AcceleriumValues.ADD_PACIENTE:
                    showMessage(getString(R.string.crearpaciente));

                    Intent intent = getIntent();
                    int idEstudio = intent.getIntExtra("idEstudio",0);
                    Intent estudioIntent = new Intent(this, CriteriosEstudiosActivity.class);
                    estudioIntent.putExtra("idEstudio",idEstudio);
                    // The created patient's id is read from the Paciente field and passed on so
                    // the criteria screen can save against it.
                    intIDPaciente = jsonObject.getInt("Paciente");
                    estudioIntent.putExtra("idPaciente",intIDPaciente);
                    startActivity(estudioIntent);
                    // Con archivo, la pantalla se cierra cuando termina de subirlo
                    if (attachmentPath == null) {
                        finish();
                    } else {
                        addComment(intIDPaciente);
                    }
                    break;

                case AcceleriumValues.LISTA_TELEFONOS:
                    // Kept in a field because rows inflated later build their spinners from it.
                    tipotelefonoList = jsonObject.getJSONArray("TipoTelefono");
                    onTipoTelefono(tipotelefonoList);
                    break;

            }
        } catch(JSONException ex){
            ex.printStackTrace();
            showMessage(getString(R.string.unexpected_error));
        }
    }

    private JSONObject getPositionTelefono(int position) {
        // Relies on the spinner adapter returning the catalog JSONObject for each position.
        return (JSONObject) spinerTipoTelefono.getAdapter().getItem(position);
    }

        /**
         * Uploads the attached file as a comment with fixed text on the new patient; its reply
         * returns under ADD_COMMENT_REQUEST, which closes the screen.
         */
        private void addComment(int intIDPaciente) {
            String comment = "Archivo adjunto ";
            PacienteDao pacienteDao = new PacienteDao(this, getApplicationContext());
            if (pacienteDao.checkConnection(EnvironmentValues.URL_SERVER)) {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.loading));

                pd.show();

                pacienteDao.setRequestCode(AcceleriumValues.ADD_COMMENT_REQUEST);
                pacienteDao.setPd(pd);

                //EJECUTAMOS WEB SERVICE
                pacienteDao.addComment(intIDPaciente, comment, attachmentPath);
            } else {
                showMessage(getString(R.string.no_connection));
                // Without a connection the file is not sent and the screen still closes, since the
                // patient already exists and the criteria screen has been started.
                finish();
            }
        }

        private void onAddComment(JSONObject response) throws JSONException{
            // The reply's response code is compared with OK_RESULT; only success clears the
            // attachment, while the screen closes either way.
            int message = response.getInt("response");
            if(message == AcceleriumValues.OK_RESULT){
                showMessage(getString(R.string.comment_added));
                removeAttachment();
            } else {
                showMessage(getString(R.string.unexpected_error));
            }
        }

        /*
         * Attach dialog file
         */
        private void openFileChooser() {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted; the result comes back in onActivityResult under
                // CHOOSE_FILE_REQUEST.
                chooseFile.setType("*/*");
                Intent intent = Intent.createChooser(chooseFile, getString(R.string.attach_file));
                startActivityForResult(intent, AcceleriumValues.CHOOSE_FILE_REQUEST);

        }

        /*
         * Set attachament
         */
        private void setAttachment(Intent data) {
            Uri uri = data.getData();

            // attachmentPath is what gets uploaded, while the label shows the URI's own path, so
            // the two can differ.
            attachmentPath = DocumentFilePath.getPath(getApplicationContext(), uri);

            mAttachmentPathView.setText(uri.getPath());
            mAttachmentView.setVisibility(View.VISIBLE);
            // Hiding the add button allows a single attachment at a time until it is removed.
            mAddAttachmentButton.setVisibility(View.GONE);
        }

        /*
         * Remove attachament
         */
        private void removeAttachment() {
            // Resetting to null is what makes a later patient creation finish without uploading.
            attachmentPath = null;

            mAttachmentPathView.setText("");
            mAttachmentView.setVisibility(View.GONE);
            mAddAttachmentButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
            getMenuInflater().inflate(R.menu.attachment_context_menu, menu);
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.remove_attachment:
                    removeAttachment();
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled chooser leaves any earlier attachment as it was; other request codes are
            // ignored.
            switch (requestCode) {
                case AcceleriumValues.CHOOSE_FILE_REQUEST:
                    if (resultCode == Activity.RESULT_OK) {
                        setAttachment(data);
                    }
                    break;
            }
        }


}
