package com.app.accelerium.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ruta en disco del archivo que el usuario eligió, para subirlo.
 */
public class DocumentFilePath {

  public static String getPath(Context context, Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    String nombre = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "adjunto";
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
          return cursor.getString(data);
        }
        int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (display >= 0 && cursor.getString(display) != null) {
          nombre = cursor.getString(display);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Sin ruta en disco: se copia el contenido a la caché de la aplicación
    File copia = new File(context.getCacheDir(), new File(nombre).getName());
    try (InputStream in = context.getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(copia)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return copia.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
