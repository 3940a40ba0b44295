package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.accelerium.dao.AuthDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inicio de la aplicación: valida la sesión guardada o pide usuario y contraseña.
 */
public class LoginActivity extends GSActivity implements GSListener {

    private EditText txtUsuario;
    private EditText txtPassword;
    private Button btnEntrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        settings = getSharedPreferences(AcceleriumValues.PREFERENCES_FILE, MODE_PRIVATE);
        initUIReferences();
        connectEvents();
        if (!settings.getString("session", "").isEmpty()) {
            validateSession();
        }
    }

    private void initUIReferences() {
        txtUsuario = findViewById(R.id.txtUsuario);
        txtPassword = findViewById(R.id.txtPassword);
        btnEntrar = findViewById(R.id.btnEntrar);
    }

    private void connectEvents() {
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void validateSession() {
        AuthDao authDao = new AuthDao(this, getApplicationContext());
        if (authDao.checkConnection(EnvironmentValues.URL_SERVER)) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            authDao.setRequestCode(AcceleriumValues.VALIDATE_SESSION);
            authDao.setPd(pd);
            authDao.validateSession();
        } else {
            showMessage(getString(R.string.no_connection));
        }
    }

    private void login() {
        if (validateForm()) {
            AuthDao authDao = new AuthDao(this, getApplicationContext());
            if (authDao.checkConnection(EnvironmentValues.URL_SERVER)) {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.loading));
                pd.show();

                authDao.setRequestCode(AcceleriumValues.LOGIN_REQUEST);
                authDao.setPd(pd);
                authDao.login(txtUsuario.getText().toString(), txtPassword.getText().toString());
            } else {
                showMessage(getString(R.string.no_connection));
            }
        }
    }

    private boolean validateForm() {
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(txtPassword.getText())) {
            txtPassword.setError(getString(R.string.error_field_required));
            focusView = txtPassword;
            cancel = true;
        }
        if (TextUtils.isEmpty(txtUsuario.getText())) {
            txtUsuario.setError(getString(R.string.error_field_required));
            focusView = txtUsuario;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        }
        return !cancel;
    }

    /**
     * Abre el menú del perfil del usuario.
     */
    private void showMenu(String perfil) {
        Class<?> menu = "reclutador".equals(perfil) ? MenuReclutadorActivity.class : MenuReferidorActivity.class;
        startActivity(new Intent(this, menu));
        finish();
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        try {
            JSONObject jsonObject = new JSONObject((String) response);
            boolean ok = jsonObject.getInt("response") == AcceleriumValues.OK_RESULT;
            switch (requestCode) {
                case AcceleriumValues.LOGIN_REQUEST:
                    if (ok) {
                        settings.edit()
                                .putString("session", jsonObject.getString("session"))
                                .putString("perfil", jsonObject.getString("perfil"))
                                .apply();
                        showMenu(jsonObject.getString("perfil"));
                    }
                    break;
                case AcceleriumValues.VALIDATE_SESSION:
                    if (ok) {
                        showMenu(settings.getString("perfil", ""));
                    } else {
                        settings.edit().remove("session").apply();
                    }
                    break;
            }
        } catch (JSONException e) {
            showMessage(getString(R.string.unexpected_error));
        }
    }
}
