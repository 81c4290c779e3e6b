/*
 * Lists the two kinds of evacuation point.
 */
package com.example.examplemod.data;

public enum PointType {
    NORMAL,
    COUNTDOWN;

    public static PointType fromString(String name) {
        // Upper-cases the input so any letter case matches; unknown names give NORMAL.
        try {
            return PointType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return NORMAL;
        }
    }
}
