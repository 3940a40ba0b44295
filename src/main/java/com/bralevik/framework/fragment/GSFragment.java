/*
 * Base fragment that forwards toast messages to its host activity and requires subclasses to wire
 * their own event handlers.
 */
package com.bralevik.framework.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.bralevik.framework.activity.GSActivity;
import com.bralevik.framework.util.GSListener;

public abstract class GSFragment extends Fragment implements GSListener {
  /**
   * Static, so one dialog reference is shared by every fragment instance.
   */
  protected static ProgressDialog pd;

  protected void showMessage(String mensaje) {
    // The cast fails if the host activity is not a GSActivity.
    GSActivity activity = (GSActivity) getActivity();
    activity.showMessage(mensaje);
  }

  protected abstract void connectEvents();
}
