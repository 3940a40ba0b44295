/*
 * Holds app-wide constants: a preferences file name, a log tag, integer request and result codes,
 * and two string keys.
 */
package com.app.accelerium.util;

public class AcceleriumValues {
  public static final String PREFERENCES_FILE = "AcceleriumPrefs";
  public static final String TAG = "Accelerium";

  /**
   * Codes are compared by value only, so LOGIN_OK and LOGIN_REQUEST, both 1, cannot be told apart.
   * Every other request code from 2 to 26 has its own value.
   */
  public static final int OK_RESULT = 0;
  public static final int LOGIN_REQUEST = 1;
  public static final int LOGIN_OK = 1;
  public static final int LIST_PLATFORMS_REQUEST = 2;
  public static final int LIST_SERVICES_REQUEST = 3;
  public static final int GET_CRITERIOS_PACIENTE_REQUEST = 4;
  public static final int GET_DIAGNOSTICO_PACIENTE_REQUEST = 5;
  public static final int GET_PACIENTE_TELEFONO_REQUEST = 6;
  public static final int GET_COMMENTARIOS_PACIENTE_REQUEST = 7;
  public static final int ADD_COMMENT_REQUEST = 8;
  public static final int SEARCH_ESTUDIOS_REQUEST = 9;
  public static final int GET_ESTUDIOS_REQUEST = 10;
  public static final int GET_CRITERIOS_ESTUDIO_REQUEST = 11;
  public static final int SEARCH_PACIENTES_REQUEST = 12;
  public static final int ADD_PACIENTE = 13;
  public static final int GET_CUENTA_USUARIO_REQUEST = 14;
  public static final int ACTUALIZAR_CUENTA_USUARIO_REQUEST = 15;
  public static final int GET_DATOS_RECLUTADOR_REQUEST = 16;
  public static final int LIST_DIAGNOSTICO = 17;
  public static final int LOGOUT_REQUEST = 18;
  public static final int GET_ACERCA_ACCELERIUM_REQUEST = 19;
  public static final int GET_DATOS_PACIENTE_REQUEST = 20;
  public static final int LISTA_TELEFONOS = 21;
  public static final int VALIDATE_SESSION = 22;
  public static final int ADD_CRITERIO_PACIENTE = 23;
  public static final int CHOOSE_FILE_REQUEST = 24;
  public static final int CHOOSE_FILE_REQUEST_REQUIRED = 25;
  public static final int LISTA_TELEFONOS_MAS = 26;

  /**
   * These two are string keys, not numeric codes. Every writer and reader of a flag has to use the
   * same spelling, so it is read from these constants.
   */
  public static final String REGISTRATION_COMPLETE = "registrationComplete";
  public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
