package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EstudiosDao extends AcceleriumDao {

    private String serviceFile = "listaEstudioService.php";

    public EstudiosDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void searchEstudios(String strSearch){
        if(strSearch.isEmpty()){
            strSearch = "-";
        }
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/muestraEstudios"
        );
        try {
            method.append("/" + URLEncoder.encode(strSearch,"utf-8"));
            method.append("/" + session);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getSinopsis(int idEstudio){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/sinopsis"
        );
        method.append("/"+idEstudio);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getRequerimientosEstudio(int idEstudio){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/listaRequerimiento"
        );
        method.append("/"+idEstudio);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }
}
