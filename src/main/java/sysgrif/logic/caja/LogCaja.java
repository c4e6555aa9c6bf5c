/*
 * Data access for cash shifts. Each public method opens a fresh connection through the shared
 * DataSet, runs one statement built from an IdCaja, and closes the connection before returning.
 * The two view queries hand back results already copied into memory. LiquidarTurno writes the
 * amounts and reports its outcome in a one-element array instead of throwing.
 */
package sysgrif.logic.caja;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import sysgrif.ident.caja.IdCaja;

public class LogCaja {

    private final DataSet con = new DataSet();

    /** @param params usuario, password, url y driver, como los da Gutil.paramsDatabase() */
    public LogCaja(String[] params) {
        // Positions are fixed: 0 is the user, 1 the password, 2 the URL and 3 the driver class, so
        // an array with fewer than four entries throws here.
        con.setDatos(params[0], params[1], params[2], params[3]);
    }

    private Connection conectar() throws SQLException {
        // Each call opens a new connection, which replaces the one the DataSet held before.
        con.Conectarse();
        return con.getConecion();
    }

    public ListTableModel V_LIQUIDACIONES_DIARIAS(IdCaja IdC) throws SQLException {
        try (Connection cn = conectar();
                ResultSet rs = cn.createStatement().executeQuery("select * from v_liquidaciones_diarias " + IdC.getCondicion())) {
            // ListTableModel reads all rows in its constructor, so the returned model outlives the
            // connection closed at the end of this block.
            return new ListTableModel(rs);
        }
    }

    public Object[] LiquidarTurno(IdCaja IdC) {
        try (Connection cn = conectar();
                PreparedStatement ps = cn.prepareStatement("update liquidacion set imp_deposito=?, imp_tarjeta=?, imp_notaabono=?,"
                        + " imp_efectivo=?, imp_egreso=?, imp_saldo_final=?, imp_recibido=?, imp_diferencia=?, estado=true"
                        + " where liquidacion_id=?")) {
            // Parameters follow the placeholders in order: 1 to 8 are the amounts and 9 is the id
            // in the where clause. Because estado is set in the same statement, a rejected amount
            // leaves estado unchanged.
            ps.setBigDecimal(1, IdC.getImp_deposito());
            ps.setBigDecimal(2, IdC.getImp_tarjeta());
            ps.setBigDecimal(3, IdC.getImp_notaabono());
            ps.setBigDecimal(4, IdC.getImp_efectivo());
            ps.setBigDecimal(5, IdC.getImp_egreso());
            ps.setBigDecimal(6, IdC.getImp_saldo_final());
            ps.setBigDecimal(7, IdC.getImp_recibido());
            ps.setBigDecimal(8, IdC.getImp_diferencia());
            ps.setLong(9, IdC.getLiquidacionId());
            ps.executeUpdate();
            return new Object[]{"Ok"};
        } catch (SQLException ex) {
            // Failures come back as the driver's message in slot 0, so callers tell success from
            // error by comparing that slot with "Ok".
            return new Object[]{ex.getMessage()};
        }
    }

    /** Las ventas del turno, ya leidas: el ResultSet no depende de la conexion, que se cierra. */
    public ResultSet v_liquidacion_ventas_contado_r(IdCaja IdC) throws SQLException {
        try (Connection cn = conectar();
                ResultSet rs = cn.createStatement().executeQuery("select * from v_liquidacion_ventas_contado_r " + IdC.getCondicion())) {
            CachedRowSet filas = RowSetProvider.newFactory().createCachedRowSet();
            filas.populate(rs);
            return filas;
        }
    }
}
