package com.app.accelerium;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.accelerium.util.AcceleriumValues;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class AcceleriumFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "AcceleriumIIDService";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Accelerium", "Refreshed token: " + refreshedToken);

        // Save token in SharedPreferences.
        sendTokenInPreferences(refreshedToken);
    }

    /**
     * Placeholder for sending the token to the app server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Add custom implementation, as needed.
    }


    private void sendTokenInPreferences(String token) {
        // Get preferences for application to save the token in.
        Context context = getApplicationContext();
        SharedPreferences sharedPrefs = context.getSharedPreferences(AcceleriumValues.PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharedPrefs.edit();

        // Store token in SharedPreferences with key "regId".
        sharedEditor.putString("regId", token);
        sharedEditor.apply();
    }
}
