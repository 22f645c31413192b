/*
 * Shows one tab's clips in a grid and plays a tapped clip. A long press lets the user copy the
 * clip to a file on external storage and make it the default ringtone, notification or alarm
 * sound. onCreate builds a Soundboard from the "tabindex" extra and hands it to ClipAdapter, whose
 * buttons call play and register for the context menu. onCreateContextMenu remembers the pressed
 * button, and onContextItemSelected passes its tagged Clip to setRingtone. One MediaPlayer field
 * is shared by play, onPause and onDestroy, and an interstitial ad loaded in onCreate is shown
 * from onStop.
 */
package com.mellera.classicringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GridActivity extends Activity
{
	private GridView m_grid;
    private MediaPlayer m_player;
    private Button m_contextMenuCaller;
    /** The interstitial ad */
    private InterstitialAd mInterstitialAd;
    
    /** A count down timer */
    private CountDownTimer mCountDownTimer;
	
    /**
     * Static, so it is shared by every instance of this activity, one per tab: onCreate loads an
     * ad only while it is 0 and then sets it to 1, and onStop puts it back to 0.
     */
    private static int countAd=0;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
        // Created up front; it stays null after a clip that create() could not prepare.
        m_player = new MediaPlayer();
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras at all, so this activity expects to
		// be started with a "tabindex" extra as Sbtabs does; getInt gives 0 when only that key is
		// absent.
		int tabindex = extras.getInt("tabindex");
		m_grid = findViewById(R.id.grid);
		// Index 0 and 1 select the two clip lists; any other value gives an empty Soundboard and
		// so an empty grid.
		Soundboard soundboard = new Soundboard(tabindex);
		ClipAdapter adapter = new ClipAdapter(this,soundboard);
		m_grid.setAdapter(adapter);
		
		 // Create an ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		 
		 // Create an ad request. Check logcat output for the hashed device ID to
		 // get test ads on a physical device.
		 AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		 adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		 
		 // Begin loading your interstitial.
		 if(GridActivity.countAd==0)
		 {
			 // loadAd works in the background; isLoaded in onStop and displayAd reports whether it
			 // has finished.
			 mInterstitialAd.loadAd(adRequestBuilder.build());
		 }
		 GridActivity.countAd=1;
		 if (mCountDownTimer != null)
		 {
		 mCountDownTimer.cancel();
		 mCountDownTimer.start();
		 }
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		GridActivity.countAd=0;   // let the next onCreate load an ad again
		 if (mInterstitialAd != null)
		 {
			 // The ad is shown only if loading has completed by the time this activity stops;
			 // otherwise nothing is shown.
			 if(mInterstitialAd.isLoaded())
			 {
				 mInterstitialAd.show();
			 }
		}

	}

	/**
	 * Attaches a listener to the interstitial whose onAdLoaded callback shows a short toast once
	 * loading completes.
	 */
	private void initAd()
	 {
		 mInterstitialAd.setAdListener(new AdListener()
		 {
			 @Override
			 	public void onAdLoaded()
			 {
				 
				 mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
				 
				 Toast.makeText(GridActivity.this, "The interstitial is loaded", Toast.LENGTH_SHORT).show();
			 }
		 });
	}
	
	 /**
	  * Builds a two-second countdown whose only work is in onFinish, which calls displayAd; the
	  * countdown runs only after start is called on it.
	  */
	 private void initTimer()
	     {
	         // Create count down timer of 2 seconds
	         mCountDownTimer = new CountDownTimer(2000, 0)
	         {
	 
	             // ============================================================================
	             // overridden instance methods
	             // ============================================================================
	 
	             
	             public void onTick(long millisUnitFinished)
	             {
	             }
	 
	             public void onFinish()
	             {
	                 displayAd();
	             }
	         };
	     }
	 
	    /**
	     * Cancels any pending ad countdown and stops playback, so a clip does not keep sounding
	     * while this tab is in the background. The player is stopped but kept until the next play
	     * call or onDestroy releases it.
	     */
	    protected void onPause()
	     {
	         super.onPause();
	 
	         if (mCountDownTimer != null)
	         {
	             mCountDownTimer.cancel();
	         }
	         
	         if(m_player != null && m_player.isPlaying())
	         {
	        	 m_player.stop();
	         }
	     }
	 
		 /**
		  * Frees the last player's native resources; play releases a player only when it replaces
		  * it, so without this the final one would stay allocated.
		  */
		 protected void onDestroy()
		 {
	         super.onDestroy();
	 
	         if (mCountDownTimer != null)
	         {
	             mCountDownTimer.cancel();
	         }
	         if (m_player != null)
	         {
	             m_player.release();
	         }
	     }
		 
		 /**
		  * Shows the interstitial if it has finished loading, otherwise tells the user with a
		  * toast; it is reached only through the countdown's onFinish.
		  */
		 private void displayAd()
		{
			 if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			 {
				 mInterstitialAd.show();
			 }
			 else
			 {
				 Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
			}	
	 }
	/**
	 * Called from ClipAdapter's button listeners with a clip's raw resource id; each call replaces
	 * the shared player with a fresh one for sId, which onPause and onDestroy later stop and
	 * release.
	 */
	public void play(int sId)
	{
        // Stops a clip still playing, so only one sounds at a time, and releases the old player
        // whether or not it still plays.
        if (m_player != null)
        {
            if (m_player.isPlaying())
            {
                m_player.stop();
            }
            m_player.release();
        }
        // create() prepares the player itself and returns null if the resource cannot be played,
        // hence the checks on m_player.
        m_player = MediaPlayer.create(this, sId);
        if (m_player != null)
        {
            m_player.start();
        }
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Exact class comparison: only views whose class is Button itself, as ClipAdapter creates,
        // get the popup and are remembered.
        if (v.getClass() == Button.class)
        {
            // Kept in a field because onContextItemSelected receives only the MenuItem, not the
            // view that was long-pressed.
            m_contextMenuCaller = (Button) v;
            MenuInflater inflater = getMenuInflater();
            menu.setHeaderTitle("Select Function");
            inflater.inflate(R.menu.popup, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean result = false;
        // Each popup entry maps to one RingtoneManager type; other ids go to the default handling,
        // whose result is returned.
        switch (item.getItemId())
        {
            case R.id.menu_ringtone:
                setRingtone((Clip) m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
                result = true;
                break;
            case R.id.menu_notification:
                setRingtone((Clip) m_contextMenuCaller.getTag(), RingtoneManager.TYPE_NOTIFICATION);
                result = true;
                break;
            case R.id.menu_alarm:
                setRingtone((Clip) m_contextMenuCaller.getTag(), RingtoneManager.TYPE_ALARM);
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    private void showMessage(String m)
    {
        new AlertDialog.Builder(this).setMessage(m).show();
    }

    /**
     * Method to set ringtone,
     *
     * @param clip
     */
    private boolean setRingtone(Clip clip, int type)
    {
        // Works in three stages: copy the raw resource to an .mp3 file under the external
        // storage's media/audio/ringtones folder, read the flags the media store already holds for
        // that path, then replace the store's row with one keeping those flags plus the one for
        // type and make it the default for type. It returns false after showing a message if the
        // copy or the store update fails.
        File file;
        try
        {
            // openRawResource throws Resources.NotFoundException for an unknown id, which the
            // catch below turns into the memory card message.
            InputStream inputStream = getBaseContext().getResources().openRawResource(clip.getResourceId());

            // The clip title becomes the file name, so "Bach : Allegro" is written as "Bach :
            // Allegro.mp3"; choosing the same clip again overwrites the same file.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/", String.format("%s.mp3", clip.getTitle()));
            File parent = file.getParentFile();
            Log.w("dir", parent.getAbsolutePath());
            // mkdirs creates every missing folder on the path; its result is not checked, so a
            // failure surfaces as an exception from FileOutputStream.
            if (!parent.exists())
            {
                parent.mkdirs();
            }
            OutputStream outputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
            // bytes each read filled: a 2500-byte clip is written as 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int length = inputStream.read(buffer);
            while (length != -1)
            {
                outputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);
            }
            inputStream.close();
            outputStream.close();


        } catch (Exception e)
        {
            Log.w("error", e.getMessage());
            showMessage("Could not write to the memory card!");
            return false;
        }
        // Picks the media store table, external or internal audio, from the file's path.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String[] columns = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION};
        // Looks up any existing row for this exact path so flags from earlier choices survive: a
        // clip already set as the alarm stays marked as an alarm when it is later made the
        // ringtone.
        Cursor cursor = getContentResolver().query(contentUri, columns, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        String ringtone = null;
        String alarm = null;
        String music = null;
        String notification = null;
        // If several rows match, the last one's values win; with none, all four stay null and
        // count as false below.
        while (cursor.moveToNext())
        {
            ringtone = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
            alarm = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
            notification = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
            music = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
        }
        cursor.close();
        boolean isRing, isAlarm, isNotification, isMusic;
        isRing = isAlarm = isMusic = isNotification = false;
        // The store hands these flags back as strings; only "1" counts as set, so null or "0"
        // leave the flag false.
        if (ringtone != null && ringtone.equals("1"))
        {
            isRing = true;
        }
        if (alarm != null && alarm.equals("1"))
        {
            isAlarm = true;
        }
        if (notification != null && notification.equals("1"))
        {
            isNotification = true;
        }
        if (music != null && music.equals("1"))
        {
            isMusic = true;
        }
        // Adds the flag for the requested type on top of those read back; a type outside the three
        // cases changes no flag.
        switch (type)
        {
            case RingtoneManager.TYPE_ALARM:
                isAlarm = true;
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                isNotification = true;
                break;
            case RingtoneManager.TYPE_RINGTONE:
                isRing = true;
                break;
        }
        Uri result = null;
        try
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "SoundBoard");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRing);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
            // The old row for the path is deleted before the insert, so the file is not listed
            // twice and the insert yields a fresh uri carrying the new values.
            getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()});
            result = getContentResolver().insert(contentUri, values);
            // An insert that adds no row must not clear the default sound.
            if (result == null)
            {
                throw new IllegalStateException("The media store added no row for " + file.getAbsolutePath());
            }
            // Makes the new content uri the system default sound for type; a failure here, such as
            // lacking permission to change system settings, is caught below.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, result);
        } catch (Exception e)
        {
            Log.w("error", e.getMessage());
            showMessage("Unable to set audio");
            return false;
        }
        return true;
    }
}
