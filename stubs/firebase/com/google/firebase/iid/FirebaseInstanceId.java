/*
 * Stand-in for Firebase's FirebaseInstanceId: getToken() gives a token made once per install
 * and kept in the app's own preferences, instead of one issued by Google's servers.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  Context context;

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public String getToken() {
    if (context == null) {
      return null;
    }
    SharedPreferences prefs = context.getSharedPreferences("FirebaseInstanceId", Context.MODE_PRIVATE);
    String token = prefs.getString("token", null);
    if (token == null) {
      token = UUID.randomUUID().toString();
      prefs.edit().putString("token", token).apply();
    }
    return token;
  }
}
