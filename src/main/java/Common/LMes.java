/*
 * Builds a combo model of the twelve Spanish month names in calendar order, each carrying its
 * month number as value, so Enero holds 1 and Diciembre 12.
 */
package Common;

import Components.ComboBox.ComboBoxModel;

public class LMes {

    private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
        "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    public static ComboBoxModel CboMes() {
        ComboBoxModel modelo = new ComboBoxModel();
        for (int i = 0; i < MESES.length; i++) {
            modelo.addItem(MESES[i], i + 1);
        }
        return modelo;
    }
}
