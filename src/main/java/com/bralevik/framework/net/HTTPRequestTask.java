/*
 * Runs one Dao's HTTP call off the main thread and returns the result to that Dao on the main
 * thread. The download flag makes it return a Bitmap; the multipart flag makes it upload the file
 * named by the first execute argument. Multipart wins when both are set. An IOException in any
 * mode becomes a JSON error string, which Dao.onResponse detects and shows.
 */
package com.bralevik.framework.net;

import android.os.AsyncTask;

import com.bralevik.framework.dao.Dao;

import java.io.IOException;

public class HTTPRequestTask extends AsyncTask<Object, Object, Object> {
  private HTTPClient httpClient;
  private Dao dao;

  public void setMultipart(boolean multipart) {
    this.multipart = multipart;
  }

  private boolean multipart = false;
  private boolean download = false;

  public void setDownload(boolean download) {
    this.download = download;
  }

  public HTTPRequestTask(Dao dao, HTTPClient httpClient) {
    this.httpClient = httpClient;
    this.dao = dao;
  }

  @Override
  protected Object doInBackground(Object... parameters) {
    String response;
    try {
      if (multipart) {
        // This parameter is added to the shared client before every multipart upload.
        httpClient.addParameter("foo", "bar");
        // The file name comes from Dao.executeMultipart as the first execute argument.
        response = httpClient.getMultipartResponse((String)parameters[0]);
      } else if (download) {
        // Returns the image directly, skipping the string response.
        return httpClient.loadBitmap();
      } else {
        response = httpClient.getResponse();
      }
    } catch (IOException e) {
      e.printStackTrace();
      // La falla llega como un error del servicio, para que Dao.onResponse la muestre
      response = "{\"error\":1,\"mensaje\":\"No se pudo comunicar con el servidor\"}";
    }

    return response;
  }

  @Override
  protected void onPostExecute(Object result) {
    // Runs on the main thread, so Dao.onResponse can touch dialogs and toasts.
    dao.onResponse(result);
  }
}
