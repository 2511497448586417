/*
 * Edits the unlock PIN. It shows the stored value from the "score" preferences and, on save,
 * writes it back under "Passw" when it is exactly four characters, then returns to MainActivity.
 * Rok reads the same key, so a saved value applies to the next lock screen.
 */
package com.pelsatra.incamingcallsecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Pass extends Activity {
	Button save;
	EditText txtpass;
	String password;
	static SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		ShowBannerAds();
		
		save=findViewById(R.id.btnsave);
		txtpass=findViewById(R.id.txtpass);
		
		prefs = getApplicationContext().getSharedPreferences("score", MODE_PRIVATE); 
		// "1234" is the default both here and in Rok, so the two agree before any PIN has been
		// saved.
		password=prefs.getString("Passw", "1234");
		
		txtpass.setText(password);
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ps=txtpass.getText().toString();
				// Exactly four characters are required; shorter or longer input only shows a
				// toast, and nothing is stored.
				if(ps.length()==4)
				{
					SharedPreferences.Editor editor=prefs.edit();
					editor.putString("Passw", ps);
					// commit writes synchronously, so the new value is stored before MainActivity
					// starts.
					editor.commit();
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Enter 4 Digit pin", 2000).show();
					
				}
				
			}
		});
		
		
	}
	/**
	 * Back goes to MainActivity explicitly and finishes, leaving the stored PIN unchanged.
	 */
	public void onBackPressed ()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	 private void ShowBannerAds() 
	    {
	    	AdView adView=new AdView(this);
	    	adView.setAdUnitId(Global.bannerid1);
	    	adView.setAdSize(AdSize.BANNER);
	    	RelativeLayout layout=findViewById(R.id.ad3);
	    	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	layout.addView(adView,params);
	    	AdRequest adRequest=new AdRequest.Builder().build();
	    	adView.loadAd(adRequest);
	    }
}
