package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

public class AcercaAcceleriumDao extends AcceleriumDao {

    private String serviceFile = "acercaAcceleriumService.php";

    public AcercaAcceleriumDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void acercaAccelerium(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/acercaAccelerium"
        );
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void datosReclutador(){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/acercaDatosReclutador"
        );
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

}
