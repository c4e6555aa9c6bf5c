package Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

    private final Date fecha;

    public DateTime(Date fecha) {
        this.fecha = fecha;
    }

    /** La fecha como texto yyyy-MM-dd, para SQL. */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(fecha);
    }
}
