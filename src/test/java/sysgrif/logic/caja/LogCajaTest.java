/*
 * Database tests for LogCaja.LiquidarTurno. Each test inserts a fresh shift with
 * frmListArqueoCajaTest.turno, liquidates it with amounts built by fila, and reads the stored row
 * back through sql. One case checks the written values and estado true. The other checks that an
 * oversized amount comes back as an error message and leaves estado false.
 */
package sysgrif.logic.caja;

import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.caja.frmListArqueoCajaTest.sql;
import static vista.gui.caja.frmListArqueoCajaTest.turno;

import java.math.BigDecimal;
import org.junit.jupiter.api.Test;
import sysgrif.ident.caja.IdCaja;
import util.Gutil;

public class LogCajaTest {

    /** Llena IdCaja como LiquidarTurno de la pantalla, desde los textos de la fila. */
    static IdCaja fila(long id, String recibido, String diferencia) {
        Gutil format = new Gutil();
        IdCaja IdC = new IdCaja();
        IdC.setLiquidacionId(id);
        IdC.setImp_deposito(new BigDecimal("100.00"));
        IdC.setImp_tarjeta(new BigDecimal("1000.25"));
        IdC.setImp_notaabono(new BigDecimal("0.00"));
        IdC.setImp_efectivo(new BigDecimal("300.75"));
        IdC.setImp_egreso(new BigDecimal("66.50"));
        // Comma-formatted text, as the grid shows it, is stripped before BigDecimal parses it, so
        // "1,234.50" becomes 1234.50.
        IdC.setImp_saldo_final(new BigDecimal(format.QuitarFormatNumer("1,234.50")));
        IdC.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(recibido)));
        IdC.setImp_diferencia(new BigDecimal(format.QuitarFormatNumer(diferencia)));
        return IdC;
    }

    @Test
    void liquidaElTurno() throws Exception {
        // These shifts fall in the year after the one frmListArqueoCajaTest lists, so they don't
        // change its row counts.
        long id = turno("2032-01-15", "55555555", "100.00 1000.25 300.75 5.00 66.50");
        assertArrayEquals(new Object[]{"Ok"}, new LogCaja(new Gutil().paramsDatabase()).LiquidarTurno(fila(id, "1,300.00", "65.50")));
        // concat_ws joins the stored columns with '|', and PostgreSQL prints a true boolean as t,
        // so one string checks all nine columns at once.
        assertEquals("100.00|1000.25|0.00|300.75|66.50|1234.50|1300.00|65.50|t", sql("select concat_ws('|', imp_deposito, imp_tarjeta,"
                + " imp_notaabono, imp_efectivo, imp_egreso, imp_saldo_final, imp_recibido, imp_diferencia, estado) from liquidacion"
                + " where liquidacion_id = ?", id));
    }

    @Test
    void devuelveElErrorDeLaBase() throws Exception {
        long id = turno("2032-01-16", "66666666", "0 0 0 0 0");
        // The test expects the database to reject this received amount, so the update fails and
        // LiquidarTurno returns the driver's message rather than "Ok".
        Object[] obj = new LogCaja(new Gutil().paramsDatabase()).LiquidarTurno(fila(id, "99,999,999,999.00", "0"));
        assertNotEquals("Ok", obj[0]);
        assertFalse(Gutil.isBlank((String) obj[0]));
        assertEquals(false, sql("select estado from liquidacion where liquidacion_id = ?", id));
    }
}
