package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthDao extends AcceleriumDao {

    private String serviceFile = "authServiceLogin.php";

    public AuthDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void login(String user, String pass){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/login"
        );
        try {
            method.append("/" + URLEncoder.encode(user,"utf-8")); // Usuario o correo
            // Reemplaza los slash por un caracter especial
            method.append("/" + URLEncoder.encode(pass.replace("/","--diag--"),"utf-8")); // Contraseña
            method.append("/" + URLEncoder.encode(regId,"utf-8")); // (RegistrationID)
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Lamada al servicio web de autenticación (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void logout(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/cerrarSesion"
        );
        method.append("/" + regId);
        // Lamada al servicio web de cierre de sesión
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void validateSession(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/validaSesion"
        );
        method.append("/" + session);
        // Lamada al servicio web de validacion de sesion
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }


}
