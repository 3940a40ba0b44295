/*
 * Stand-in for the app's PHP web service (<server>/ACCELERIUM/servicio/<file>.php/<method>/...),
 * which can't be had here. It answers every path that the DAOs call, with the keys the app reads,
 * from the seed data in stubs/servicio/datos.json; changes live in memory while it runs.
 * Start it with: mvn -q test-compile exec:java@servicio   (127.0.0.1:8080)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioStub {
  private final HttpServer server;
  private final JSONObject datos;
  /** Sesión abierta: id de sesión → {idUsuario, regId}. */
  private final Map<String, JSONObject> sesiones = new HashMap<>();
  /** Archivos subidos con agregarComentario: "idPaciente/nombre" → contenido. */
  private final Map<String, byte[]> archivos = new HashMap<>();

  public ServicioStub(int port, String seed) throws IOException, JSONException {
    datos = new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static void main(String[] args) throws Exception {
    ServicioStub stub = new ServicioStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
        args.length > 1 ? args[1] : "stubs/servicio/datos.json");
    System.out.println("Servicio en " + stub.url());
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/ACCELERIUM/servicio/";
  }

  public synchronized byte[] archivo(int idPaciente, String nombre) {
    return archivos.get(idPaciente + "/" + nombre);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getRawPath();
    int php = path.indexOf(".php/");
    String body;
    int status = 200;
    try {
      if (php < 0) {
        throw new IllegalArgumentException();
      }
      String file = path.substring(path.lastIndexOf('/', php) + 1, php);
      String[] a = path.substring(php + 5).split("/", -1);
      for (int i = 0; i < a.length; i++) {
        a[i] = URLDecoder.decode(a[i], "UTF-8");
      }
      byte[] upload = exchange.getRequestBody().readAllBytes();
      synchronized (this) {
        body = answer(file + "/" + a[0], a, exchange.getRequestHeaders().getFirst("Content-Type"), upload)
            .toString();
      }
    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
      status = 404;
      body = "No encontrado: " + path;
    } catch (JSONException e) {
      status = 500;
      body = "Datos no válidos: " + e.getMessage();
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type",
        (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private JSONObject answer(String call, String[] a, String contentType, byte[] upload) throws JSONException {
    switch (call) {
      case "authServiceLogin/login":
        return login(a[1], a[2].replace("--diag--", "/"), a[3]);
      case "authServiceLogin/cerrarSesion":
        sesiones.values().removeIf(s -> s.optString("regId").equals(a[1]));
        return ok();
      case "authServiceLogin/validaSesion":
        return new JSONObject().put("response", sesiones.containsKey(a[1]) ? 0 : 1);
      case "acercaAcceleriumService/acercaAccelerium":
        return ok().put("acercaAccelerium",
            new JSONObject().put("chrQuienesSomos", datos.getString("acercaAccelerium")));
      case "listadoPacienteService/agregarComentario":
        return agregarComentario(a, contentType, upload);
      default:
        break;
    }
    JSONObject usuario = usuario(a[a.length - 1]);
    if (usuario == null) {
      return error("Sesión no válida");
    }
    switch (call) {
      case "acercaAcceleriumService/acercaDatosReclutador": {
        JSONObject r = buscar(datos.getJSONArray("usuarios"), "IDUsuario", usuario.getInt("idReclutador"));
        return ok().put("datosReclutador", new JSONObject()
            .put("NombreReclutador", r.getString("Nombre") + " " + r.getString("PatUsuario"))
            .put("chrtelefono", r.getString("Telefono"))
            .put("chrtelefono2", r.getString("Telefono2")));
      }
      case "catalogosService/listaDiagnosticos":
        return ok().put("Diagnosticos", datos.getJSONArray("diagnosticos"));
      case "catalogosService/listaTipoTelefono":
        return ok().put("TipoTelefono", datos.getJSONArray("tiposTelefono"));
      case "cuentaUsuarioService/datosCuentaUsuario": {
        JSONObject cuenta = new JSONObject();
        for (String key : new String[] {"IDUsuario", "Nombre", "PatUsuario", "MatUsuario", "Telefono",
            "Telefono2", "Email", "Especialidad", "Password"}) {
          cuenta.put(key, usuario.get(key));
        }
        return ok().put("datoCuentaUsuarios", new JSONArray().put(cuenta));
      }
      case "cuentaUsuarioService/actualizaCuentaUsuario": {
        String[] keys = {"Nombre", "PatUsuario", "MatUsuario", "Telefono", "Telefono2", "Email",
            "Especialidad", "Password"};
        for (int i = 0; i < keys.length; i++) {
          usuario.put(keys[i], a[i + 1].trim());
        }
        return ok();
      }
      case "listaEstudioService/muestraEstudios": {
        JSONArray estudios = new JSONArray();
        JSONArray todos = datos.getJSONArray("estudios");
        for (int i = 0; i < todos.length(); i++) {
          JSONObject e = todos.getJSONObject(i);
          if (coincide(a[1], e.getString("nombreEstudio"))) {
            estudios.put(new JSONObject().put("idEstudio", e.getInt("idEstudio"))
                .put("nombreEstudio", e.getString("nombreEstudio")));
          }
        }
        return ok().put("Estudios", estudios);
      }
      case "listaEstudioService/sinopsis": {
        JSONObject e = estudio(a[1]);
        return e == null ? error("Estudio no encontrado") : ok().put("SinopsisEstudio", new JSONObject()
            .put("NombreEstudio", e.getString("nombreEstudio")).put("SinopsisEstudio", e.getString("sinopsis")));
      }
      case "listaEstudioService/listaRequerimiento": {
        JSONObject e = estudio(a[1]);
        return e == null ? error("Estudio no encontrado") : ok().put("Requerimiento", e.getJSONArray("requerimientos"));
      }
      case "listadoPacienteService/crearPacientes":
        return crearPaciente(usuario, a);
      case "listadoPacienteService/listaPacientes":
      case "listadoPagosService/listaPagos":
        return lista(usuario, a[0], a[1]);
      default:
        break;
    }
    JSONObject p = paciente(usuario, a[1]);
    if (p == null) {
      return error("Paciente no encontrado");
    }
    JSONObject estudio = estudio(p.getString("idEstudio"));
    JSONArray lista = new JSONArray();
    switch (call) {
      case "listadoPacienteService/guardarEstudioRequerimientoPaciente":
        for (String id : a[3].split(",")) {
          if (Integer.parseInt(id.trim()) != 0) {
            lista.put(Integer.parseInt(id.trim()));
          }
        }
        p.put("criterios", lista);
        return ok();
      case "listadoPacienteService/muestraDatosPaciente":
        return ok().put("DatosPaciente", new JSONObject().put("nombre", nombre(p)).put("chrEdad", p.getString("edad")))
            .put("Diagnosticos", new JSONObject().put("chrNomEstudio", estudio.getString("nombreEstudio"))
                .put("chrEstatus", p.getString("estatus")));
      case "listadoPacienteService/obtenerTelefonoPacientes": {
        JSONArray telefonos = p.getJSONArray("telefonos");
        for (int i = 0; i < telefonos.length(); i++) {
          JSONObject t = telefonos.getJSONObject(i);
          JSONObject tipo = buscar(datos.getJSONArray("tiposTelefono"), "IDTipoTelefono", t.getInt("intTipoTelefono"));
          lista.put(new JSONObject().put("TipoTelefono", tipo == null ? "" : tipo.getString("TipoTelefono"))
              .put("Telefono", t.getString("Telefono")));
        }
        return ok().put("Telefono", lista);
      }
      case "listadoPacienteService/obtenercomentariosPaciente": {
        JSONArray comentarios = p.getJSONArray("comentarios");
        for (int i = 0; i < comentarios.length(); i++) {
          lista.put(new JSONObject().put("chrComentarios", comentarios.getString(i)));
        }
        return ok().put("Comentarios", lista);
      }
      case "listadoPacienteService/obtenerRequerimientosPacientes": {
        JSONArray criterios = p.getJSONArray("criterios");
        for (int i = 0; i < criterios.length(); i++) {
          JSONObject r = buscar(estudio.getJSONArray("requerimientos"), "IdRequerimiento", criterios.getInt(i));
          if (r != null) {
            lista.put(new JSONObject().put("chrRequerimientos", r.getString("NombreRequerimiento"))
                .put("chrTipoCriterio", r.getString("TipoCriterio")));
          }
        }
        return ok().put("Criterios", lista);
      }
      case "listadoPacienteService/obtenerDiagnosticoPacientes": {
        JSONArray diagnosticos = p.getJSONArray("diagnosticos");
        for (int i = 0; i < diagnosticos.length(); i++) {
          JSONObject d = diagnosticos.getJSONObject(i);
          lista.put(new JSONObject().put("TituloDiagnostico", d.getString("tituloDiagnostico"))
              .put("Diagnostico", d.optString("comentariosdiagnostico")));
        }
        return ok().put("Diagnostico", lista);
      }
      default:
        throw new IllegalArgumentException(call);
    }
  }

  private JSONObject login(String user, String password, String regId) throws JSONException {
    JSONArray usuarios = datos.getJSONArray("usuarios");
    for (int i = 0; i < usuarios.length(); i++) {
      JSONObject u = usuarios.getJSONObject(i);
      if ((u.getString("usuario").equals(user) || u.getString("Email").equalsIgnoreCase(user))
          && u.getString("Password").equals(password)) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sesiones.put(session, new JSONObject().put("idUsuario", u.getInt("IDUsuario")).put("regId", regId));
        return ok().put("session", session).put("perfil", u.getString("perfil"));
      }
    }
    return error("Usuario o contraseña incorrectos");
  }

  /** agregarComentario/{idPaciente}/{comentario}/{sesión}, por GET o con el archivo en un POST multipart. */
  private JSONObject agregarComentario(String[] a, String contentType, byte[] upload) throws JSONException {
    JSONObject usuario = usuario(a[3]);
    if (usuario == null) {
      return error("Sesión no válida");
    }
    JSONObject p = paciente(usuario, a[1]);
    if (p == null) {
      return error("Paciente no encontrado");
    }
    String comentario = a[2];
    if (contentType != null && contentType.startsWith("multipart/form-data")) {
      // Cada parte va entre "--boundary"; ISO-8859-1 conserva los bytes tal cual
      String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
      for (String parte : new String(upload, StandardCharsets.ISO_8859_1).split(boundary)) {
        int fin = parte.indexOf("\r\n\r\n");
        int nombre = parte.indexOf("filename=\"");
        if (fin < 0 || nombre < 0 || nombre > fin) {
          continue;
        }
        String archivo = parte.substring(nombre + 10, parte.indexOf('"', nombre + 10));
        archivos.put(p.getInt("id") + "/" + archivo,
            parte.substring(fin + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        comentario += archivo;
      }
    }
    p.getJSONArray("comentarios").put(comentario);
    return ok();
  }

  private JSONObject crearPaciente(JSONObject usuario, String[] a) throws JSONException {
    if (estudio(a[7]) == null) {
      return error("Estudio no encontrado");
    }
    JSONArray pacientes = datos.getJSONArray("pacientes");
    int id = 0;
    for (int i = 0; i < pacientes.length(); i++) {
      id = Math.max(id, pacientes.getJSONObject(i).getInt("id"));
    }
    JSONObject p = new JSONObject().put("id", id + 1).put("idUsuario", usuario.getInt("IDUsuario"))
        .put("idEstudio", Integer.parseInt(a[7])).put("nombre", a[1]).put("pat", a[2]).put("mat", a[3])
        .put("edad", a[4]).put("estatus", "Referido").put("pagos", 0)
        .put("telefonos", new JSONArray(a[5])).put("diagnosticos", new JSONArray(a[6]))
        .put("criterios", new JSONArray()).put("comentarios", new JSONArray());
    pacientes.put(p);
    return ok().put("Paciente", id + 1);
  }

  /** listaPacientes y listaPagos: los pacientes del usuario cuyo nombre o estudio contiene el texto. */
  private JSONObject lista(JSONObject usuario, String metodo, String texto) throws JSONException {
    JSONArray pacientes = datos.getJSONArray("pacientes");
    JSONArray lista = new JSONArray();
    for (int i = 0; i < pacientes.length(); i++) {
      JSONObject p = pacientes.getJSONObject(i);
      String estudio = estudio(p.getString("idEstudio")).getString("nombreEstudio");
      if (p.getInt("idUsuario") != usuario.getInt("IDUsuario") || !coincide(texto, nombre(p) + " " + estudio)) {
        continue;
      }
      JSONObject renglon = new JSONObject().put("intIDPaciente", p.getInt("id")).put("chrNomEstudio", estudio);
      if (metodo.equals("listaPagos")) {
        renglon.put("NomPaciente", nombre(p)).put("chrNumeroPagos", String.valueOf(p.getInt("pagos")));
      } else {
        renglon.put("chrNomPaciente", nombre(p)).put("chrEstatus", p.getString("estatus"));
      }
      lista.put(renglon);
    }
    return ok().put(metodo, lista);
  }

  private JSONObject usuario(String session) throws JSONException {
    JSONObject sesion = sesiones.get(session);
    return sesion == null ? null : buscar(datos.getJSONArray("usuarios"), "IDUsuario", sesion.getInt("idUsuario"));
  }

  private JSONObject paciente(JSONObject usuario, String id) throws JSONException {
    JSONObject p = buscar(datos.getJSONArray("pacientes"), "id", Integer.parseInt(id));
    return p != null && p.getInt("idUsuario") == usuario.getInt("IDUsuario") ? p : null;
  }

  private JSONObject estudio(String id) throws JSONException {
    return buscar(datos.getJSONArray("estudios"), "idEstudio", Integer.parseInt(id));
  }

  private static JSONObject buscar(JSONArray lista, String key, int id) throws JSONException {
    for (int i = 0; i < lista.length(); i++) {
      if (lista.getJSONObject(i).getInt(key) == id) {
        return lista.getJSONObject(i);
      }
    }
    return null;
  }

  private static boolean coincide(String texto, String valor) {
    return texto.equals("-") || valor.toLowerCase().contains(texto.toLowerCase());
  }

  private static String nombre(JSONObject p) throws JSONException {
    return (p.getString("nombre") + " " + p.getString("pat") + " " + p.getString("mat")).trim();
  }

  private static JSONObject ok() throws JSONException {
    return new JSONObject().put("response", 0);
  }

  private static JSONObject error(String mensaje) throws JSONException {
    return new JSONObject().put("response", 1).put("error", 1).put("mensaje", mensaje);
  }
}
