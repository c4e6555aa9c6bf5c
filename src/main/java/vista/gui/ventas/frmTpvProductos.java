package vista.gui.ventas;

/** Solo se usa su nombre (nombre del logger). */
public class frmTpvProductos {
}
