/*
 * Stand-in for the Polyv player's special-course page (axx://proseminar?studentId=...&classId=...
 * &lessonId=...&actionType=...&useNewVersion=...&newDiyFlag=...): the player is an engine that
 * this build does not run. The page shows the address that it was given.
 */
package com.easefun.polyvsdk.player.proseminar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ProseminarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView address = new TextView(this);
        address.setText(getIntent().getDataString());
        setContentView(address);
    }
}
