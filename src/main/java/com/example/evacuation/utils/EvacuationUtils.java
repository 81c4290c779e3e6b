/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.example.evacuation.utils;

public class EvacuationUtils {
}
