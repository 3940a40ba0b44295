/*
 * Callback that receives a finished request's code and its result.
 */
package com.bralevik.framework.util;

public interface GSListener {
  void onResponse(int requestCode, Object result);
}
