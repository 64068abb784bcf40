/*
 * Fare rules of one type, held in private fields by name, so the JSON keys must match the field
 * names, e.g. precio_base. As the tests show, Myadapter prices a route as precio_base +
 * precio_distancia × km + precio_tiempo × minutes, raised to precio_minimo when that total is
 * lower.
 */
package com.ralnovan.ecuador.usuario.Model;

/**
 * A service type with its fare rules, read from Common.tipos_tbl.
 */
public class tipos {
    private String nombre, icono;
    private double precio_base, porcentaje_nocturno, precio_minimo, precio_distancia, precio_tiempo;

    public String getNombre() {
        return nombre;
    }

    public String getIcono() {
        return icono;
    }

    public double getPrecio_base() {
        return precio_base;
    }

    public double getPorcentaje_nocturno() {
        return porcentaje_nocturno;
    }

    public double getPrecio_minimo() {
        return precio_minimo;
    }

    public double getPrecio_distancia() {
        return precio_distancia;
    }

    public double getPrecio_tiempo() {
        return precio_tiempo;
    }
}
