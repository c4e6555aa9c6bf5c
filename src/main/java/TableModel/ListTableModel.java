/*
 * Table model that copies every row of a query result into arrays when built, so the grid no
 * longer needs the ResultSet or its connection afterwards; the inherited isCellEditable keeps
 * every cell read-only.
 */
package TableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/** Las filas que devuelve una consulta. */
public class ListTableModel extends AbstractTableModel {

    private final List<Object[]> filas = new ArrayList<>();
    private final int columnas;

    public ListTableModel(ResultSet rs) throws SQLException {
        // Taken from the metadata, so an empty result still yields a table with the right column
        // count.
        columnas = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            Object[] fila = new Object[columnas];
            for (int i = 0; i < columnas; i++) {
                // JDBC columns count from 1, the array from 0.
                fila[i] = rs.getObject(i + 1);
            }
            filas.add(fila);
        }
    }

    @Override
    public int getRowCount() {
        return filas.size();
    }

    @Override
    public int getColumnCount() {
        return columnas;
    }

    @Override
    public Object getValueAt(int row, int col) {
        return filas.get(row)[col];
    }
}
