/*
 * Mutable bean for one cash shift, holding an id, eight amounts and a query condition.
 * LogCaja.LiquidarTurno writes the id and amounts into the matching liquidacion row. LogCaja's
 * view queries append the condition text directly after the view name, so it must be empty or a
 * complete clause such as a where clause.
 */
package sysgrif.ident.caja;

import java.math.BigDecimal;

/** Datos de un turno (liquidacion) de caja y la condicion de las consultas. */
public class IdCaja {

    /**
     * Must be set before LiquidarTurno runs, because that method unboxes it for setLong.
     */
    private Long liquidacionId;
    /**
     * BigDecimal keeps amounts such as 1000.25 exact on their way into the update statement.
     */
    private BigDecimal imp_deposito, imp_tarjeta, imp_notaabono, imp_efectivo, imp_egreso,
            imp_saldo_final, imp_recibido, imp_diferencia;
    /**
     * Starts empty, so an untouched instance makes the view queries select every row.
     */
    private String condicion = "";

    public Long getLiquidacionId() {
        return liquidacionId;
    }

    public void setLiquidacionId(Long liquidacionId) {
        this.liquidacionId = liquidacionId;
    }

    public BigDecimal getImp_deposito() {
        return imp_deposito;
    }

    public void setImp_deposito(BigDecimal imp_deposito) {
        this.imp_deposito = imp_deposito;
    }

    public BigDecimal getImp_tarjeta() {
        return imp_tarjeta;
    }

    public void setImp_tarjeta(BigDecimal imp_tarjeta) {
        this.imp_tarjeta = imp_tarjeta;
    }

    public BigDecimal getImp_notaabono() {
        return imp_notaabono;
    }

    public void setImp_notaabono(BigDecimal imp_notaabono) {
        this.imp_notaabono = imp_notaabono;
    }

    public BigDecimal getImp_efectivo() {
        return imp_efectivo;
    }

    public void setImp_efectivo(BigDecimal imp_efectivo) {
        this.imp_efectivo = imp_efectivo;
    }

    public BigDecimal getImp_egreso() {
        return imp_egreso;
    }

    public void setImp_egreso(BigDecimal imp_egreso) {
        this.imp_egreso = imp_egreso;
    }

    public BigDecimal getImp_saldo_final() {
        return imp_saldo_final;
    }

    public void setImp_saldo_final(BigDecimal imp_saldo_final) {
        this.imp_saldo_final = imp_saldo_final;
    }

    public BigDecimal getImp_recibido() {
        return imp_recibido;
    }

    public void setImp_recibido(BigDecimal imp_recibido) {
        this.imp_recibido = imp_recibido;
    }

    public BigDecimal getImp_diferencia() {
        return imp_diferencia;
    }

    public void setImp_diferencia(BigDecimal imp_diferencia) {
        this.imp_diferencia = imp_diferencia;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }
}
