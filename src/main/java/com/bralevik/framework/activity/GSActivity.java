/*
 * Base activity adding a top-of-screen toast helper, a runtime request for external-storage read
 * permission, and a holder for SharedPreferences that this class never assigns.
 */
package com.bralevik.framework.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

public abstract class GSActivity extends AppCompatActivity {
  /**
   * Request code given to requestPermissions. The system returns it in the permission result
   * callback so a subclass can tell which request answered.
   */
  protected int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
  /**
   * Left null here, so getSettings returns null until a subclass assigns it.
   */
  protected SharedPreferences settings;

  public void showMessage(String mensaje) {
    Toast mensajeEmergente = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
    // Shows the toast at the top of the screen, offset 50 pixels down.
    mensajeEmergente.setGravity(Gravity.TOP, 0, 50);
    mensajeEmergente.show();
  }

  protected void requestStorageReadPermission() {
    boolean accessPermitted = ContextCompat.checkSelfPermission(this,
        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    if (!accessPermitted) {
      // The rationale toast appears only when the system asks for one. The request below is sent
      // either way.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.READ_EXTERNAL_STORAGE)) {
        showMessage("Se necesita permiso para leer los archivos");
      }
      ActivityCompat.requestPermissions(this,
          new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
          MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }
  }


  public SharedPreferences getSettings() {
    return settings;
  }

}
