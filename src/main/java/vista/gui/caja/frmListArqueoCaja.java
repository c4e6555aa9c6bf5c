/*
 * Swing internal frame that lists cash-register settlements for one date or for a year and month,
 * lets the user type the amount received per row, and either settles a shift or reprints its
 * settlement report. The constructor builds the grid model in Cabecera, adds icon renderers and
 * mouse listeners, and then calls Change, which listens for edits on that same model. The
 * Consultar button runs Listar, which queries in the background and refills the shared Model. A
 * click on column 0 prints through ValidaImprecion and VistaPreviaDetallado. A click on column 12
 * calls LiquidarTurno, which reads the values of the clicked row from Model.
 */
package vista.gui.caja;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;

import Contabilidad.LProceso__Contable;

import Security.frmLogin;

import TableModel.ListTableModel;
import TableModel.ModelClass;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import sysgrif.ident.caja.IdCaja;
import sysgrif.logic.caja.LogCaja;

import util.Gutil;

import vista.gui.ventas.frmTpvProductos;

public class frmListArqueoCaja extends javax.swing.JInternalFrame {

    Gutil format = new Gutil();
    /**
     * Month model, also read by Listar through getSelectedValue to build the period filter.
     */
    private final ComboBoxModel cboMes;
    /**
     * Grid model created in Cabecera and shared by the listeners, Listar, Change and
     * LiquidarTurno; column 13 holds each row's settled flag as text.
     */
    private ModelClass Model;
    private IdCaja IdC;
    private LogCaja LogCaja;
    /**
     * Result set of the most recently printed settlement, used as the report data source.
     */
    private ResultSet tlbCjaR;
    private JasperPrint jasperPrint;
    /**
     * Year model placed in cmbAnio; Listar uses its selected item as the year in the period
     * filter.
     */
    private final ComboBoxModel cboProceso;
    private LogCaja LogC;

    public frmListArqueoCaja() {
        initComponents();

        // The combo models are replaced here, after initComponents has set placeholder items, so
        // the query uses real months and years.
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);

        cboProceso = LProceso__Contable.cboProceso();
        cmbAnio.setModel(cboProceso);

        txtFecha.setDate(format.getDateOfDay());
        // Cabecera must run before the renderers below and before Change, because both work on the
        // columns and the model that it installs.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);

        DefaultTableCellRenderer Seleccione = new DefaultTableCellRenderer();
        Seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png")));
        // Column 0 shows a search icon; a click there asks for confirmation and reprints that
        // row's settlement.
        tblGrid.getColumnModel().getColumn(0).setCellRenderer(Seleccione);

        DefaultTableCellRenderer Aceptar = new DefaultTableCellRenderer();
        Aceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png")));
        // Column 12 shows an accept icon and acts as the button that settles the shift.
        tblGrid.getColumnModel().getColumn(12).setCellRenderer(Aceptar);

