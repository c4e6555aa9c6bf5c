package TableModel;

import java.util.HashSet;
import java.util.Set;
import javax.swing.table.DefaultTableModel;

/** Modelo de la grilla: solo las columnas marcadas con setEditable se pueden editar. */
public class ModelClass extends DefaultTableModel {

    private final Set<Integer> editables = new HashSet<>();

    public void setEditable(int columna) {
        editables.add(columna);
    }

    public void removeAllRows() {
        setRowCount(0);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editables.contains(column);
    }
}
