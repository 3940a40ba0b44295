/*
 * Builds slash-separated paths on cuentaUsuarioService.php to read and update the signed-in user's
 * account. Each segment is URL-encoded as UTF-8, and the stored session goes last. The full URL is
 * passed to the inherited setURL, then execute is called.
 */
package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CuentaUsuarioDao extends AcceleriumDao {

    private String serviceFile = "cuentaUsuarioService.php";

    public CuentaUsuarioDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void getDatosCuentaUsuario(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/datosCuentaUsuario"
        );
        try {
            // Every Java platform must support UTF-8, so this catch should not run in practice.
            method.append("/" + URLEncoder.encode(session,"utf-8")); // session
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    /**
     * Segments follow a fixed order: nombre, patusuario, matusuario, telefono, telefono2, email,
     * especialidad, password, then session.
     */
    public void actualizaCuentaUsuario(JSONObject datosUsuario){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/actualizaCuentaUsuario"
        );
        try {
            // URLEncoder turns spaces into plus signs and non-ASCII characters into percent
            // escapes, e.g. "Ana María" becomes Ana+Mar%C3%ADa.
            method.append("/" + URLEncoder.encode(datosUsuario.getString("nombre"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("patusuario"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("matusuario"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("telefono"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("telefono2"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("email"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("especialidad"),"utf-8"));
            method.append("/" + URLEncoder.encode(datosUsuario.getString("password"),"utf-8"));
            method.append("/" + URLEncoder.encode(session,"utf-8")); // session
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }
}
