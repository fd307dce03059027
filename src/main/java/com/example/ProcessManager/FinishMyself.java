/*
 * Activity that shows its layout, runs the kill routine on this app's own package, then ends the
 * current process by its pid.
 */
package com.example.ProcessManager;

import android.app.Activity;
import android.os.Bundle;

public class FinishMyself extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_finish_myself);
		
		killProcess.mkillProcess(null,this.getApplicationContext(), this.getPackageName());
	
		android.os.Process.killProcess(android.os.Process.myPid());
    }
}
