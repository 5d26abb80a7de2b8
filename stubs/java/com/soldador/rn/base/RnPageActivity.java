/*
 * Stand-in for the React Native host's page (axx://rnPage?url=<page>&param=<json>): React Native
 * is an engine that this build does not run. The page shows the address that it was given.
 */
package com.soldador.rn.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RnPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView address = new TextView(this);
        address.setText(getIntent().getDataString());
        setContentView(address);
    }
}
