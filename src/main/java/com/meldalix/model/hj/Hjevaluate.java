/*
 * Plain holder of an evaluation's name and its display colour, both kept as strings with no
 * checks.
 */
package com.meldalix.model.hj;

/**
 * 环境评价
 */
public class Hjevaluate {

    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
