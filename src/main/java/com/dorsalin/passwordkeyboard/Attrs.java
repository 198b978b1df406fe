/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.dorsalin.passwordkeyboard;

public final class Attrs {
}
