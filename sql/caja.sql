-- Esquema de la liquidacion de cajas
create table proceso_contable (
    anio integer primary key
);

create table liquidacion (
    liquidacion_id serial primary key,
    fecha_liquidacion date not null,
    dni varchar(15) not null,
    colaborador varchar(150) not null,
    imp_deposito numeric(12,2) not null default 0,
    imp_tarjeta numeric(12,2) not null default 0,
    imp_efectivo numeric(12,2) not null default 0,
    imp_notaabono numeric(12,2) not null default 0,
    imp_egreso numeric(12,2) not null default 0,
    imp_saldo_final numeric(12,2) not null default 0,
    imp_recibido numeric(12,2) not null default 0,
    imp_diferencia numeric(12,2) not null default 0,
    estado boolean not null default false
);

create table venta (
    venta_id serial primary key,
    liquidacion_id integer not null references liquidacion,
    formapago varchar(30) not null,
    comprobante varchar(30) not null,
    serie varchar(10) not null,
    numero integer not null,
    importe numeric(12,2) not null default 0
);

create view v_liquidaciones_diarias as
select liquidacion_id, fecha_liquidacion as _fecha_liquidacion, dni, colaborador,
       imp_deposito, imp_tarjeta, imp_efectivo, imp_notaabono, imp_egreso, imp_saldo_final,
       imp_recibido, imp_diferencia, estado
from liquidacion
order by liquidacion_id;

create view v_liquidacion_ventas_contado_r as
select liquidacion_id, formapago, comprobante, serie, numero, importe
from venta;
