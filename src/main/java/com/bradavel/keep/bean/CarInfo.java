/*
 * Mutable bean pairing an int id with a string car_svg; the accessors copy nothing and check
 * nothing.
 */
package com.bradavel.keep.bean;

public class CarInfo {
    private String car_svg;
    private int id;

    public String getCar_svg() {
        return car_svg;
    }

    public int getId() {
        return id;
    }

    public void setCar_svg(String car_svg) {
        this.car_svg = car_svg;
    }

    public void setId(int id) {
        this.id = id;
    }
}
