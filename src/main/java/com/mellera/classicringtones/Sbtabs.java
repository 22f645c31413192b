/*
 * Main screen: loads a banner ad, then builds a two-tab host whose tabs each run a GridActivity,
 * passing "tabindex" 0 or 1 to choose which clip list that grid shows. Tab indicators get a shared
 * background drawable and text colour, and the options menu offers an About dialog.
 */
package com.mellera.classicringtones;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Sbtabs extends TabActivity
{
	private TabHost m_tabhost;
	private Resources res;
    private MediaPlayer m_player;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Look up the AdView as a resource and load a request.
	    AdView mAdView = this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		res = getResources();
		m_tabhost = getTabHost();
	
		m_tabhost.setup();
        TabHost.TabSpec spec;
		// The extra key must match the "tabindex" that GridActivity.onCreate reads; its value
		// selects the Soundboard case.
		Intent intent1 = new Intent().setClass(this, GridActivity.class).putExtra("tabindex", 0);
		spec = m_tabhost.newTabSpec("tab1").setIndicator("Classic 1").setContent(intent1);
		m_tabhost.addTab(spec);
		Intent intent2 = new Intent().setClass(this, GridActivity.class).putExtra("tabindex", 1);
		spec = m_tabhost.newTabSpec("tab2").setIndicator("Classic 2").setContent(intent2);
		m_tabhost.addTab(spec);

		//--- here we set the named drawable as background ---
		for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++) 
		{
			m_tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(res.getDrawable(R.drawable.tab_indicator));
			TextView tv = this.m_tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(Color.parseColor("#c49f82"));
		}
	}
	
	/** Create the options menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cmenu, menu);

		return true;
	}

	/** Process menu options selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		// Only the about item is handled here; any other item goes to the default handling, whose
		// result is returned.
		switch (item.getItemId())
		{
            case R.id.about:
			showAbout();
            result=true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/** Create the about dialog */
	private void showAbout()
	{
		// Cancelable, so the back key dismisses the dialog.
		Dialog d = new Dialog(this);
		d.setContentView(R.layout.about);
		d.setTitle(R.string.about);
		d.setCancelable(true);
		d.show();
	}
}