        MouseMotionAdapter mSerie = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                // Only the two clickable icon columns get the hand cursor.
                if (tblGrid.columnAtPoint(p) == 0
                        || tblGrid.columnAtPoint(p) == 12) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(mSerie);

        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGrid.columnAtPoint(p) == 0) {
                    int OP_G = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea Re-imprimir la liquidación?\n confirmación requerida");
                    if (OP_G == JOptionPane.YES_OPTION) {
                        // The clicked row is read through getSelectedRow, which the same click has
                        // already selected; column 1 holds the settlement id.
                        int row = tblGrid.getSelectedRow();
                        String Liquidacion_id = Model.getValueAt(row, 1).toString();
                        ValidaImprecion(Liquidacion_id);
                    }
                }

                if (tblGrid.columnAtPoint(p) == 12) {
                    int row = tblGrid.getSelectedRow();
                    // Boolean.valueOf returns true only for the text "true", ignoring case, so any
                    // other value in column 13 offers settlement.
                    Boolean estado = Boolean.valueOf(Model.getValueAt(row, 13).toString());
                    if (estado == false) {
                        int OP_G = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea liquidar el turno?\n confirmación requerida");
                        if (OP_G == JOptionPane.YES_OPTION) {
                            LiquidarTurno(row);
                        }
                    } else {
                        JOptionPane.showMessageDialog(rootPane, "El Turno ya se encuentra liquidado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });
        Change();
    }

    /**
     * Builds an IdCaja from the clicked row, parsing each displayed amount after QuitarFormatNumer
     * removes its formatting, and passes it to LogCaja.LiquidarTurno. The credit-note amount is
     * always sent as 0.00. The grid is not reloaded here, so column 13 keeps its old value until
     * Listar runs again.
     */
    private void LiquidarTurno(int row) {
        IdC = new IdCaja();
        LogC = new LogCaja(format.paramsDatabase());
        IdC.setLiquidacionId(Long.valueOf(format.QuitarFormatNumer(Model.getValueAt(row, 1).toString())));
        IdC.setImp_deposito(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 5).toString())));
        IdC.setImp_tarjeta(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 6).toString())));
        IdC.setImp_notaabono(new BigDecimal("0.00"));
        IdC.setImp_efectivo(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 7).toString())));
        IdC.setImp_egreso(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 8).toString())));
        IdC.setImp_saldo_final(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 9).toString())));
        IdC.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 10).toString())));
        IdC.setImp_diferencia(new BigDecimal(format.QuitarFormatNumer(Model.getValueAt(row, 11).toString())));

        Object[] obj = LogC.LiquidarTurno(IdC);
        // Index 0 of the returned array is the status; any value other than "Ok" shows the whole
        // array as the error message.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Turno liquidado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Defines 14 columns whose positions the rest of the class relies on: 1 id, 5 to 11 amounts,
     * 12 the settle icon and 13 the unnamed settled flag. Widths are set only for columns 0 to 11.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Imp");
        Model.addColumn("Id");
        Model.addColumn("Fecha");
        Model.addColumn("DNI");
        Model.addColumn("Colaborador");
        Model.addColumn("Deposito");
        Model.addColumn("Tarjeta");
        Model.addColumn("Efectivo");
        Model.addColumn("Egresos");
        Model.addColumn("Saldo Final");
        Model.addColumn("Imp.Recibido");
        Model.addColumn("Diferencia");
        Model.addColumn("Cerrar");
        Model.addColumn("");
        // Marks column 10, Imp.Recibido, as the editable column; Change recalculates the
        // difference when it is edited.
        Model.setEditable(10);
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(50);//0
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(50);//1
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);//3
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(250);//4
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(80);//5
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);//6
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);//7
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);//8
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(80);//9
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(80);//10
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(200);//11
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Runs the query on a SwingWorker thread and fills Model in done, which runs on the event
     * thread. The radio buttons choose the filter: the year and month from the combos, or the
     * exact date from txtFecha.
     */
    void Listar() {
        SwingWorker jLquidacionCja = new SwingWorker() {
            private IdCaja IdC;
            private LogCaja LogCaja;
            private ListTableModel Data;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCaja();
                LogCaja = new LogCaja(format.paramsDatabase());
                if (rdbPeriodo.isSelected()) {
                    // Example: year 2023 and month 5 give "where
                    // date_part('year',_fecha_liquidacion)=2023 and
                    // date_part('month',_fecha_liquidacion)=5".
                    IdC.setCondicion(" where date_part('year',_fecha_liquidacion)=" + cboProceso.getSelectedItem() + " and date_part('month',_fecha_liquidacion)=" + cboMes.getSelectedValue() + "");
                } else {
                    IdC.setCondicion("where _fecha_liquidacion='" + new DateTime(txtFecha.getDate()).getDate() + "'");
                }
                Data = LogCaja.V_LIQUIDACIONES_DIARIAS(IdC);
                return Data;
            }

            @Override
            protected void done() {
                // Rows are removed before get() is checked, so a failed query leaves the grid
                // empty and shows the exception message.
                super.done(); 
                Model.removeAllRows();
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Copies source columns 0 to 6 into grid columns 1 to 7, puts source column 8 into
                // Egresos, skips source columns 7 and 9, and maps 10, 11 and 12 to grid columns
                // 10, 11 and 13. Saldo Final is computed as Tarjeta plus Efectivo minus Egresos,
                // for example 100 + 250 - 30 = 320.00. Those three source values must be plain
                // numeric text, or Double.valueOf throws.
                for (int i = 0; i < Data.getRowCount(); i++) {
                    System.err.println("::egresos : "+Data.getValueAt(i, 7) );
                    Model.addRow(new Object[]{"",
                        Data.getValueAt(i, 0),
                        Data.getValueAt(i, 1),
                        Data.getValueAt(i, 2),
                        Data.getValueAt(i, 3),
                        Data.getValueAt(i, 4),
                        Data.getValueAt(i, 5),
                        Data.getValueAt(i, 6),
                        Data.getValueAt(i, 8),                     
                        format.FormatMoney(Double.valueOf(Data.getValueAt(i, 5).toString()) + Double.valueOf(Data.getValueAt(i, 6).toString()) - Double.valueOf(Data.getValueAt(i, 8).toString()) + "", 2),
                        Data.getValueAt(i, 10),
                        Data.getValueAt(i, 11),
                        "",
                        Data.getValueAt(i, 12)
                    });
                }
            }
        };
        jLquidacionCja.execute();
    }

    /**
     * Recomputes Diferencia as Imp.Recibido minus Saldo Final whenever column 10 is edited; for
     * example 300 received against 320.00 gives -20.00. A blank entry counts as 0.
     */
    private void Change() {
        tblGrid.getModel().addTableModelListener((TableModelEvent e) -> {
            TableModel model = (TableModel) e.getSource();
            // Writing column 11 fires another UPDATE event, but its column is 11, so the handler
            // does not run again.
            if (e.getType() == TableModelEvent.UPDATE) {
                final int row = e.getFirstRow();
                int column = e.getColumn();

                if (column == 10) {
                    // The values are read from the selected row, but the result is written to the
                    // row named by the event.
                    String Imp_recibido = format.QuitarFormatNumer(model.getValueAt(tblGrid.getSelectedRow(), 10).toString());
                    double Saldo = Double.valueOf(format.QuitarFormatNumer(model.getValueAt(tblGrid.getSelectedRow(), 9).toString()));
                    Imp_recibido = Gutil.isBlank(Imp_recibido) ? "0" : Imp_recibido;

                    double Imp_diferencia = Double.valueOf(Imp_recibido) - Saldo;
                    model.setValueAt(format.FormatMoney(String.valueOf(Imp_diferencia), 2), row, 11);
                }
            }
        });
    }

    /**
     * Opens a connection with the Conexion settings, which the report receives as
     * REPORT_CONNECTION, and closes it in finally. Closing is only possible because the report is
     * filled synchronously inside VistaPreviaDetallado. An SQLException is logged, and the user
     * sees no message.
     */
    private void ValidaImprecion(String Idfactu) {
        DataSet con;
        try {
            con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            try {
                VistaPreviaDetallado(true, Idfactu, con.getConecion());
            } finally {
                con.CerrarConexion();
            }
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the compiled settlement report from a path relative to the working directory. It fills
     * the report from v_liquidacion_ventas_contado_r, filtered by the settlement id and ordered by
     * payment method and receipt, then shows it in a JasperViewer. The flag tr decides whether the
     * viewer is made visible.
     */
    private void VistaPreviaDetallado(boolean tr, String Liquidacion_id, Connection con) throws SQLException {
        try {
            String master = "Plantillas/caja/movimientos/pnlLiquidacioncaja.jasper";

            Map parametro = new HashMap();
            // The en_US locale is passed as REPORT_LOCALE so that numbers and dates in the report
            // use that locale.
            Locale locale = new Locale("en", "US");
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            parametro.put("", "");
            parametro.put("fecha", "");
            parametro.put("ruc", format.getRuc());
            parametro.put("empresa", format.getEmpresa());
            parametro.put("usuario", frmLogin.USUARIO);
            parametro.put("REPORT_CONNECTION", con);
            parametro.put(JRParameter.REPORT_LOCALE, locale);

            IdC = new IdCaja();
            LogCaja = new LogCaja(format.paramsDatabase());
            try {
                IdC.setCondicion(" where liquidacion_id=" + Liquidacion_id + " order by  formapago,comprobante, serie, numero ");
            } catch (Exception ex) {
                Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Stored in a field, so the result set stays referenced after the report has been
            // filled.
            tlbCjaR = LogCaja.v_liquidacion_ventas_contado_r(IdC);

            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    // If the .jasper file cannot be loaded, a message is shown and no query result
                    // is reported.
                    JOptionPane.showMessageDialog(this, "Error cargando el reporte maestro: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbCjaR);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("Liquidacion de caja de ventas al contado");
                // Excluding the viewer from application modality keeps it usable while modal
                // dialogs are open.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jPanel2 = new JPanel();
        rdbPeriodo = new JRadioButton();
        rdbFecha = new JRadioButton();
        jButton1 = new JButton();
        txtFecha = new JDateChooser();
        cmbMes = new JComboBox<>();
        cmbAnio = new JComboBox<>();

        setTitle("Liquidacion de cajas por dia");
        setPreferredSize(new Dimension(850, 410));

        jPanel1.setLayout(new BorderLayout());

        tblGrid.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(523, 100));
        jPanel2.setLayout(null);

        buttonGroup1.add(rdbPeriodo);
        rdbPeriodo.setText("Por periodo");
        jPanel2.add(rdbPeriodo);
        rdbPeriodo.setBounds(20, 10, 81, 26);

        buttonGroup1.add(rdbFecha);
        // The date filter is selected by default, so Listar filters by txtFecha unless Por periodo
        // is chosen.
        rdbFecha.setSelected(true);
        rdbFecha.setText("Por fecha ");
        jPanel2.add(rdbFecha);
        rdbFecha.setBounds(20, 50, 75, 23);

        jButton1.setText("Consultar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(290, 50, 100, 40);
        jPanel2.add(txtFecha);
        txtFecha.setBounds(130, 50, 140, 26);

        cmbMes.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMes);
        cmbMes.setBounds(270, 10, 140, 26);

        cmbAnio.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbAnio);
        cmbAnio.setBounds(130, 10, 140, 26);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Each press starts a new background query; the grid is cleared only when that query
        // finishes.
        Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JComboBox cmbAnio;
    private JComboBox cmbMes;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JRadioButton rdbFecha;
    private JRadioButton rdbPeriodo;
    private JTable tblGrid;
    private JDateChooser txtFecha;
    // End of variables declaration//GEN-END:variables
}
