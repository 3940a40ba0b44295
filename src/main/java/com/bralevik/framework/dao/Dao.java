/*
 * Base for data-access objects that run one HTTP call at a time and report back through a
 * GSListener. A subclass calls setURL, which replaces the shared httpClient, then one of the
 * execute methods. Each of these wraps that client in a new HTTPRequestTask. On completion the
 * task calls onResponse, which closes the progress dialog and toasts any server error. It then
 * passes the result to the listener tagged with the current requestCode, so the code must be set
 * before executing.
 */
package com.bralevik.framework.dao;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.view.Gravity;
import android.widget.Toast;

import com.bralevik.framework.net.HTTPClient;
import com.bralevik.framework.net.HTTPRequestTask;
import com.bralevik.framework.util.GSListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Dao {
  protected ProgressDialog pd;
  protected int requestCode;
  protected HTTPClient httpClient;
  protected HTTPRequestTask httpRequestTask;
  protected GSListener gsListener;
  protected Context context;
  protected String idSesion;

  public Dao(GSListener gsListener, Context context){
    this.gsListener = gsListener;
    this.context = context;
  }
  protected void setURL(String stringURL){
    httpClient = new HTTPClient(stringURL);
  }
  protected void execute(){
    httpRequestTask = new HTTPRequestTask(this, httpClient);
    httpRequestTask.execute();
  }
  protected void executeDownload(){
    httpRequestTask = new HTTPRequestTask(this, httpClient);
    httpRequestTask.setDownload(true);
    httpRequestTask.execute();
  }
  
  protected void executeMultipart(String filename){
    httpRequestTask = new HTTPRequestTask(this, httpClient);
    httpRequestTask.setMultipart(true);
    httpRequestTask.execute(filename);
  }

  /**
   * Runs when the task finishes. A null result closes the dialog and returns without calling the
   * listener.
   */
  public void onResponse(Object mensaje) {
    if (pd != null) {
      pd.dismiss();
    }

    // Any result that is not a Bitmap is cast to String.
    if (!(mensaje instanceof Bitmap)) {
      if (mensaje == null) return;
      // For a result such as {"error":1,"mensaje":"No se pudo comunicar con el servidor"}, the
      // toast shows that mensaje text. The raw string still goes to the listener.
      if (((String) mensaje).contains("error") && ((String) mensaje).contains("mensaje")) {
        JSONObject objeto;

        try {
          objeto = new JSONObject((String) mensaje);
          showMessage(objeto.getString("mensaje"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    gsListener.onResponse(requestCode, mensaje);
  }

  /**
   * Revisar si se cuenta con conexion a Internet y se cuenta la URL
   * deseada
   */
  @TargetApi(9)
  public boolean checkConnection(String urlDemo) {
    // Reaches the URL from the calling thread and blocks for up to the connect timeout.
    boolean isOnline = false;

    ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();

    if (ni != null && ni.isConnected() && ni.isAvailable()) {
      try {

        // Lets the network call below run on the main thread, where StrictMode would otherwise
        // stop it.
        if (Build.VERSION.SDK_INT > 9) {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);
        }

        URL myUrl = new URL(urlDemo);
        URLConnection connection = myUrl.openConnection();
        // The 5000 ms limit covers only opening the connection. Nothing is read from it.
        connection.setConnectTimeout(5000);
        connection.connect();
        if (connection instanceof HttpURLConnection) {
          ((HttpURLConnection) connection).disconnect();
        }

        isOnline = true;

      } catch (Exception e) {

        // Any failure, including a malformed URL, counts as offline.
        isOnline = false;

      }
    }

    return isOnline;
  }

  protected void showMessage(String mensaje) {
    Toast mensajeEmergente = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
    mensajeEmergente.setGravity(Gravity.TOP, 0, 50);
    mensajeEmergente.show();
  }

  public void getImage(String url) {
    // The lock keeps setURL and executeDownload together, so each task is built with the client
    // its own call just set. An empty URL starts nothing and the listener is never called.
    synchronized (this) {
      if(!url.equals("")){
        setURL(url);
        executeDownload();
      }
    }
  }

  public ProgressDialog getPd() {
    return pd;
  }

  public void setPd(ProgressDialog pd) {
    this.pd = pd;
  }



  public String getIdSesion() {
    return idSesion;
  }

  public void setIdSesion(String idSesion) {
    this.idSesion = idSesion;
  }


  public void setRequestCode(int requestCode) {
    this.requestCode = requestCode;
  }

}
