package com.app.accelerium;

import static com.app.accelerium.Servicio.abrir;
import static com.app.accelerium.Servicio.esperar;
import static com.app.accelerium.Servicio.esperarToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.app.accelerium.dao.AcceleriumDao;
import com.app.accelerium.dao.PacienteDao;
import com.app.accelerium.util.AcceleriumValues;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lo que todas las pantallas comparten: la descarga de imágenes y los errores del servicio. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

  @Test
  public void getImageEntregaUnBitmapAlListener() throws Exception {
    File png = File.createTempFile("imagen", ".png");
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
    Object[] recibido = new Object[2];
    AcceleriumDao dao = new AcceleriumDao((codigo, resultado) -> {
      recibido[0] = codigo;
      recibido[1] = resultado;
    }, RuntimeEnvironment.getApplication());
    dao.setRequestCode(30);
    dao.getImage(png.toURI().toString());
    esperar(() -> recibido[1] != null);
    assertEquals(30, recibido[0]);
    assertEquals(3, ((Bitmap) recibido[1]).getWidth());
  }

  @Test
  public void sinConexionLaPantallaLoDice() {
    Servicio.sinRed();
    ListaPacientesActivity pacientes = abrir(ListaPacientesActivity.class, new Intent());
    assertEquals(pacientes.getString(R.string.no_connection), Servicio.toast());
  }

  @Test
  public void unaFallaDeLaPeticionSeMuestraYLlegaComoError() throws Exception {
    int cerrado;
    try (ServerSocket puerto = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      cerrado = puerto.getLocalPort();
    }
    Object[] recibido = new Object[1];
    new AcceleriumDao((codigo, resultado) -> recibido[0] = resultado, RuntimeEnvironment.getApplication()) {
      {
        setURL("http://127.0.0.1:" + cerrado + "/ACCELERIUM/servicio/");
        execute();
      }
    };
    esperar(() -> recibido[0] != null);
    assertTrue(new JSONObject((String) recibido[0]).has("error"));
    assertEquals("No se pudo comunicar con el servidor", Servicio.toast());
  }

  @Test
  public void elMensajeDeErrorDelServicioSeMuestra() {
    // Sin sesión guardada el servicio rechaza la consulta con su mensaje
    ListaPacientesActivity pacientes = abrir(ListaPacientesActivity.class, new Intent());
    esperarToast(pacientes, R.string.unexpected_error);
    assertTrue(ShadowToast.showedToast("Sesión no válida"));
  }

  @Test
  public void unaRespuestaQueNoEsJsonEsUnErrorInesperado() {
    ListaPacientesActivity pacientes = abrir(ListaPacientesActivity.class, new Intent());
    esperar(() -> Servicio.toast() != null);
    ShadowToast.reset();
    PacienteDao dao = new PacienteDao(pacientes, pacientes.getApplicationContext());
    dao.setRequestCode(AcceleriumValues.SEARCH_PACIENTES_REQUEST);
    dao.onResponse("<html><body>Internal Server Error</body></html>");
    assertEquals(pacientes.getString(R.string.unexpected_error), Servicio.toast());
  }
}
