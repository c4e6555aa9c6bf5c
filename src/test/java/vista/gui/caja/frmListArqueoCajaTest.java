/*
 * GUI and database tests for frmListArqueoCaja. datos first clears shifts from the tested year on
 * and inserts four shifts. Each test then opens the screen through frmPrincipal and reaches its
 * private fields by reflection. sql and turno are shared helpers, also used by LogCajaTest, that
 * run one statement on a fresh connection. listar waits for the grid to reach an expected row
 * count, since rows may arrive after Listar returns.
 */
package vista.gui.caja;

import static org.junit.jupiter.api.Assertions.*;

import com.toedter.calendar.JDateChooser;
import database.Conexion;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import util.Gutil;
import vista.gui.frmPrincipal;

/** Usa la base de Conexion, hecha con sql/caja.sql, y una pantalla; sus turnos son de 2031. */
public class frmListArqueoCajaTest {

    /**
     * Ids of the first shift of the first test day and of the lone shift ten days later, used to
     * find grid rows and to attach sales.
     */
    static long dia1, dia2;

    public static Object sql(String sql, Object... valores) throws SQLException {
        try (Connection cn = DriverManager.getConnection(Conexion.URL, Conexion.USUARIO, Conexion.PASWORD);
                PreparedStatement ps = cn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // execute returns true only when the statement yields a result set. Deletes and plain
            // inserts therefore return null, while a query or an insert with returning gives the
            // first column of its first row.
            ResultSet rs = ps.execute() ? ps.getResultSet() : null;
            return rs != null && rs.next() ? rs.getObject(1) : null;
        }
    }

    /** importes: deposito, tarjeta, efectivo, notaabono, egreso */
    public static long turno(String fecha, String dni, String importes) throws SQLException {
        // The importes text is split on spaces into a numeric array, and the columns take its
        // slots in order. "100.00 1000.25 300.75 5.00 66.50" stores deposito 100.00, tarjeta
        // 1000.25, efectivo 300.75, notaabono 5.00 and egreso 66.50. The returning clause makes
        // the new id the value sql reads back.
        return ((Number) sql("insert into liquidacion (fecha_liquidacion, dni, colaborador, imp_deposito, imp_tarjeta, imp_efectivo,"
                + " imp_notaabono, imp_egreso) select ?::date, ?, 'Colaborador ' || ?, i[1], i[2], i[3], i[4], i[5]"
                + " from (select string_to_array(?, ' ')::numeric[] i) x returning liquidacion_id", fecha, dni, dni, importes)).longValue();
    }

    @BeforeAll
    static void datos() throws SQLException {
        // Clearing everything from that year on lets reruns start from the same rows, including
        // shifts left by LogCajaTest.
        sql("delete from venta where liquidacion_id in (select liquidacion_id from liquidacion where fecha_liquidacion >= '2031-01-01')");
        sql("delete from liquidacion where fecha_liquidacion >= '2031-01-01'");
        // on conflict do nothing keeps reruns from failing once the years exist; the combo test
        // expects both years.
        sql("insert into proceso_contable values (2031), (2032) on conflict do nothing");
        // Two shifts share one day, a third falls later that month and the fourth in the next
        // month. A day query finds 2 rows and the month query finds 3.
        dia1 = turno("2031-03-10", "11111111", "100.00 1000.25 300.75 5.00 66.50");
        turno("2031-03-10", "22222222", "0 10.10 20.20 0 0");
        dia2 = turno("2031-03-20", "33333333", "0 1 1 0 0");
        turno("2031-04-05", "44444444", "0 1 1 0 0");
    }

    static Object campo(frmListArqueoCaja frm, String nombre) throws Exception {
        // The screen's private components are looked up by field name, so renaming a field there
        // breaks these tests.
        Field f = frmListArqueoCaja.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(frm);
    }

    static frmListArqueoCaja abrir() {
        // frmPrincipal adds exactly one internal frame, so index 0 is the screen under test.
        return (frmListArqueoCaja) ((JDesktopPane) new frmPrincipal().getContentPane()).getAllFrames()[0];
    }

