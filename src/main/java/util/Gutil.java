/*
 * Helpers for the screens: today's date, a flat table look, the connection parameters as an array,
 * number text formatting, and company data read from system properties with fallbacks.
 */
package util;

import database.Conexion;
import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class Gutil {

    public Date getDateOfDay() {
        return new Date();
    }

    /** Aspecto plano de la grilla. */
    public void MetroTableUI(JTable tabla, JScrollPane scroll) {
        tabla.setRowHeight(26);
        tabla.setShowVerticalLines(false);
        tabla.setGridColor(new Color(220, 220, 220));
        scroll.getViewport().setBackground(Color.WHITE);
    }

    /** usuario, password, url y driver de la conexion, para LogCaja. */
    public String[] paramsDatabase() {
        return new String[]{Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER};
    }

    public String QuitarFormatNumer(String numero) {
        // Only commas are removed, so "1,234.50" becomes "1234.50", which BigDecimal can parse;
        // any other character stays.
        return numero.replace(",", "");
    }

    public String FormatMoney(String numero, int decimales) {
        // With 2 decimals the pattern becomes #,##0.00 with US symbols, so "1234.5" gives
        // "1,234.50"; the input must parse as a double.
        DecimalFormat formato = new DecimalFormat("#,##0." + "0".repeat(decimales), DecimalFormatSymbols.getInstance(Locale.US));
        return formato.format(Double.parseDouble(numero));
    }

    public static boolean isBlank(String texto) {
        // Null and whitespace-only text both count as blank.
        return texto == null || texto.trim().isEmpty();
    }

    public String getRuc() {
        return System.getProperty("empresa.ruc", "20000000001");
    }

    public String getEmpresa() {
        return System.getProperty("empresa.nombre", "Mi Empresa S.A.C.");
    }
}
