package com.app.accelerium;

import static com.app.accelerium.Servicio.abrir;
import static com.app.accelerium.Servicio.entrar;
import static com.app.accelerium.Servicio.esperar;
import static com.app.accelerium.Servicio.escribir;
import static com.app.accelerium.Servicio.tocar;
import static com.app.accelerium.Servicio.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inicio, sesión, token de notificaciones y menú principal. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

  private SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("AcceleriumPrefs", Context.MODE_PRIVATE);
  }

  @Test
  public void conSesionGuardadaElInicioVaDirectoAlMenu() {
    entrar("dra.lopez", "Referidor1");
    LoginActivity inicio = abrir(LoginActivity.class, new Intent());
    esperar(inicio::isFinishing);
    assertEquals(MenuReferidorActivity.class.getName(),
        shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void unaSesionCaducadaSeBorraYQuedaElFormulario() {
    prefs().edit().putString("session", "caducada").apply();
    LoginActivity inicio = abrir(LoginActivity.class, new Intent());
    esperar(() -> !prefs().contains("session"));
    assertFalse(inicio.isFinishing());
    assertNull(shadowOf(inicio).getNextStartedActivity());
  }

  @Test
  public void elLoginGuardaLaSesionYAbreElMenuDelPerfil() {
    Intent menu = entrar("dra.lopez", "Referidor1");
    assertEquals(MenuReferidorActivity.class.getName(), menu.getComponent().getClassName());
    assertFalse(prefs().getString("session", "").isEmpty());
    assertEquals("referidor", prefs().getString("perfil", ""));
  }

  @Test
  public void unaContrasenaEquivocadaMuestraElMensajeDelServicio() {
    LoginActivity login = abrir(LoginActivity.class, new Intent());
    escribir(login, R.id.txtUsuario, "dra.lopez");
    escribir(login, R.id.txtPassword, "otra");
    tocar(login, R.id.btnEntrar);
    esperar(() -> toast() != null);
    assertEquals("Usuario o contraseña incorrectos", toast());
    assertFalse(login.isFinishing());
    assertFalse(prefs().contains("session"));
  }

  @Test
  public void losCamposVaciosDelLoginMarcanSuError() {
    LoginActivity login = abrir(LoginActivity.class, new Intent());
    escribir(login, R.id.txtUsuario, "dra.lopez");
    tocar(login, R.id.btnEntrar);
    String requerido = login.getString(R.string.error_field_required);
    assertEquals(requerido, ((TextView) login.findViewById(R.id.txtPassword)).getError().toString());
    assertNull(((TextView) login.findViewById(R.id.txtUsuario)).getError());
    assertTrue(ShadowToast.shownToastCount() == 0 && !login.isFinishing());
  }

  @Test
  public void elServicioDeNotificacionesGuardaElToken() {
    Robolectric.buildService(AcceleriumFirebaseInstanceIDService.class,
        new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    assertFalse(prefs().getString("regId", "").isEmpty());
  }

  @Test
  public void elMenuAbreCadaPantallaYCerrarSesionVuelveAlInicio() {
    entrar("dra.lopez", "Referidor1");
    MenuReferidorActivity menu = abrir(MenuReferidorActivity.class, new Intent());
    int[] opciones = {R.id.menu_estudios, R.id.menu_pacientes, R.id.menu_pagos, R.id.menu_cuenta,
        R.id.menu_acerca};
    Class<?>[] pantallas = {MenuReferidorActivity.class, ListaPacientesActivity.class,
        ListaPagosActivity.class, CuentaActivity.class, AcercaAcceleriumActivity.class};
    for (int i = 0; i < opciones.length; i++) {
      shadowOf(menu).clickMenuItem(opciones[i]);
      assertEquals(pantallas[i].getName(),
          shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    shadowOf(menu).clickMenuItem(R.id.menu_cerrar_sesion);
    esperar(menu::isFinishing);
    Intent inicio = shadowOf(menu).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), inicio.getComponent().getClassName());
    assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertFalse(prefs().contains("session"));
  }

  @Test
  public void elReclutadorEntraASuMenu() {
    Intent menu = entrar("reclutador", "Reclutador1");
    assertEquals(MenuReclutadorActivity.class.getName(), menu.getComponent().getClassName());
    MenuReclutadorActivity reclutador = abrir(MenuReclutadorActivity.class, menu);
    shadowOf(reclutador).clickMenuItem(R.id.menu_pacientes);
    assertEquals(ListaPacientesActivity.class.getName(),
        shadowOf(reclutador).getNextStartedActivity().getComponent().getClassName());
  }
}
