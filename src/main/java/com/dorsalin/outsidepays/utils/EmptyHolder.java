/*
 * Declares an empty class with no fields or methods.
 */
package com.dorsalin.outsidepays.utils;

public class EmptyHolder {
}
