package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

public class CatalogosDao extends AcceleriumDao {

    private String serviceFile = "catalogosService.php";

    public CatalogosDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void listaDiagnostico(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/listaDiagnosticos"
        );
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void tipoTelefono(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/listaTipoTelefono"
        );
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }
    
}
