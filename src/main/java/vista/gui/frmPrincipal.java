/*
 * Main window. On construction it records the database user as the session user, installs a
 * desktop pane as content, and places one visible frmListArqueoCaja inside it. main builds the
 * window on the Swing event thread.
 */
package vista.gui;

import Security.frmLogin;
import database.Conexion;
import java.awt.Dimension;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import vista.gui.caja.frmListArqueoCaja;

/** Ventana principal: abre la liquidacion de cajas por dia. */
public class frmPrincipal extends JFrame {

    public frmPrincipal() {
        // Set first, so the session user is already in place when the inner frame is created.
        frmLogin.USUARIO = Conexion.USUARIO;
        setTitle("Caja");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setPreferredSize(new Dimension(1000, 600));
        JDesktopPane escritorio = new JDesktopPane();
        setContentPane(escritorio);
        frmListArqueoCaja frm = new frmListArqueoCaja();
        escritorio.add(frm);
        frm.setVisible(true);
        pack();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new frmPrincipal().setVisible(true));
    }
}
