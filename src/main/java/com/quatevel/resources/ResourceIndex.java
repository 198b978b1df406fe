/*
 * Declares an empty final class with no fields or methods.
 */
package com.quatevel.resources;

public final class ResourceIndex {
}
