package com.app.accelerium;

import static com.app.accelerium.Servicio.abrir;
import static com.app.accelerium.Servicio.entrar;
import static com.app.accelerium.Servicio.escribir;
import static com.app.accelerium.Servicio.esperar;
import static com.app.accelerium.Servicio.texto;
import static com.app.accelerium.Servicio.tocar;
import static com.app.accelerium.Servicio.toast;
import static com.app.accelerium.Servicio.visible;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Estudios, sinopsis, alta de paciente con su archivo y sus criterios. */
@RunWith(RobolectricTestRunner.class)
public class EstudiosTest {

  @Before
  public void sesion() {
    entrar("dr.garcia", "Referidor2");
  }

  private static Intent estudio(int idEstudio) {
    return new Intent().putExtra("idEstudio", idEstudio);
  }

  @Test
  public void losEstudiosSeListanBuscanYAbrenSuSinopsis() {
    MenuReferidorActivity menu = abrir(MenuReferidorActivity.class, new Intent());
    ListView lista = menu.findViewById(R.id.lstEstudios);
    esperar(() -> lista.getAdapter() != null);
    assertEquals(3, lista.getAdapter().getCount());

    EditText buscar = menu.findViewById(R.id.txtsearchEstudio);
    buscar.setText("diabetes");
    buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    esperar(() -> lista.getAdapter().getCount() == 1);
    lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
    Intent sinopsis = shadowOf(menu).getNextStartedActivity();
    assertEquals(StudySynopsisActivity.class.getName(), sinopsis.getComponent().getClassName());
    assertEquals(2, sinopsis.getIntExtra("idEstudio", 0));
  }

  @Test
  public void laSinopsisMuestraElEstudioSusCriteriosYLlevaAAgregarPaciente() {
    StudySynopsisActivity sinopsis = abrir(StudySynopsisActivity.class, estudio(1));
    ListView criterios = sinopsis.findViewById(R.id.listVCriterio);
    esperar(() -> criterios.getAdapter() != null && !texto(sinopsis, R.id.lblNombreEstudio).isEmpty());
    assertEquals("HTA-301 Hipertensión resistente", texto(sinopsis, R.id.lblNombreEstudio));
    assertTrue(texto(sinopsis, R.id.lblSipnosisEstudio).startsWith("Estudio fase III"));
    TextView renglon = criterios.getAdapter().getView(2, null, criterios).findViewById(R.id.criterioEstudio);
    assertEquals("Embarazo o lactancia", renglon.getText().toString());

    tocar(sinopsis, R.id.btnagregarPaciente);
    Intent agregar = shadowOf(sinopsis).getNextStartedActivity();
    assertEquals(AgregarPacientesActivity.class.getName(), agregar.getComponent().getClassName());
    assertEquals(1, agregar.getIntExtra("idEstudio", 0));
  }

  private static AgregarPacientesActivity formulario() {
    AgregarPacientesActivity alta = abrir(AgregarPacientesActivity.class, estudio(3));
    Spinner tipos = alta.findViewById(R.id.cmbTipoTelefono);
    esperar(() -> tipos.getAdapter() != null);
    return alta;
  }

  /**
   * Llena el formulario con un teléfono agregado, otro escrito en su renglón y un diagnóstico sin
   * pulsar su "Agregar", lo envía y regresa el Intent de criterios.
   */
  private static Intent crear(AgregarPacientesActivity alta, String nombre) {
    escribir(alta, R.id.txtnombrepaciente, nombre);
    escribir(alta, R.id.txtPaternoPaciente, "Ortiz");
    escribir(alta, R.id.txtEdad, "41");
    escribir(alta, R.id.txtTelefonoPaciente, "5554440000");
    tocar(alta, R.id.btnAgregarMasTeefonos);
    LinearLayout renglones = alta.findViewById(R.id.containerTelefono);
    ((TextView) renglones.getChildAt(0).findViewById(R.id.txtTelefonoPaciente)).setText("5554440001");
    escribir(alta, R.id.txtTituloDiagnosticoPaciente, "Asma");
    escribir(alta, R.id.txtDiagnosticoPaciente, "Desde la infancia");
    tocar(alta, R.id.btnagregarPaciente);
    esperar(alta::isFinishing);
    return shadowOf(alta).getNextStartedActivity();
  }

  @Test
  public void agregarPacienteLoCreaYAbreSusCriterios() throws Exception {
    AgregarPacientesActivity alta = formulario();
    assertEquals("Celular", ((JSONObject) ((Spinner) alta.findViewById(R.id.cmbTipoTelefono))
        .getSelectedItem()).getString("TipoTelefono"));
    Intent criterios = crear(alta, "Elena");
    assertEquals(CriteriosEstudiosActivity.class.getName(), criterios.getComponent().getClassName());
    assertEquals(3, criterios.getIntExtra("idEstudio", 0));

    int id = criterios.getIntExtra("idPaciente", 0);
    PatientDataActivity paciente = abrir(PatientDataActivity.class,
        new Intent().putExtra("intIDPaciente", id));
    ListView telefonos = paciente.findViewById(R.id.listaTelefonos);
    esperar(() -> telefonos.getAdapter() != null && !texto(paciente, R.id.txtnombreEstPaciente).isEmpty());
    assertEquals("Elena Ortiz", texto(paciente, R.id.txtnombreEstPaciente));
    assertEquals(2, telefonos.getAdapter().getCount());

    PatientDiagnosticoDataActivity diagnosticos = abrir(PatientDiagnosticoDataActivity.class,
        new Intent().putExtra("intIDPaciente", id));
    ListView lista = diagnosticos.findViewById(R.id.listaDiagnostico);
    esperar(() -> lista.getAdapter() != null);
    assertEquals(1, lista.getAdapter().getCount());
  }

