/*
 * Declares an empty public class with no fields or methods.
 */
package com.norriza.lydiacaresgh.calendar;

public class TitleFormatter {
}
