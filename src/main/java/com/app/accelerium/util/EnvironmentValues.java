package com.app.accelerium.util;

public class EnvironmentValues {
  public static final String URL_SERVER = "http://172.16.23.222/ACCELERIUM/servicio/";
}
