/*
 * Settings screen for two switches stored in the "score" preferences. "onoff" is what CallReceiver
 * checks before showing the lock, and "shoo" makes Rok show the caller's name. Each switch mirrors
 * its preference in a boolean field and flips the field, the image and the stored value together
 * on click; both default to on. It also links to Pass for changing the PIN.
 */
package com.pelsatra.incamingcallsecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Privas extends Activity {

	Button onOff;
	static SharedPreferences prefs;
	/**
	 * Cached copies of the stored values; the click handlers read these rather than the
	 * preferences, so they must be updated along with every commit.
	 */
	boolean protectionOn,showName;
	TextView changePin;
	ImageView showNameSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingj);
		ShowBannerAds();
		
		
		 
		onOff=findViewById(R.id.onoff);
		prefs = getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);
		changePin=findViewById(R.id.cp);
		showNameSwitch=findViewById(R.id.sho);
		protectionOn=prefs.getBoolean("onoff", true);
		showName=prefs.getBoolean("shoo", true);
		// The on/off button shows its state through its background, while the name switch uses its
		// image resource.
		if(protectionOn==false)
		{
			onOff.setBackgroundResource(R.drawable.offs);
		}
		else
		{
			onOff.setBackgroundResource(R.drawable.ons);
		}
		
		if(showName==false)
		{
			showNameSwitch.setImageResource(R.drawable.offs);
		}
		else
		{
			showNameSwitch.setImageResource(R.drawable.ons);
		}
		onOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked example: with "onoff" true, one click stores false and shows the off
				// image, and a second click stores true again.
				if(protectionOn==false)
				{
					onOff.setBackgroundResource(R.drawable.ons);
					SharedPreferences.Editor editor=prefs.edit();
					editor.putBoolean("onoff", true);
					// commit is synchronous, so the next incoming call already sees the new value
					// when CallReceiver reads it.
					editor.commit();
					protectionOn=true;
				}
				else
				{
					onOff.setBackgroundResource(R.drawable.offs);
					SharedPreferences.Editor editor=prefs.edit();
					editor.putBoolean("onoff", false);
					editor.commit();
					protectionOn=false;
				}

			}
		});


		showNameSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showName==false)
				{
					showNameSwitch.setImageResource(R.drawable.ons);
					SharedPreferences.Editor editor=prefs.edit();
					editor.putBoolean("shoo", true);
					editor.commit();
					showName=true;
				}
				else
				{
					showNameSwitch.setImageResource(R.drawable.offs);
					SharedPreferences.Editor editor=prefs.edit();
					editor.putBoolean("shoo", false);
					editor.commit();
					showName=false;
				}

			}
		});

		changePin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),Pass.class);
				startActivity(intent);
				// Finishing here means Pass, whose save and back paths both go to MainActivity,
				// does not return to this screen.
				finish();
			}
		});


	}

	public void onBackPressed ()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}


	/**
	 * Same banner setup as Pass, using Global.bannerid1 and the R.id.ad4 container, so it must run
	 * after setContentView.
	 */
	private void ShowBannerAds() {
		AdView adView = new AdView(this);
		adView.setAdUnitId(Global.bannerid1);
		adView.setAdSize(AdSize.BANNER);
		RelativeLayout layout = findViewById(R.id.ad4);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(adView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