  @Test
  public void agregarPacienteSinCamposObligatoriosMarcaSusErrores() {
    AgregarPacientesActivity alta = formulario();
    escribir(alta, R.id.txtnombrepaciente, "Elena");
    tocar(alta, R.id.btnagregarPaciente);
    String requerido = alta.getString(R.string.error_field_required);
    for (int campo : new int[] {R.id.txtPaternoPaciente, R.id.txtEdad, R.id.txtTelefonoPaciente}) {
      assertEquals(requerido, ((TextView) alta.findViewById(campo)).getError().toString());
    }
    assertNull(((TextView) alta.findViewById(R.id.txtnombrepaciente)).getError());
    assertFalse(alta.isFinishing());
  }

  /** Elige el archivo como lo regresa el selector. */
  private static File adjuntar(Activity alta, byte[] contenido) throws Exception {
    File archivo = File.createTempFile("estudio", ".pdf");
    Files.write(archivo.toPath(), contenido);
    tocar(alta, R.id.add_attachment);
    shadowOf(alta).receiveResult(shadowOf(alta).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(archivo)));
    return archivo;
  }

  @Test
  public void elArchivoAdjuntoSeSubeComoComentarioDelPacienteNuevo() throws Exception {
    AgregarPacientesActivity alta = formulario();
    byte[] contenido = {'%', 'P', 'D', 'F', 0, (byte) 0xff, '\r', '\n', 7};
    File archivo = adjuntar(alta, contenido);
    assertTrue(visible(alta.findViewById(R.id.attachment)));
    assertEquals(archivo.getPath(), texto(alta, R.id.attachment_path));
    assertFalse(visible(alta.findViewById(R.id.add_attachment)));

    int id = crear(alta, "Pablo").getIntExtra("idPaciente", 0);
    // La pantalla se cierra cuando el archivo ya subió, sin dejar su diálogo abierto
    assertEquals(alta.getString(R.string.comment_added), toast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertArrayEquals(contenido, Servicio.STUB.archivo(id, archivo.getName()));
  }

  @Test
  public void unArchivoQuitadoNoSeSube() throws Exception {
    AgregarPacientesActivity alta = formulario();
    File archivo = adjuntar(alta, new byte[] {1, 2, 3});
    alta.onContextItemSelected(new RoboMenuItem(R.id.remove_attachment));
    assertFalse(visible(alta.findViewById(R.id.attachment)));
    assertTrue(visible(alta.findViewById(R.id.add_attachment)));

    int id = crear(alta, "Irma").getIntExtra("idPaciente", 0);
    esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(alta.getString(R.string.crearpaciente), toast());
    assertNull(Servicio.STUB.archivo(id, archivo.getName()));
  }

  @Test
  public void losCriteriosElegidosSeGuardanYNingunoSeRechaza() {
    Intent intent = estudio(3).putExtra("idPaciente", 3);
    CriteriosEstudiosActivity criterios = abrir(CriteriosEstudiosActivity.class, intent);
    LinearLayout switches = criterios.findViewById(R.id.lnlSwitch);
    esperar(() -> switches.getChildCount() == 4);

    tocar(criterios, R.id.btnAgregarPacienteCriterio);
    assertEquals(criterios.getString(R.string.lblSelecioneCriterio), toast());
    assertFalse(criterios.isFinishing());

    ((Switch) criterios.findViewById(8)).setChecked(true);
    tocar(criterios, R.id.btnAgregarPacienteCriterio);
    esperar(criterios::isFinishing);
    assertEquals(criterios.getString(R.string.lblGuardarCriterio), toast());

    PatientCriteriosDataActivity guardados = abrir(PatientCriteriosDataActivity.class, new Intent()
        .putExtra("intIDPaciente", 3));
    ListView lista = guardados.findViewById(R.id.listaCriterio);
    esperar(() -> lista.getAdapter() != null);
    assertEquals(1, lista.getAdapter().getCount());
    TextView nombre = lista.getAdapter().getView(0, null, lista).findViewById(R.id.stxtnomcriterio);
    assertEquals("Fumador activo", nombre.getText().toString());
  }

  @Test
  public void guardarAntesDeQueLleguenLosCriteriosPideElegirUno() {
    Servicio.sinRed();
    CriteriosEstudiosActivity criterios = abrir(CriteriosEstudiosActivity.class, estudio(3).putExtra("idPaciente", 3));
    tocar(criterios, R.id.btnAgregarPacienteCriterio);
    assertEquals(criterios.getString(R.string.lblSelecioneCriterio), toast());
    assertFalse(criterios.isFinishing());
  }
}
