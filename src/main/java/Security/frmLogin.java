package Security;

/** Solo guarda el usuario que ha iniciado sesion; lo fija el inicio del programa. */
public class frmLogin {

    public static String USUARIO;
}
