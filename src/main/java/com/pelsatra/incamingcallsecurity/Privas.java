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

	Button on;
	static SharedPreferences Pass;
	boolean onn,shoo;
	TextView cp;
	ImageView sho;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingj);
		ShowBannerAds();
		
		
		 
		on=findViewById(R.id.onoff);
		Pass = getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);
		cp=findViewById(R.id.cp);
		sho=findViewById(R.id.sho);
		onn=Pass.getBoolean("onoff", true);
		shoo=Pass.getBoolean("shoo", true);
		if(onn==false)
		{
			on.setBackgroundResource(R.drawable.offs);
		}
		else
		{
			on.setBackgroundResource(R.drawable.ons);
		}
		
		if(shoo==false)
		{
			sho.setImageResource(R.drawable.offs);
		}
		else
		{
			sho.setImageResource(R.drawable.ons);
		}
		on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onn==false)
				{
					on.setBackgroundResource(R.drawable.ons);
					SharedPreferences.Editor editer=Pass.edit();
					editer.putBoolean("onoff", true);
					editer.commit();
					onn=true;;
				}
				else
				{
					on.setBackgroundResource(R.drawable.offs);
					SharedPreferences.Editor editer=Pass.edit();
					editer.putBoolean("onoff", false);
					editer.commit();
					onn=false;
				}

			}
		});


		sho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shoo==false)
				{
					sho.setImageResource(R.drawable.ons);
					SharedPreferences.Editor editer=Pass.edit();
					editer.putBoolean("shoo", true);
					editer.commit();
					shoo=true;;
				}
				else
				{
					sho.setImageResource(R.drawable.offs);
					SharedPreferences.Editor editer=Pass.edit();
					editer.putBoolean("shoo", false);
					editer.commit();
					shoo=false;
				}

			}
		});

		cp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent u=new Intent(getApplicationContext(),Pass.class);
				startActivity(u);
				finish();
			}
		});


	}

	public void onBackPressed ()
	{
		Intent h = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(h);
		finish();
	}


	private void ShowBannerAds() {
		AdView myadv = new AdView(this);
		myadv.setAdUnitId(Global.bannerid1);
		myadv.setAdSize(AdSize.BANNER);
		RelativeLayout layout = findViewById(R.id.ad4);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(myadv, params);
		AdRequest adrequest = new AdRequest.Builder().build();
		myadv.loadAd(adrequest);
	}
}
