/*
 * Fills a combo model with the accounting years, connecting through DataSet with the Conexion
 * settings and adding one item per row in ascending year order.
 */
package Contabilidad;

import Components.ComboBox.ComboBoxModel;
import database.Conexion;
import database.DataSet;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LProceso__Contable {

    /** Los años contables de la tabla proceso_contable; el item es el año. */
    public static ComboBoxModel cboProceso() {
        ComboBoxModel modelo = new ComboBoxModel();
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        try {
            con.Conectarse();
            try (Connection cn = con.getConecion();
                    ResultSet rs = cn.createStatement().executeQuery("select anio from proceso_contable order by anio")) {
                while (rs.next()) {
                    // The year column supplies both the shown text and the integer value, so a row
                    // holding 2031 shows "2031" and carries 2031.
                    modelo.addItem(rs.getString("anio"), rs.getInt("anio"));
                }
            }
        } catch (SQLException ex) {
            // On a connection or query error the exception is logged and the model is still
            // returned, holding whatever rows were read before the failure, possibly none.
            Logger.getLogger(LProceso__Contable.class.getName()).log(Level.SEVERE, null, ex);
        }
        return modelo;
    }
}
