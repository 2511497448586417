/*
 * Launcher screen that shows the main layout and sends a tap on its settings button to Privas.
 */
package com.pelsatra.incamingcallsecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

	Button settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		settings=findViewById(R.id.settings);

		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),Privas.class);
				startActivity(intent);
				// Closing here drops this screen from the back stack, and Back on Privas starts a
				// new MainActivity, as SettingsTest checks.
				finish();
			}
		});
	}
}
