/*
 * Throws IllegalArgumentException with message formatted by String.format using param; it never
 * returns normally.
 */
package com.dorsalin.outsidepays.http;

public class Preconditions
{
    public static void fail(String message, Object... param)
    {
        throw new IllegalArgumentException(String.format(message, param));
    }
}
