/*
 * Base for the service DAOs below. The constructor reads regId and session once from the app's
 * private preferences. Each instance keeps the values that were current when it was created.
 */
package com.app.accelerium.dao;

import android.content.Context;

import com.app.accelerium.util.AcceleriumValues;
import com.bralevik.framework.dao.Dao;
import com.bralevik.framework.util.GSListener;

public class AcceleriumDao extends Dao  {

    protected String regId;
    protected String session;

    public AcceleriumDao(GSListener listener, Context context) {
        super(listener, context);

        // If a key is absent, the given default is returned, not null.
        regId = context.getSharedPreferences(AcceleriumValues.PREFERENCES_FILE,
                Context.MODE_PRIVATE).getString("regId","");

        session = context.getSharedPreferences(AcceleriumValues.PREFERENCES_FILE,
                Context.MODE_PRIVATE).getString("session" ,"");
    }

}
