package com.app.accelerium;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.app.accelerium.dao.AuthDao;
import com.app.accelerium.util.AcceleriumValues;
import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

/**
 * Base de las pantallas principales: sus preferencias y el menú que lleva de una a otra.
 */
public abstract class BaseActivity extends GSActivity implements GSListener {

    /**
     * Prepara la pantalla principal indicada.
     * @param pantalla Nombre de la pantalla.
     */
    protected void fnInicio(String pantalla) {
        settings = getSharedPreferences(AcceleriumValues.PREFERENCES_FILE, MODE_PRIVATE);
        Log.d(AcceleriumValues.TAG, "Pantalla: " + pantalla);
    }

    /**
     * Las pantallas que consultan el servicio atienden aquí sus respuestas.
     */
    @Override
    public void onResponse(int requestCode, Object result) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_estudios:
                startActivity(new Intent(this, MenuReferidorActivity.class));
                return true;
            case R.id.menu_pacientes:
                startActivity(new Intent(this, ListaPacientesActivity.class));
                return true;
            case R.id.menu_pagos:
                startActivity(new Intent(this, ListaPagosActivity.class));
                return true;
            case R.id.menu_cuenta:
                startActivity(new Intent(this, CuentaActivity.class));
                return true;
            case R.id.menu_acerca:
                startActivity(new Intent(this, AcercaAcceleriumActivity.class));
                return true;
            case R.id.menu_cerrar_sesion:
                cerrarSesion();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cierra la sesión en el servicio y regresa al inicio de sesión.
     */
    private void cerrarSesion() {
        AuthDao authDao = new AuthDao(new GSListener() {
            @Override
            public void onResponse(int requestCode, Object result) {
                settings.edit().remove("session").apply();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, getApplicationContext());

        if (authDao.checkConnection(EnvironmentValues.URL_SERVER)) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
            pd.show();

            authDao.setRequestCode(AcceleriumValues.LOGOUT_REQUEST);
            authDao.setPd(pd);
            authDao.logout();
        } else {
            showMessage(getString(R.string.no_connection));
        }
    }
}
