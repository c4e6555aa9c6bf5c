/*
 * Holds connection settings and the last opened JDBC connection: setDatos must run before
 * Conectarse, which loads the driver class and opens the connection that getConecion then returns.
 */
package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataSet {

    private String usuario, password, url, driver;
    private Connection conecion;

    public void setDatos(String usuario, String password, String url, String driver) {
        this.usuario = usuario;
        this.password = password;
        this.url = url;
        this.driver = driver;
    }

    public void Conectarse() throws SQLException {
        try {
            Class.forName(driver);
        } catch (ClassNotFoundException ex) {
            // A missing driver class surfaces as SQLException, so callers handle a single
            // exception type.
            throw new SQLException(ex);
        }
        conecion = DriverManager.getConnection(url, usuario, password);
    }

    public Connection getConecion() {
        return conecion;
    }

    public void CerrarConexion() throws SQLException {
        conecion.close();
    }
}
