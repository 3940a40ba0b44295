package com.app.accelerium.util;

public class EnvironmentValues {
  // Se puede cambiar con -Daccelerium.server=... (pruebas y corridas locales)
  public static final String URL_SERVER = System.getProperty("accelerium.server",
      "http://172.16.23.222/ACCELERIUM/servicio/");
}
