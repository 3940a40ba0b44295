/*
 * Holds the framework's log tag as a single shared constant.
 */
package com.bralevik.framework.util;

public class GSValues {
  public static final String TAG = "GSFramework";
}