    static JTable listar(frmListArqueoCaja frm, int filas) throws Exception {
        frm.Listar();
        JTable tabla = (JTable) campo(frm, "tblGrid");
        // A one-element array lets the lambda pass the row count back out.
        int[] n = {-1};
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, reading the count on the
        // event thread. The assert below fails if the count never matched.
        for (int i = 0; i < 100 && n[0] != filas; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> n[0] = tabla.getRowCount());
        }
        assertEquals(filas, n[0]);
        return tabla;
    }

    static JTable listarDia(frmListArqueoCaja frm, String fecha, int filas) throws Exception {
        ((JDateChooser) campo(frm, "txtFecha")).setDate(java.sql.Date.valueOf(fecha));
        return listar(frm, filas);
    }

    static int fila(JTable tabla) {
        // The two rows of the same day may come in either order. Column 1 holds the id as an int,
        // so the row whose id equals dia1 is picked.
        return tabla.getValueAt(0, 1).equals((int) dia1) ? 0 : 1;
    }

    static List<String> anios(frmListArqueoCaja frm) throws Exception {
        JComboBox<?> anio = (JComboBox<?>) campo(frm, "cmbAnio");
        List<String> anios = new ArrayList<>();
        for (int i = 0; i < anio.getItemCount(); i++) {
            anios.add(anio.getItemAt(i).toString());
        }
        return anios;
    }

    @Test
    void abreConLosCombosLlenos() throws Exception {
        frmListArqueoCaja frm = abrir();
        JComboBox<?> mes = (JComboBox<?>) campo(frm, "cmbMes");
        assertEquals(12, mes.getItemCount());
        assertEquals("Enero", mes.getItemAt(0).toString());
        assertEquals("Diciembre", mes.getItemAt(11).toString());
        // containsAll is used because the table may hold years other than the two inserted; the
        // list itself is the failure message.
        assertTrue(anios(frm).containsAll(List.of("2031", "2032")), anios(frm).toString());
    }

    @Test
    void consultaPorFecha() throws Exception {
        frmListArqueoCaja frm = abrir();
        JTable tabla = listarDia(frm, "2031-03-10", 2);
        // Expected cells of the dia1 row, in grid order: the id as int, the date as java.sql.Date,
        // amounts as BigDecimal, column 9 as formatted text, 0.00 in columns 10 and 11, and estado
        // false last.
        Object[] esperado = {"", (int) dia1, java.sql.Date.valueOf("2031-03-10"), "11111111", "Colaborador 11111111",
            new BigDecimal("100.00"), new BigDecimal("1000.25"), new BigDecimal("300.75"), new BigDecimal("66.50"),
            "1,234.50", new BigDecimal("0.00"), new BigDecimal("0.00"), "", false};
        for (int c = 0; c < esperado.length; c++) {
            assertEquals(esperado[c], tabla.getValueAt(fila(tabla), c), "columna " + c);
        }
        // A day with no shifts must empty the grid rather than keep the previous rows.
        listarDia(frm, "2031-03-11", 0);
    }

    @Test
    void consultaPorPeriodo() throws Exception {
        frmListArqueoCaja frm = abrir();
        ((JRadioButton) campo(frm, "rdbPeriodo")).setSelected(true);
        ((JComboBox<?>) campo(frm, "cmbAnio")).setSelectedIndex(anios(frm).indexOf("2031"));
        ((JComboBox<?>) campo(frm, "cmbMes")).setSelectedIndex(2);
        // Month index 2 is Marzo, month 3, so the period lists the three shifts of that month and
        // leaves out the next month's shift.
        listar(frm, 3);
    }

    @Test
    void recibidoFijaLaDiferencia() throws Exception {
        JTable tabla = listarDia(abrir(), "2031-03-10", 2);
        int fila = fila(tabla);
        // The edits run on the event thread, as a user's typing would.
        SwingUtilities.invokeAndWait(() -> {
            tabla.setRowSelectionInterval(fila, fila);
            // Entering 1,300.00 as received gives a difference of 65.50, that is 1300.00 minus the
            // row's 1,234.50. Clearing the cell gives -1,234.50, so empty text counts as zero.
            tabla.setValueAt("1,300.00", fila, 10);
            assertEquals("65.50", tabla.getValueAt(fila, 11));
            tabla.setValueAt("", fila, 10);
            assertEquals("-1,234.50", tabla.getValueAt(fila, 11));
        });
    }

    @Test
    void reimprimeLasVentasDelTurno() throws Exception {
        // Three sales for the dia2 shift, inserted in a different order from the one the report is
        // expected to print.
        sql("insert into venta (liquidacion_id, formapago, comprobante, serie, numero, importe) values (?, 'TARJETA', 'BOLETA', 'B001', 7, 50),"
                + " (?, 'EFECTIVO', 'FACTURA', 'F001', 9, 1200.50), (?, 'EFECTIVO', 'BOLETA', 'B001', 8, 10.25)", dia2, dia2, dia2);
        frmListArqueoCaja frm = abrir();
        // ValidaImprecion is private, so it is called by reflection with the shift id as text.
        Method imprimir = frmListArqueoCaja.class.getDeclaredMethod("ValidaImprecion", String.class);
        imprimir.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> imprimir.invoke(frm, String.valueOf(dia2))));
        StringBuilder texto = new StringBuilder();
        // Joins every text element of the filled report, each followed by '|', so the regex can
        // match the header and the sale lines in sequence.
        for (JRPrintPage pagina : ((JasperPrint) campo(frm, "jasperPrint")).getPages()) {
            for (JRPrintElement e : pagina.getElements()) {
                texto.append(e instanceof JRPrintText ? ((JRPrintText) e).getFullText() + "|" : "");
            }
        }
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        Gutil g = new Gutil();
        // Expects the company name, RUC and user header, then the sales with two-decimal amounts.
        // After them comes 1,260.75, which is 50 + 1200.50 + 10.25.
        assertTrue(texto.toString().matches(g.getEmpresa() + "\\|RUC: " + g.getRuc() + "\\|Usuario: " + Conexion.USUARIO + "\\|.*"
                + "EFECTIVO\\|BOLETA\\|B001\\|8\\|10.25\\|EFECTIVO\\|FACTURA\\|F001\\|9\\|1,200.50\\|TARJETA\\|BOLETA\\|B001\\|7\\|50.00\\|"
                + ".*1,260.75.*"), texto.toString());
    }
}
