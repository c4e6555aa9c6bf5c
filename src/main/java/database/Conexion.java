package database;

/** Datos de conexion a PostgreSQL: propiedades del sistema, por defecto esta maquina. */
public class Conexion {

    public static String USUARIO = System.getProperty("db.usuario", "postgres");
    public static String PASWORD = System.getProperty("db.password", "postgres");
    public static String URL = System.getProperty("db.url", "jdbc:postgresql://localhost:5432/caja");
    public static String DRIVER = System.getProperty("db.driver", "org.postgresql.Driver");
}
