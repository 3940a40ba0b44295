/*
 * Requests the payments list from listadoPagosService.php, filtered by a search string and the
 * stored session. It builds the URL and hands it to the inherited setURL and execute.
 */
package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PagosDao extends AcceleriumDao {

    private String serviceFile = "listadoPagosService.php";

    public PagosDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void searchPagos(String str){
        // An empty search becomes "-" so the path keeps a non-empty segment, e.g. "" yields
        // listaPagos/-/ followed by the session. A null str throws here.
        if(str.isEmpty()){
            str = "-";
        }
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/listaPagos"
        );
        try {
            method.append("/" + URLEncoder.encode(str,"utf-8"));
            method.append("/" + session);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }
    
}
