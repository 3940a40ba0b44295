/*
 * Edits the signed-in user's account profile. On creation it requests the account data. The reply
 * is parsed into the stxt string fields and then copied into the eight text boxes. The save button
 * checks that email and password are filled in, reads the boxes back into the same string fields,
 * builds a JSON body and sends it through CuentaUsuarioDao. Both requests come back through
 * onResponse, which routes them by request code; after a successful save the account is fetched
 * again, so the form shows what the server stored.
 */
package com.app.accelerium;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.accelerium.dao.CuentaUsuarioDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuentaActivity extends BaseActivity {
    /**
     * Eight input boxes, one per account attribute; each one pairs with the stxt field of the same
     * suffix declared below.
     */
    private EditText txtnombreusuario, txtpaternousuario, txtmaternousuario, txtTelefonousuario, txttelefonoUsuario2, txtEmailUsuario, txtEspecialidaUsuario, txtPasswordUsuario;
    private Button btnActualizarCuentaUsuario;

    /**
     * Set from IDUsuario when the account data arrives; nothing shown here reads it afterwards.
     */
    private int intIdUsuario;


    /**
     * Shared buffer for the form: fnPintarCampos fills it from the server reply before
     * fnAgregarValues writes it to the boxes, and fnObtenerValues overwrites it from the boxes
     * before the update JSON is built.
     */
    private String stxtnombreusuario, stxtpaternousuario, stxtmaternousuario, stxtTelefonousuario, stxttelefonoUsuario2, stxtEmailUsuario, stxtEspecialidaUsuario, stxtPasswordUsuario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuenta);
        fnInicio("CuentaUsuario");

        // The views must be bound before the fetch below, because its reply writes into these
        // boxes.
        initUIReferences();
        fnObtenerCuentaUsuario();
        connectEvents();
    }


    private void initUIReferences() {
        txtnombreusuario = findViewById(R.id.txtnombreusuario);
        txtpaternousuario = findViewById(R.id.txtPaternoUsuario);
        txtmaternousuario = findViewById(R.id.txtMaternoUsuario);
        txtTelefonousuario = findViewById(R.id.txttelefonoUsuario);
        txttelefonoUsuario2 = findViewById(R.id.txttelefonoUsuario2);
        txtEmailUsuario = findViewById(R.id.txtEmailUsuario);
        txtEspecialidaUsuario = findViewById(R.id.txtespecialidadusuario);
        txtPasswordUsuario = findViewById(R.id.txtpasswordusuario);

        btnActualizarCuentaUsuario = findViewById(R.id.btnGuardarUsuario);
    }



    private void connectEvents() {
        btnActualizarCuentaUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    actualizarCuentaUsuario();
            }
        });

    }

    private void actualizarCuentaUsuario() {

        // Nothing is sent when email or password is empty; fnValidarForm has already marked the
        // empty fields.
        if (fnValidarForm()) {
            try {

                JSONObject datosusuario = getJSONCuentaUsuario();

                CuentaUsuarioDao cuentaUsuarioDao = new CuentaUsuarioDao(this, getApplicationContext());
                // The connection is checked first; without one, only a message appears and no
                // dialog is opened.
                if (cuentaUsuarioDao.checkConnection(EnvironmentValues.URL_SERVER)) {
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage(getString(R.string.loading));
                    pd.show();

                    // The request code is what onResponse switches on, so it must be set before
                    // the call; the dialog is passed to the DAO and this activity never dismisses
                    // it itself.
                    cuentaUsuarioDao.setRequestCode(AcceleriumValues.ACTUALIZAR_CUENTA_USUARIO_REQUEST);
                    cuentaUsuarioDao.setPd(pd);
                    cuentaUsuarioDao.actualizaCuentaUsuario(datosusuario);

                } else {
                    showMessage(getString(R.string.no_connection));
                }
            } catch (Exception e) {
                // Any failure while building the JSON or starting the request ends up here as the
                // generic error message.
                showMessage(getString(R.string.unexpected_error));
            }
        }
    }
    private JSONObject getJSONCuentaUsuario() throws JSONException {


        // Refreshes the stxt fields from the boxes so the JSON carries the current text, with each
        // empty box sent as a single space.
        fnObtenerValues();

        JSONObject jsonRegistro = new JSONObject();
        // These keys are lower-case (nombre, patusuario, ...), while the fetched record uses
        // capitalized names such as Nombre and PatUsuario, so the two sets cannot be swapped.
        jsonRegistro.put("nombre", stxtnombreusuario);
        jsonRegistro.put("patusuario", stxtpaternousuario);
        jsonRegistro.put("matusuario", stxtmaternousuario);
        jsonRegistro.put("telefono", stxtTelefonousuario);
        jsonRegistro.put("telefono2", stxttelefonoUsuario2);
        jsonRegistro.put("email", stxtEmailUsuario);
        jsonRegistro.put("especialidad", stxtEspecialidaUsuario);
        jsonRegistro.put("password", stxtPasswordUsuario);


        return jsonRegistro;

    }
    /**
     * Both checks run before returning, so both errors can show at once; focus goes to the last
     * failing field, which is password when both are empty.
     */
    private boolean fnValidarForm() {

        String strEmail = txtEmailUsuario.getText().toString();
        String strPass = txtPasswordUsuario.getText().toString();

        boolean cancel = false;
        View focusView = null;


        if (TextUtils.isEmpty(strEmail)) {
            txtEmailUsuario.setError(getString(R.string.error_field_required));
            focusView = txtEmailUsuario;
            cancel = true;
        }
        if (TextUtils.isEmpty(strPass)) {
            txtPasswordUsuario.setError(getString(R.string.error_field_required));
            focusView = txtPasswordUsuario;
            cancel = true;
        }


        // focusView is never null here, because each branch that sets cancel also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        }


        return !cancel;
    }
    /**
     * Called from onCreate and again after a successful save; each call builds a new DAO and a new
     * progress dialog.
     */
    private void fnObtenerCuentaUsuario() {

        try {
            CuentaUsuarioDao cuentaUsuarioDao = new CuentaUsuarioDao(this, getApplicationContext());
            if (cuentaUsuarioDao.checkConnection(EnvironmentValues.URL_SERVER)) {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.loading));
                pd.show();

                cuentaUsuarioDao.setRequestCode(AcceleriumValues.GET_CUENTA_USUARIO_REQUEST);
                cuentaUsuarioDao.setPd(pd);
                cuentaUsuarioDao.getDatosCuentaUsuario();

            } else {
                showMessage(getString(R.string.no_connection));
            }
        } catch (Exception e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    private void fnPintarCampos(JSONObject jsonObject) {
        try {


            // Only a response equal to OK_RESULT is read; any other value shows the generic error
            // and leaves the boxes unchanged.
            if (jsonObject.getInt("response") == AcceleriumValues.OK_RESULT) {
                JSONArray jsonResultado = jsonObject.getJSONArray("datoCuentaUsuarios");
                // Only the first record of datoCuentaUsuarios is used; an empty array makes
                // getJSONObject throw, and the catch below reports it.
                JSONObject jsonDatos = jsonResultado.getJSONObject(0);

                // Unlike the text fields, getInt has no null fallback: a missing IDUsuario throws
                // and stops the fill before any box changes.
                intIdUsuario = jsonDatos.getInt("IDUsuario");
                // isNull is true both for an absent key and for a JSON null, so either case gives
                // an empty box instead of the text "null".
                stxtnombreusuario = jsonDatos.isNull("Nombre") ? "" : jsonDatos.getString("Nombre");
                stxtpaternousuario = jsonDatos.isNull("PatUsuario") ? "" : jsonDatos.getString("PatUsuario");
                stxtmaternousuario = jsonDatos.isNull("MatUsuario") ? "" : jsonDatos.getString("MatUsuario");
                stxtTelefonousuario = jsonDatos.isNull("Telefono") ? "" : jsonDatos.getString("Telefono");
                stxttelefonoUsuario2 = jsonDatos.isNull("Telefono2") ? "" : jsonDatos.getString("Telefono2");
                stxtEmailUsuario = jsonDatos.isNull("Email") ? "" : jsonDatos.getString("Email");
                stxtEspecialidaUsuario = jsonDatos.isNull("Especialidad") ? "" : jsonDatos.getString("Especialidad");
                stxtPasswordUsuario = jsonDatos.isNull("Password") ? "" : jsonDatos.getString("Password");

                fnAgregarValues();
            } else {
                showMessage(getString(R.string.unexpected_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getString(R.string.unexpected_error));
        }
    }
    private void fnAgregarValues() {
        txtnombreusuario.setText(stxtnombreusuario);
        txtpaternousuario.setText(stxtpaternousuario);
        txtmaternousuario.setText(stxtmaternousuario);
        txtTelefonousuario.setText(stxtTelefonousuario);
        txttelefonoUsuario2.setText(stxttelefonoUsuario2);
        txtEmailUsuario.setText(stxtEmailUsuario);
        txtEspecialidaUsuario.setText(stxtEspecialidaUsuario);
        txtPasswordUsuario.setText(stxtPasswordUsuario);

    }
    private void fnObtenerValues() {
        // An empty box becomes a single space, not an empty string; for example, a blank second
        // phone is sent as telefono2 " ". Email and password never take this branch here, because
        // validation has already rejected them when empty.
        stxtnombreusuario = txtnombreusuario.getText().toString().isEmpty() ? " " : txtnombreusuario.getText().toString();
        stxtpaternousuario = txtpaternousuario.getText().toString().isEmpty() ? " " : txtpaternousuario.getText().toString();
        stxtmaternousuario = txtmaternousuario.getText().toString().isEmpty() ? " " : txtmaternousuario.getText().toString();
        stxtTelefonousuario = txtTelefonousuario.getText().toString().isEmpty() ? " " : txtTelefonousuario.getText().toString();
        stxttelefonoUsuario2 = txttelefonoUsuario2.getText().toString().isEmpty() ? " " : txttelefonoUsuario2.getText().toString();
        stxtEmailUsuario = txtEmailUsuario.getText().toString().isEmpty() ? " " : txtEmailUsuario.getText().toString();
        stxtEspecialidaUsuario = txtEspecialidaUsuario.getText().toString().isEmpty() ? " " : txtEspecialidaUsuario.getText().toString();
        stxtPasswordUsuario = txtPasswordUsuario.getText().toString().isEmpty() ? " " : txtPasswordUsuario.getText().toString();

    }
    private void fnRespuestaGuardar (JSONObject jsonObject) {
        try {
            int responsejson = jsonObject.getInt("response");
            if (responsejson == AcceleriumValues.OK_RESULT) {
                showMessage(getString(R.string.registro_exitoso));
                // Reloading after success replaces the boxes with the server's copy of the record.
                fnObtenerCuentaUsuario();

            } else {
                showMessage(getString(R.string.unexpected_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getString(R.string.unexpected_error));
        }
    }

    @Override
    public void onResponse(int responseID, Object response) {
        try {
        // The response is parsed as a JSON string; text that is not valid JSON goes to the catch.
        JSONObject jsonObject = new JSONObject((String) response);
        // Response codes other than the two set in this activity are ignored without any message.
        switch (responseID) {
            case AcceleriumValues.GET_CUENTA_USUARIO_REQUEST:
                fnPintarCampos(jsonObject);
                break;
            case AcceleriumValues.ACTUALIZAR_CUENTA_USUARIO_REQUEST:
                fnRespuestaGuardar(jsonObject);
                break;
        } }catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
