/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.app.accelerium.util;

public class Accelerium {
}
