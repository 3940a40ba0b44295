package com.app.accelerium;

import android.os.Bundle;

/**
 * Actividad del menú del reclutador.
 * */
public class MenuReclutadorActivity extends BaseActivity {

    /**
     * Only inflates the menu layout and runs the shared fnInicio setup; it wires no listeners
     * itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_reclutador);
        fnInicio("MenuReclutadorActivity");
    }

}
