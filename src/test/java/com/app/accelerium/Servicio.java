package com.app.accelerium;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ServicioStub;

/** El servicio de stubs/ en esta misma JVM, y lo que las pruebas hacen con la app. */
final class Servicio {
  static final ServicioStub STUB;

  static {
    try {
      STUB = new ServicioStub(0, "stubs/servicio/datos.json");
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
    // Antes de que se cargue EnvironmentValues
    System.setProperty("accelerium.server", STUB.url());
  }

  /** Atiende el hilo principal hasta que se cumple la condición. */
  static void esperar(BooleanSupplier condicion) {
    long limite = System.currentTimeMillis() + 15000;
    while (!condicion.getAsBoolean()) {
      assertTrue("sin respuesta del servicio", System.currentTimeMillis() < limite);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(getMainLooper()).idle();
    }
  }

  static String texto(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static void escribir(Activity activity, int id, String texto) {
    ((TextView) activity.findViewById(id)).setText(texto);
  }

  static void tocar(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
  }

  /** Esperar hasta que el Toast diga el texto del recurso dado. */
  static void esperarToast(Activity activity, int mensaje) {
    esperar(() -> activity.getString(mensaje).equals(toast()));
  }

  /** Inicia sesión desde la pantalla de inicio; regresa el Intent del menú que abre. */
  static Intent entrar(String usuario, String password) {
    LoginActivity login = abrir(LoginActivity.class, new Intent());
    escribir(login, R.id.txtUsuario, usuario);
    escribir(login, R.id.txtPassword, password);
    tocar(login, R.id.btnEntrar);
    esperar(login::isFinishing);
    return shadowOf(login).getNextStartedActivity();
  }

  /**
   * Abre la pantalla con el Intent de quien la llama. Las pruebas abren todo por aquí, para que el
   * servicio esté arriba antes de que se lea EnvironmentValues.
   */
  static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
    return Robolectric.buildActivity(pantalla, intent).setup().get();
  }

  /** Apaga la red activa del dispositivo. */
  static void sinRed() {
    ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(red).setActiveNetworkInfo(null);
  }

  static boolean visible(View view) {
    return view.getVisibility() == View.VISIBLE;
  }

  private Servicio() {
  }
}
