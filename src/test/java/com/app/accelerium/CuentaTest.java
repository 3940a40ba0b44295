package com.app.accelerium;

import static com.app.accelerium.Servicio.abrir;
import static com.app.accelerium.Servicio.entrar;
import static com.app.accelerium.Servicio.escribir;
import static com.app.accelerium.Servicio.esperar;
import static com.app.accelerium.Servicio.esperarToast;
import static com.app.accelerium.Servicio.texto;
import static com.app.accelerium.Servicio.tocar;
import static com.app.accelerium.Servicio.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mi cuenta y Acerca de. */
@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

  private static CuentaActivity cuenta() {
    CuentaActivity cuenta = abrir(CuentaActivity.class, new Intent());
    esperar(() -> !texto(cuenta, R.id.txtEmailUsuario).isEmpty());
    return cuenta;
  }

  @Test
  public void laCuentaSeCargaGuardaYRecarga() {
    entrar("reclutador", "Reclutador1");
    CuentaActivity cuenta = cuenta();
    assertEquals("Carlos", texto(cuenta, R.id.txtnombreusuario));
    assertEquals("carlos.mendez@ejemplo.mx", texto(cuenta, R.id.txtEmailUsuario));

    escribir(cuenta, R.id.txtespecialidadusuario, "Investigación clínica");
    tocar(cuenta, R.id.btnGuardarUsuario);
    esperarToast(cuenta, R.string.registro_exitoso);
    assertEquals("Investigación clínica", texto(cuenta(), R.id.txtespecialidadusuario));
  }

  @Test
  public void laCuentaPideCorreoYContrasena() {
    entrar("reclutador", "Reclutador1");
    CuentaActivity cuenta = cuenta();
    escribir(cuenta, R.id.txtEmailUsuario, "");
    escribir(cuenta, R.id.txtpasswordusuario, "");
    tocar(cuenta, R.id.btnGuardarUsuario);
    String requerido = cuenta.getString(R.string.error_field_required);
    assertEquals(requerido, ((TextView) cuenta.findViewById(R.id.txtEmailUsuario)).getError().toString());
    assertEquals(requerido, ((TextView) cuenta.findViewById(R.id.txtpasswordusuario)).getError().toString());
    assertNull(toast());
  }

  @Test
  public void acercaDeMuestraAlReclutadorYLlamaSoloConPermiso() {
    entrar("dra.lopez", "Referidor1");
    AcercaAcceleriumActivity acerca = abrir(AcercaAcceleriumActivity.class, new Intent());
    esperar(() -> !texto(acerca, R.id.txtQuienesSomos).isEmpty() && !texto(acerca, R.id.txtnombreCordinado).isEmpty());
    assertEquals("Carlos Méndez", texto(acerca, R.id.txtnombreCordinado));

    tocar(acerca, R.id.btnLLamarCel);
    assertEquals(acerca.getString(R.string.permisos_llamada), toast());
    assertNull(shadowOf(acerca).getNextStartedActivity());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    tocar(acerca, R.id.btnLLamarCel);
    Intent llamada = shadowOf(acerca).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, llamada.getAction());
    assertEquals("tel:5552000003", llamada.getDataString());
    tocar(acerca, R.id.btnLLammarTel);
    assertEquals("tel:5552000004", shadowOf(acerca).getNextStartedActivity().getDataString());
  }
}
