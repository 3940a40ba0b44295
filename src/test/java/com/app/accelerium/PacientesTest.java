/*
 * Robolectric tests for a referrer's patient screens, driven against the HTTP service started in
 * this JVM by Servicio. Each test first logs in through the login screen, then opens a screen with
 * abrir, waits with esperar until its asynchronous loads have filled the views, and checks cells
 * and texts against the seed data. Taps on rows or buttons do not launch the next screen:
 * Robolectric records the Intent, and the test either checks its target class and patient extra or
 * opens that Intent itself with abrir.
 */
package com.app.accelerium;

import static com.app.accelerium.Servicio.abrir;
import static com.app.accelerium.Servicio.entrar;
import static com.app.accelerium.Servicio.esperar;
import static com.app.accelerium.Servicio.texto;
import static com.app.accelerium.Servicio.tocar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pacientes del referidor, sus datos y sus pagos. */
@RunWith(RobolectricTestRunner.class)
public class PacientesTest {

  @Before
  public void sesion() {
    // Calls made without a logged-in session get the service's "Sesión no válida" error, so every
    // test logs in first.
    entrar("dra.lopez", "Referidor1");
  }

  /**
   * The patient id goes in the extra "intIDPaciente", the same key the list screens put on the
   * Intents they start.
   */
  private static Intent paciente(int id) {
    return new Intent().putExtra("intIDPaciente", id);
  }

  /**
   * Builds the row with the adapter's getView and a null convertView instead of reading a child of
   * the ListView, so this works even though the list has never been laid out.
   */
  private static String celda(ListView lista, int renglon, int id) {
    return ((TextView) lista.getAdapter().getView(renglon, null, lista).findViewById(id)).getText().toString();
  }

  /** Espera la lista, busca el texto y toca el único renglón; regresa la pantalla que abre. */
  private static Intent buscarYTocar(Activity pantalla, ListView lista, int busqueda, String texto) {
    // The unfiltered list has two rows for this user; waiting for both makes sure the first load
    // has finished before the search changes it.
    esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
    EditText buscar = pantalla.findViewById(busqueda);
    buscar.setText(texto);
    // Acts as the keyboard's search key would, so the screen's editor-action listener runs the
    // search.
    buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // The service matches the search text against "name surname surname study" without regard to
    // case, so "maría" matches only "María Pérez Luna" and the list drops to one row.
    esperar(() -> lista.getAdapter().getCount() == 1);
    lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
    // Robolectric queues the started Intent instead of opening the screen, and this call takes it
    // off that queue.
    return shadowOf(pantalla).getNextStartedActivity();
  }

  @Test
  public void losPacientesSeListanBuscanYAbren() {
    ListaPacientesActivity pacientes = abrir(ListaPacientesActivity.class, new Intent());
    ListView lista = pacientes.findViewById(R.id.listaPacientes);
    Intent abierto = buscarYTocar(pacientes, lista, R.id.txtbusquedaPacientes, "maría");
    assertEquals("María Pérez Luna", celda(lista, 0, R.id.nombrePaciente));
    assertEquals("Aceptado", celda(lista, 0, R.id.estatuspaciente));
    assertEquals(PatientDataActivity.class.getName(), abierto.getComponent().getClassName());
    // The default of 0 makes the check fail if the extra is missing.
    assertEquals(2, abierto.getIntExtra("intIDPaciente", 0));
  }

  @Test
  public void losPagosSeListanBuscanYAbrenAlPaciente() {
    ListaPagosActivity pagos = abrir(ListaPagosActivity.class, new Intent());
    ListView lista = pagos.findViewById(R.id.listPagos);
    Intent abierto = buscarYTocar(pagos, lista, R.id.txtSearchsPagos, "DM2");
    assertEquals("María Pérez Luna", celda(lista, 0, R.id.nompaciente));
    assertEquals("4", celda(lista, 0, R.id.numPagos));
    assertEquals(PatientDataActivity.class.getName(), abierto.getComponent().getClassName());
    assertEquals(2, abierto.getIntExtra("intIDPaciente", 0));
  }

  @Test
  public void elPacienteMuestraSusDatosYAbreDiagnosticosYCriterios() {
    PatientDataActivity datos = abrir(PatientDataActivity.class, paciente(1));
    ListView telefonos = datos.findViewById(R.id.listaTelefonos);
    LinearLayout comentarios = datos.findViewById(R.id.contenedorComentariosPacientes);
    // The phones, comments and personal data each fill in on their own, so waiting on just one
    // could read the others while they are still empty.
    esperar(() -> telefonos.getAdapter() != null && comentarios.getChildCount() == 1
        && !texto(datos, R.id.txtnombreEstPaciente).isEmpty());
    assertEquals("Jorge Hernández Vega", texto(datos, R.id.txtnombreEstPaciente));
    assertEquals("58", texto(datos, R.id.txtEdadEstPaciente));
    assertEquals("HTA-301 Hipertensión resistente", texto(datos, R.id.txtprotocolo));
    assertEquals("En evaluación", texto(datos, R.id.txtestatuspaciente));
    // Row 1 is the patient's second phone.
    assertEquals("Casa", celda(telefonos, 1, R.id.idtipotelefono));
    assertEquals("5553000011", celda(telefonos, 1, R.id.telefonoPaciente));
    assertEquals("Primera consulta realizada", ((TextView) comentarios.getChildAt(0)).getText().toString());

    tocar(datos, R.id.btnDiagnosticos);
    // The Intent is read straight after each tap, so each tap's Intent is checked before the next
    // one is queued.
    Intent diagnosticos = shadowOf(datos).getNextStartedActivity();
    assertEquals(PatientDiagnosticoDataActivity.class.getName(), diagnosticos.getComponent().getClassName());
    tocar(datos, R.id.btnRequerimientos);
    Intent criterios = shadowOf(datos).getNextStartedActivity();
    assertEquals(PatientCriteriosDataActivity.class.getName(), criterios.getComponent().getClassName());

    // The recorded Intent is opened as it was built, so this screen gets whatever extras the data
    // screen gave it.
    PatientDiagnosticoDataActivity diagnostico = abrir(PatientDiagnosticoDataActivity.class, diagnosticos);
    ListView lista = diagnostico.findViewById(R.id.listaDiagnostico);
    esperar(() -> lista.getAdapter() != null);
    assertEquals("Hipertensión arterial", celda(lista, 0, R.id.txtTituloDiagnostico));
    assertEquals("Desde 2019, tres fármacos", celda(lista, 0, R.id.txtComentarioDiagnostico));

    PatientCriteriosDataActivity criterio = abrir(PatientCriteriosDataActivity.class, criterios);
    ListView cumplidos = criterio.findViewById(R.id.listaCriterio);
    esperar(() -> cumplidos.getAdapter() != null);
    // Patient 1 has two criteria saved in the data.
    assertEquals(2, cumplidos.getAdapter().getCount());
    assertEquals("Inclusión", celda(cumplidos, 0, R.id.stxtTipoCriterios));
  }
}
