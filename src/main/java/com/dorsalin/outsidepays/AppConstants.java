/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.dorsalin.outsidepays;

public final class AppConstants {
}
