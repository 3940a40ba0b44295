/*
 * Shows an about text plus a recruiter's name and two phone numbers fetched from the server, and
 * lets the user call either number. onCreate binds the views, sends two requests through separate
 * AcercaAcceleriumDao instances, each tagged with its own request code and given its own progress
 * dialog, then wires the call buttons. Replies come back through onResponse, which parses them as
 * JSON and routes them by request code to the handler that fills the text views. The call buttons
 * read their numbers from those views at click time, so they dial whatever the views hold when
 * tapped.
 */
package com.app.accelerium;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.accelerium.dao.AcercaAcceleriumDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class AcercaAcceleriumActivity extends BaseActivity {

    private TextView txtacercaAccelerium;
    private TextView txtnombreCordinador;
    private TextView txttelefonoCordinador;
    private TextView txttelefono2Cordinador;
    private  ImageButton  btnLLamarCelular;
    private  ImageButton btnLLamarTelefono;
    /**
     * Overwritten on every tap with the view's current text, so it only holds the number from the
     * most recent tap.
     */
    private String numeroTelefono;
    private String numeroTelefono2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_accelerium);
        fnInicio("AcercaAcceleriumActivity");
        // Must run before connectEvents, which attaches listeners to the buttons found here.
        initUIReferences();
        // Each request gets its own code, so onResponse can tell the two replies apart whichever
        // arrives first.
        getAcercaAccelerium();
        getDatosReclutador();
        connectEvents();
    }

    private  void initUIReferences()
    {
        txtnombreCordinador = findViewById(R.id.txtnombreCordinado);
        txttelefonoCordinador = findViewById(R.id.txttelefonoCordinador);
        txtacercaAccelerium =findViewById(R.id.txtQuienesSomos);
        txttelefono2Cordinador =findViewById(R.id.txttelefono2Cordinador);
        btnLLamarCelular =findViewById(R.id.btnLLamarCel);
        btnLLamarTelefono =findViewById(R.id.btnLLammarTel);
    }

    public void connectEvents()
    {
        btnLLamarCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numeroTelefono = txttelefonoCordinador.getText().toString();
                onClickLlamada(numeroTelefono);
            }
        });

        btnLLamarTelefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 numeroTelefono2 = txttelefono2Cordinador.getText().toString();
                onClickLlamadaTelefono(numeroTelefono2);
            }
        });
    }

    /**
     * Only checks the CALL_PHONE permission and never asks for it; without it the user just sees a
     * message. With it, a number "5551234" becomes the URI "tel:5551234" and the call starts
     * directly. Any exception is printed and the tap does nothing.
     */
    public void onClickLlamada(String numeroTelefono){
        try{
            // ¿Tiene permiso la aplicación?
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                // No lo tiene
                showMessage(getString(R.string.permisos_llamada));
            }else{
                // Sí lo tiene
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ numeroTelefono)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as onClickLlamada, fed from the second phone view.
     */
    public void onClickLlamadaTelefono(String numeroTelefono2){
        try{
            // ¿Tiene permiso la aplicación?
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                // No lo tiene
                showMessage(getString(R.string.permisos_llamada));
            }else{
                // Sí lo tiene
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ numeroTelefono2)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void getAcercaAccelerium() {
        AcercaAcceleriumDao dao = new AcercaAcceleriumDao(this, getApplicationContext());

        // Without a connection nothing is sent and no dialog is shown, only the no-connection
        // message.
        if(dao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();
            // The code is set before the request so the reply reaches onResponse with
            // GET_ACERCA_ACCELERIUM_REQUEST as its id.
            dao.setRequestCode(AcceleriumValues.GET_ACERCA_ACCELERIUM_REQUEST);
            dao.setPd(pd);
            dao.acercaAccelerium();
        }
        else
        {
            showMessage(getString(R.string.no_connection));
        }
    }

    /**
     * Unlike getAcercaAccelerium it shows nothing when offline, so a lost connection gives one
     * message rather than two.
     */
    private void getDatosReclutador() {

        AcercaAcceleriumDao dao = new AcercaAcceleriumDao(this,getApplicationContext());

        if(dao.checkConnection(EnvironmentValues.URL_SERVER))
        {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();
            dao.setRequestCode(AcceleriumValues.GET_DATOS_RECLUTADOR_REQUEST);
            dao.setPd(pd);
            dao.datosReclutador();
        }
    }

    /**
     * getInt and getJSONObject throw JSONException when a key is missing; onResponse catches it
     * and shows the unexpected-error message instead.
     */
    private void onGetAcercaAccelerium(JSONObject result) throws JSONException {
        if(result.getInt("response") == AcceleriumValues.OK_RESULT)
        {
            JSONObject arrayQuienesSomos = result.getJSONObject("acercaAccelerium");
            txtacercaAccelerium.setText(arrayQuienesSomos.getString("chrQuienesSomos"));
        }
        else
        {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    /**
     * All three fields must be present; a missing one throws before the remaining views are set,
     * so views set earlier keep their new text.
     */
    private void onGetDatosReclutador(JSONObject result) throws JSONException {
        if(result.getInt("response") == AcceleriumValues.OK_RESULT)
        {
            JSONObject arrayDatosReclutador = result.getJSONObject("datosReclutador");
            txtnombreCordinador.setText(arrayDatosReclutador.getString("NombreReclutador"));
            txttelefonoCordinador.setText(arrayDatosReclutador.getString("chrtelefono"));
            txttelefono2Cordinador.setText(arrayDatosReclutador.getString("chrtelefono2"));

        }
        else
        {
            showMessage(getString(R.string.unexpected_error));
        }
    }

    @Override
    public void onResponse(int responseID, Object response) {

        try
        {
            // The reply is cast to a String and parsed as a JSON object, so it must be JSON text.
            JSONObject result = new JSONObject((String)response);

            // A response id matching neither case is parsed and then ignored.
            switch (responseID)
            {
                case AcceleriumValues.GET_ACERCA_ACCELERIUM_REQUEST:
                    onGetAcercaAccelerium(result);
                    break;

                case AcceleriumValues.GET_DATOS_RECLUTADOR_REQUEST:
                    onGetDatosReclutador(result);
                    break;
            }
        }
        catch (JSONException ex)
        {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
