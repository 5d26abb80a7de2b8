/*
 * Stand-in for the live engine's replay page (axx://playBack?vUrl=...&title=...&classId=...
 * &jcId=...&playType=...): the live classroom and its replays are an engine that this build does
 * not run. The page shows the address that it was given.
 */
package com.callerex.feibo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlayBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView address = new TextView(this);
        address.setText(getIntent().getDataString());
        setContentView(address);
    }
}
