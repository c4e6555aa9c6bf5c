package vista.gui.caja;

/** Solo se usa su nombre (nombre del logger). */
public class frmLiquidacionvtacontado {
}
