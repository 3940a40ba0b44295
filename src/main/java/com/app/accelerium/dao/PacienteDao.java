package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.EnvironmentValues;
import com.bralevik.framework.util.GSListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PacienteDao extends AcceleriumDao {

    private String serviceFile = "listadoPacienteService.php";

    public PacienteDao(GSListener listener, Context context) {
        super(listener, context);
    }

    public void insertarPaciente(int id, JSONObject objPaciente) {
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/crearPacientes"
        ); // Ruta para insertar un Paciente
        try {
            method.append("/" + URLEncoder.encode(objPaciente.getString("nombre").replace("/", "-"), "utf-8")); // Nombre del Paciente
            method.append("/" + URLEncoder.encode(objPaciente.getString("patPaciente").replace("/", "-"), "utf-8")); // Apellido Paterno del Paciente
            method.append("/" + URLEncoder.encode(objPaciente.getString("matPaciente").replace("/", "-"), "utf-8")); // Apellido Materno del Paciente
            method.append("/" + URLEncoder.encode(objPaciente.getString("edad").replace("/", "-"), "utf-8")); // Edad del Paciente
            method.append("/" + URLEncoder.encode(objPaciente.getString("telefonos").replace("/", "-"), "utf-8")); // Telefono del Paciente
            method.append("/" + URLEncoder.encode(objPaciente.getString("diagnosticos").replace("/", "-"), "utf-8")); // Diagnósticos del Paciente
            method.append("/" + id); // idEstudio
            method.append("/" + session); // session
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void addComment(int idPaciente, String comment, String attachmentPath){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/agregarComentario"
        );
        try {
            method.append("/" + idPaciente);
            method.append("/" + URLEncoder.encode(comment,"utf-8"));
            method.append("/" + session);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        if(attachmentPath == null){
            execute();
        }else{
            executeMultipart(attachmentPath);
        }
    }

    public void guardarCriterios(int idEstudio, int idPaciente, JSONObject jsoRegistro){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/guardarEstudioRequerimientoPaciente"
        );
        try {
            method.append("/" + idPaciente);
            method.append("/" + idEstudio);
            method.append("/" + URLEncoder.encode(jsoRegistro.getString("idCriterio"), "utf-8")); // Criterio
            method.append("/" + session); // id Session
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void searchPacientes(String strSearch){
        if(strSearch.isEmpty()){
            strSearch = "-";
        }
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/listaPacientes"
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

    public void getDatosPaciente(int idPaciente){
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/muestraDatosPaciente"
        );
        method.append("/"+idPaciente);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getTelefonoPaciente(int idPaciente) {
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/obtenerTelefonoPacientes"
        );
        method.append("/"+idPaciente);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getComentariosPaciente(int idPaciente) {
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/obtenercomentariosPaciente"
        );
        method.append("/"+idPaciente);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getRequerimientosPaciente(int idPaciente) {
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/obtenerRequerimientosPacientes"
        );
        method.append("/"+idPaciente);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }

    public void getDiagnosticosPaciente(int idPaciente) {
        // Construimos el URL del servicio web
        StringBuilder method = new StringBuilder(
                serviceFile + "/obtenerDiagnosticoPacientes"
        );
        method.append("/"+idPaciente);
        method.append("/" + session);
        // Lamada al servicio web (Ejecución del query)
        String url = EnvironmentValues.URL_SERVER + method;
        setURL(url);
        execute();
    }
}
