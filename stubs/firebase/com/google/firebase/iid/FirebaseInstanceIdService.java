/*
 * Stand-in for Firebase's FirebaseInstanceIdService (the push service's client library), which
 * needs Google's servers and the app's Firebase credentials. A plain Service: when the host
 * delivers the com.google.firebase.INSTANCE_ID_EVENT intent it calls onTokenRefresh().
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

  public void onTokenRefresh() {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
      FirebaseInstanceId.getInstance().context = getApplicationContext();
      onTokenRefresh();
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
