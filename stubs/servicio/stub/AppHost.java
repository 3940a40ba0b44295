/*
 * Stand-in for the Android host (the device and its push service), so that the app starts here:
 * under Robolectric it delivers the INSTANCE_ID_EVENT to the service that the manifest registers
 * for it, as the push service does on a first start, starts the activity that the manifest's
 * launcher intent names, and prints what that screen shows.
 * Run it, with the web service stand-in running, as: mvn -q test -Dtest=AppHost
 */
package stub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

  @Test
  @SuppressWarnings("unchecked")
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent evento = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
    String servicio = app.getPackageManager().resolveService(evento, 0).serviceInfo.name;
    Robolectric.buildService((Class<Service>) Class.forName(servicio), evento).create().startCommand(0, 1);

    Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity pantalla = Robolectric.buildActivity(
        (Class<Activity>) Class.forName(inicio.getComponent().getClassName()), inicio).setup().get();
    for (int i = 0; i < 100; i++) { // deja llegar las respuestas del servicio
      Thread.sleep(20);
      shadowOf(getMainLooper()).idle();
    }
    System.out.println("== " + pantalla.getClass().getSimpleName());
    imprimir(pantalla.getWindow().getDecorView());
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
    }
  }

  private static void imprimir(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView texto = (TextView) view;
      boolean vacio = texto.getText().length() == 0;
      System.out.println("[" + view.getClass().getSimpleName() + "] "
          + (vacio && texto.getHint() != null ? "(" + texto.getHint() + ")" : texto.getText()));
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        imprimir(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
