/*
 * Plays one of fifteen looping nature-sound tracks, chosen by the "trackno" intent extra, and
 * shows its title and background picture. The user can step between tracks, pause and resume, set
 * a sleep timer and change the music-stream volume. The user can also copy the track to external
 * storage and make it the default ringtone, notification or alarm sound. The fields track, music,
 * musicname and mp describe the current track and are rewritten together by onCreate, forward and
 * backward; the menu handler reads music and musicname to know which sound to copy. The fields
 * isRunning, ctimer and temp hold sleep-timer state shared by the timer dialog, playpause and the
 * track-change methods.
 */
package sujit.naturemusices;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SecondActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener, PopupMenu.OnMenuItemClickListener {
	/**
	 * The player for the current track; on each track change it is stopped and released and then
	 * replaced, so a reference to the old player must not be used after that.
	 */
	MediaPlayer mp;
	/**
	 * Audio service handle used to read and set the music stream volume that the seek bar mirrors.
	 */
	AudioManager am;
	SeekBar sb;
	ImageView forward, backward, but;
	private ImageView volume;
	/**
	 * The current sleep timer; only meaningful while isRunning is true, and replaced whenever a
	 * countdown is started or resumed.
	 */
	CountDownTimer ctimer;
	/**
	 * Total duration picked in the timer dialog, in milliseconds.
	 */
	long milisecond;
	TextView timetext, textview;
	/**
	 * Milliseconds left on the sleep timer as of its last tick; playpause builds a fresh countdown
	 * of this length when playback resumes after a pause.
	 */
	long temp;
	/**
	 * Set true by a countdown's tick callback and cleared when it finishes or is stopped; it stays
	 * true while playback is paused, which is how playpause knows to restart the countdown.
	 */
	boolean isRunning = false;
	/**
	 * Volume keeps the last level set from the seek bar; music holds the raw resource id of the
	 * current track, read when the player is created and when the track is copied.
	 */
	int Volume=0, music;
	private int mHour;
	private int mMinute;
	/**
	 * True while the track is meant to be playing; it picks the branch playpause takes and matches
	 * the icon shown on the play button.
	 */
	boolean playon = true;
	/**
	 * The current track, from 1 to 15. music_name_array[track-1] is its title.
	 */
	int number = 0,track;
	long timeselected = 0;
	RelativeLayout rLayout;
	private static Context cxt;
	TimePicker timepicker1;
	/**
	 * Display titles indexed by track minus one, so track 1 reads index 0 and track 15 reads index
	 * 14; the order must match the branch order in onCreate, forward and backward.
	 */
	String music_name_array[] = {"bird with flute","camp fire","creek","forest","frog chorus","jungle","rain in the street","nature rain","roar of the surf","snow in the winter","song of birds","song of cricket,grasshopper and frog","thunder","waterfall","windy"}; 
	
	/**
	 * File-name stem of the current track, used with ".mp3" appended as the copied file name and
	 * as the media-store title.
	 */
	String musicname;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.music);
		
		// When the extra is absent the track defaults to 1; the title lookup below needs a value
		// from 1 to 15.
		number = getIntent().getIntExtra("trackno", 1);
		// track is the value the navigation methods move; number is only read by the branch chain
		// below.
		track=number;
		rLayout = (RelativeLayout) findViewById(R.id.relativelayout1);
		sb = (SeekBar) findViewById(R.id.seekBar1);
		forward = (ImageView) findViewById(R.id.imageView5);
		backward = (ImageView) findViewById(R.id.imageView4);
		but = (ImageView) findViewById(R.id.imageView3);
		volume = (ImageView)findViewById(R.id.imageView1);
		timetext = (TextView) findViewById(R.id.timetext);
		textview = (TextView) findViewById(R.id.textview);
		timetext.setText("");
		textview.setText(music_name_array[track-1]);
		// At the first track the backward button gets the end-of-list background, and at the
		// fifteenth the forward button does; tracks in between show both as active.
		if(track == 1)
			backward.setBackgroundResource(R.drawable.shape2);
		else
			backward.setBackgroundResource(R.drawable.shape1);
		if(track == 15)
			forward.setBackgroundResource(R.drawable.shape2);
		else
			forward.setBackgroundResource(R.drawable.shape1);
		
		// Playback starts at once below, so the button shows the pause icon, matching playon's
		// initial true.
		but.setImageResource(R.drawable.pause);
		// Each branch binds a track number to a background picture, a raw sound resource and a
		// file-name stem; any number not from 1 to 14 falls to the final branch. For example,
		// number 8 selects nature_rain with the rainy background.
		if (number == 1) {
			rLayout.setBackgroundResource(R.drawable.bird_with_flute_pic);
			music = R.drawable.bird_with_flute;
			musicname = "bird_with_flute";
		} else if (number == 2) {
			rLayout.setBackgroundResource(R.drawable.campfire_pic);
			music = R.drawable.camp_fire;
			musicname = "camp_fire";
		} else if (number == 3) {
			rLayout.setBackgroundResource(R.drawable.creek_pic);
			music = R.drawable.creek;
			musicname = "creek";
		} else if (number == 4) {
			rLayout.setBackgroundResource(R.drawable.forest_pic);
			music = R.drawable.forest;
			musicname = "forest";
		} else if (number == 5) {
			rLayout.setBackgroundResource(R.drawable.frog_pic);
			music = R.drawable.frog_chorus;
			musicname = "frog_chorus";
		} else if (number == 6) {
			rLayout.setBackgroundResource(R.drawable.jungle_pic);
			music = R.drawable.jungle;
			musicname = "jungle";
		} else if (number == 7) {
			rLayout.setBackgroundResource(R.drawable.rain_in_street_pic);
			music = R.drawable.rain_in_the_street;
			musicname = "rain_in_the_street";
		} else if (number == 8) {
			rLayout.setBackgroundResource(R.drawable.rainy);
			music = R.drawable.nature_rain;
			musicname = "nature_rain";
		} else if (number == 9) {
			rLayout.setBackgroundResource(R.drawable.roar_of_the_surf_pic);
			music = R.drawable.roar_of_the_surf;
			musicname = "roar_of_the_surf";
		} else if (number == 10) {
			rLayout.setBackgroundResource(R.drawable.winter_snowfall_pic);
			music = R.drawable.snow_in_the_winter;
			musicname = "snow_in_the_winter";
		} else if (number == 11) {
			rLayout.setBackgroundResource(R.drawable.song_of_birds_pic);
			music = R.drawable.song_of_birds;
			musicname = "song_of_birds";
		} else if (number == 12) {
			rLayout.setBackgroundResource(R.drawable.song_of_grasshooper_pic);
			music = R.drawable.song_of_cricket_grasshopper_frog;
			musicname = "song_of_cricket_grasshopper_frog";
		} else if (number == 13) {
			rLayout.setBackgroundResource(R.drawable.thunder_pic);
			music = R.drawable.thunder;
			musicname = "thunder";
		} else if (number == 14) {
			rLayout.setBackgroundResource(R.drawable.waterfall_pic);
			music = R.drawable.waterfall;
			musicname = "waterfall";
		} else {
			rLayout.setBackgroundResource(R.drawable.windy_pic);
			music = R.drawable.windy;
			musicname = "windy";
		}
		
		// MediaPlayer.create returns a player already prepared from the resource, so start can
		// follow at once; looping makes the sound repeat until it is paused.
		mp = MediaPlayer.create(SecondActivity.this, music);
		mp.start();
		mp.setLooping(true);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The seek bar spans 0 to the stream's maximum and starts at the current level, so one
		// step equals one volume step; the listener is registered after setProgress, so that
		// initial call does not write the volume back.
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	
		sb.setMax(maxVolume);
		sb.setProgress(curVolume);
		sb.setOnSeekBarChangeListener(this);
	}

	
	/**
	 * Toggles between paused and playing based on playon. Pausing cancels a running countdown but
	 * leaves isRunning true and temp holding the remaining time. Resuming then starts a new
	 * countdown of temp milliseconds, so it continues where it stopped: for example, a 30-minute
	 * timer paused with twelve minutes left resumes from 00:12:00.
	 */
	public void playpause(View v) {
	
		if (playon) {
			but.setImageResource(R.drawable.play);
			mp.pause();
			// isRunning is left true here so the else branch can tell a countdown was in progress
			// when playback resumes.
			if(isRunning){
				ctimer.cancel();	
			} 
			playon = false;		
		} else {
			mp.start();
			mp.setLooping(true);
			but.setImageResource(R.drawable.pause);
			playon = true;
			if(isRunning) {
				// Resume the sleep timer from the remaining time
				ctimer = new CountDownTimer(temp, 1000) {
					
					// Last formatted countdown text.
					public String hms = null;
					
					// When the countdown ends, playback is paused and the screen is put in the
					// same state a play/pause press would give, so the next press resumes the
					// track.
					public void onFinish() {
						mp.pause();
						
						but.setImageResource(R.drawable.play);
						playon = false;
						ctimer.cancel();
						isRunning = false;
						timetext.setText("");
						
					}

					// Called about once per second; it saves the remaining time into temp for a
					// later pause and resume and shows it as hours, minutes and seconds.
					public void onTick(long millisUntilFinished) {

						isRunning = true;
						temp = millisUntilFinished;
						long millis = millisUntilFinished;
						// Minutes and seconds drop the whole larger units by subtraction. For
						// example, 3,723,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720
						// = 3 seconds, shown as 01:02:03.
						hms = String.format(
								"%02d:%02d:%02d",
								TimeUnit.MILLISECONDS.toHours(millis),
								TimeUnit.MILLISECONDS.toMinutes(millis)
										- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
												.toHours(millis)),
								TimeUnit.MILLISECONDS.toSeconds(millis)
										- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millis)));
						// The text is cleared by onFinish, by the dialog's Stop button and by a
						// track change.
						timetext.setText(hms);
						
					}
				}.start();		
			}
		} 	

	}
	
	
	
	/**
	 * Shows a dialog whose time picker's hour and minute are read as a duration, not a clock time.
	 * Start replaces any running countdown with a new one, and Stop cancels it and clears the
	 * countdown text. Neither button changes whether the track is playing.
	 */
	public void timer(View v) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				SecondActivity.this);

		alertDialog.setTitle("   Timer");

		View view = getLayoutInflater().inflate(R.layout.timer, null);

		alertDialog.setView(view);
		timepicker1 = (TimePicker) view.findViewById(R.id.timePicker1);
		// In 24-hour view the hour field covers 0 to 23, so the longest timer is 23 hours 59
		// minutes.
		timepicker1.setIs24HourView(true);

		alertDialog.setPositiveButton("Start", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling first keeps at most one countdown able to pause the player.
				if(isRunning)
				{
					ctimer.cancel();
				}
				// Picked hours and minutes give the sleep timer duration
				milisecond = timepicker1.getCurrentHour() * 3600 * 1000
						+ timepicker1.getCurrentMinute() * 60 * 1000;
				// For example, picking 1 and 30 gives 1 * 3600 * 1000 + 30 * 60 * 1000 = 5,400,000
				// ms; the largest pick, 23:59, is 86,340,000 ms, well within int range before it
				// widens to long.
				ctimer = new CountDownTimer(milisecond, 1000) { 
			
					public String hms = null;

					// Same finishing steps as the countdown built in playpause; the two copies
					// must be changed together.
					public void onFinish() {
						mp.pause();
						
						but.setImageResource(R.drawable.play);
						playon = false;
						ctimer.cancel();
						isRunning = false;
						timetext.setText("");
						
					}

					// isRunning turns true here, at the first tick, rather than when start is
					// called.
					public void onTick(long millisUntilFinished) {
						
						isRunning  = true;
						temp = millisUntilFinished;
						long millis = millisUntilFinished;
						hms = String.format(
								"%02d:%02d:%02d",
								TimeUnit.MILLISECONDS.toHours(millis),
								TimeUnit.MILLISECONDS.toMinutes(millis)
										- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
												.toHours(millis)),
								TimeUnit.MILLISECONDS.toSeconds(millis)
										- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millis)));
						timetext.setText(hms);
					}

				}.start();
				// The dialog closes only after the new countdown is running.
				dialog.dismiss();
			}
		});

		
		// Stop only acts when a countdown is marked running; either way the dialog closes and
		// playback is untouched.
		alertDialog.setNegativeButton("Stop", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isRunning)
				{
					isRunning = false;
					ctimer.cancel();
					timetext.setText("");
				}
				dialog.dismiss();
			}
		});
		
		alertDialog.show();
	
	}
	
	
	/**
	 * Opens the popup menu anchored to the pressed view; item clicks come back to onMenuItemClick
	 * because this activity is the listener.
	 */
	public void option(View v){
		PopupMenu popup = new PopupMenu(SecondActivity.this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.main, popup.getMenu());   
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}
	
	
	/**
	 * Three cases copy the current track's raw resource to a file under external storage and
	 * insert a media-store row for it. Each flags the row as ringtone, notification or alarm and
	 * makes it the system default of that kind; they differ only in the flag and the
	 * RingtoneManager type. Two further cases open store pages in a viewer. The method returns
	 * true for known items and false otherwise.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		boolean b = true;
		switch (item.getItemId())
		{
			case  R.id.sringtone:
				// Copy the track to external storage and register it with the media store
				File directory = new File(
						Environment.getExternalStorageDirectory(),"/naturemusic/Audio/");
				// mkdirs also creates missing parent folders; if the folder cannot be made,
				// opening the output stream below throws and the copy-failure toast is shown.
				if (!directory.exists()) {
					directory.mkdirs();
				}

				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/naturemusic/Audio/";
				File maindir = new File(path + "/");

				// The name comes from musicname, so copying the same track twice writes over the
				// same file.
				File sdfile = new File(maindir, musicname+".mp3");
				
				
				
				// The android.resource URI with a numeric id lets the content resolver open the
				// packaged sound as a readable file descriptor.
				Uri mUri = Uri.parse( "android.resource://sujit.naturemusic/"+music);

				ContentResolver mCr = getApplicationContext().getContentResolver();
				AssetFileDescriptor soundFile = null;

				try {
					soundFile = mCr.openAssetFileDescriptor(mUri, "r");
				} catch (FileNotFoundException e) {
				}

				try {
					// We have the input stream here to the file

					byte[] readData = new byte[1024];

					FileInputStream fis = soundFile.createInputStream();
					FileOutputStream fos = new FileOutputStream(sdfile);

					// Copies in 1024-byte chunks until read returns -1; writing only i bytes keeps
					// stale buffer bytes out of the last, usually partial, chunk. For example, a
					// 2500-byte sound reads 1024, 1024 and 452 bytes, then -1.
					int i = fis.read(readData);

					while (i != -1) {
						fos.write(readData, 0, i);
						i = fis.read(readData);
					}

					fos.close();
					fis.close();

				} catch (IOException io) {
					// The break leaves the switch early, so no media-store row is inserted and no
					// default changes; the method still returns true.
					Toast.makeText(getBaseContext(), "Could not copy the track", Toast.LENGTH_SHORT).show();
					break;
				}
				// DATA points the media store at the copied file; the row takes the track stem as
				// title and the app name as artist.
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, musicname);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				// SIZE is read after the copy, so it is the length of the file just written.
				values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
				values.put(MediaStore.Audio.Media.ARTIST,getString(R.string.app_name));
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				

				// getContentUriForPath chooses the internal or external audio table from the
				// file's path.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
				// insert returns the URI of the new row, which the next step makes the default.
				Uri newUri = mCr.insert(uri, values);
				
				try {
					// A failure to set the default, such as a missing settings permission, is told
					// instead of the toast below.
					RingtoneManager.setActualDefaultRingtoneUri(	getApplicationContext(), RingtoneManager.TYPE_RINGTONE,newUri);
				} catch (Throwable t) {
					Toast.makeText(getBaseContext(), "Could not set as Ringtone", Toast.LENGTH_SHORT).show();
					break;
				}

				// The toast is shown once the track is copied and set as the default.
				Toast.makeText(getBaseContext(), "Set as Ringtone", Toast.LENGTH_SHORT).show();

				b = true;
				break;

			// Same steps as the ringtone case, but the row is flagged IS_NOTIFICATION and set as
			// the default notification sound.
			case R.id.snotification:
				
				File directory2 = new File(
						Environment.getExternalStorageDirectory(),
						"/naturemusic/Audio/");
				if (!directory2.exists()) {
					directory2.mkdirs();
				}

				String path2 = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/naturemusic/Audio/";
				File maindir2 = new File(path2 + "/");
				// Same file name as the other cases, so all three menu actions for one track share
				// one copied file.
				File sdfile2 = new File(maindir2, musicname+".mp3");
				
				Uri mUri2 = Uri.parse( "android.resource://sujit.naturemusic/"+music);

				ContentResolver mCr2 = getApplicationContext().getContentResolver();
				AssetFileDescriptor soundFile2 = null;

				try {
					soundFile2 = mCr2.openAssetFileDescriptor(mUri2, "r");
				} catch (FileNotFoundException e) {
				}

				try {
					// We have the input stream here to the file
					byte[] readData = new byte[1024];
					FileInputStream fis = soundFile2.createInputStream();
					FileOutputStream fos = new FileOutputStream(sdfile2);
					// Same chunked copy as in the ringtone case, ending when read returns -1.
					int i = fis.read(readData);

					while (i != -1) {
						fos.write(readData, 0, i);
						i = fis.read(readData);
					}

					fos.close();
					fis.close();

				} catch (IOException io) {
					Toast.makeText(getBaseContext(), "Could not copy the track", Toast.LENGTH_SHORT).show();
					break;
				}
				ContentValues values2 = new ContentValues();
				values2.put(MediaStore.MediaColumns.DATA, sdfile2.getAbsolutePath());
				values2.put(MediaStore.MediaColumns.TITLE, musicname);
				values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values2.put(MediaStore.MediaColumns.SIZE, sdfile2.length());
				values2.put(MediaStore.Audio.Media.ARTIST,getString(R.string.app_name));
				values2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				
			
				Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(sdfile2.getAbsolutePath());
				// The new row's URI becomes the default notification sound below.
				Uri newUri2 = mCr2.insert(uri2, values2);
				try{
					// A failure to set the default is told instead of the toast below.
					RingtoneManager.setActualDefaultRingtoneUri(	getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION ,newUri2);
				} catch (Throwable t) {
					Toast.makeText(getBaseContext(), "Could not set as Notification", Toast.LENGTH_SHORT).show();
					break;
				}

				Toast.makeText(getBaseContext(), "Set as Notification", Toast.LENGTH_SHORT).show();
			
				b=true;
				
				break;

			// Same steps again, with the row flagged IS_ALARM and set as the default alarm sound.
			case R.id.SAlarm:
			
				File directory3 = new File(
						Environment.getExternalStorageDirectory(),
						"/naturemusic/Audio/");
				if (!directory3.exists()) {
					directory3.mkdirs();
				}

				String path3 = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/naturemusic/Audio/";
				File maindir3 = new File(path3 + "/");
		
				// The stem comes from the track playing when the menu item was chosen.
				File sdfile3 = new File(maindir3, musicname+".mp3");
				Uri mUri3 = Uri.parse( "android.resource://sujit.naturemusic/"+music);

				ContentResolver mCr3 = getApplicationContext().getContentResolver();
				AssetFileDescriptor soundFile3 = null;

				try {
					soundFile3 = mCr3.openAssetFileDescriptor(mUri3, "r");
				} catch (FileNotFoundException e) {
				}
				try {
					// We have the input stream here to the file
					byte[] readData = new byte[1024];

					FileInputStream fis = soundFile3.createInputStream();
					FileOutputStream fos = new FileOutputStream(sdfile3);

					// Same chunked copy as in the ringtone case.
					int i = fis.read(readData);

					while (i != -1) {
						fos.write(readData, 0, i);
						i = fis.read(readData);
					}

					fos.close();
					fis.close();

				} catch (IOException io) {
					Toast.makeText(getBaseContext(), "Could not copy the track", Toast.LENGTH_SHORT).show();
					break;
				}
				ContentValues values3 = new ContentValues();
				values3.put(MediaStore.MediaColumns.DATA, sdfile3.getAbsolutePath());
				values3.put(MediaStore.MediaColumns.TITLE, musicname);
				values3.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values3.put(MediaStore.MediaColumns.SIZE, sdfile3.length());
				values3.put(MediaStore.Audio.Media.ARTIST,getString(R.string.app_name));
				values3.put(MediaStore.Audio.Media.IS_ALARM,true);
			
				
				Uri uri3 = MediaStore.Audio.Media
						.getContentUriForPath(sdfile3.getAbsolutePath());
				// The new row's URI becomes the default alarm sound below.
				Uri newUri3 = mCr3.insert(uri3, values3);
				try {
					// A failure to set the default is told instead of the toast below.
					RingtoneManager.setActualDefaultRingtoneUri(
							getApplicationContext(), RingtoneManager.TYPE_ALARM,
							newUri3);
				} catch (Throwable t) {
					Toast.makeText(getBaseContext(), "Could not set as Alarm", Toast.LENGTH_SHORT).show();
					break;
				}

				Toast.makeText(getBaseContext(), "Set as Alarm", Toast.LENGTH_SHORT)
						.show();

				b = true;
				break;
		
			
			// Opens the app's store listing by package id in whichever app handles the link.
			case R.id.rateapp:
				
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("http://play.google.com/store/apps/details?id=" + "sujit.naturemusic"));
				startActivity(goToMarket);
				
				break;
			
			// Opens a store search page in a viewer.
			case R.id.moreapps:
				
				Uri uri4 = Uri.parse("http://play.google.com/store/search?q=pub:Example+Apps"); 
				Intent i = new Intent(Intent.ACTION_VIEW, uri4);  
				startActivity(i); 
			
				break;
			
			// Items not handled here return false.
			default:
				b = false;
				break;
		}
		return b;
		
	}
	

	/**
	 * Steps to the next track unless already at 15. It cancels any countdown and clears isRunning,
	 * then stops and releases the old player. It then sets the picture, title, resource, stem and
	 * a new looping player for the new track and marks it as playing. For example, from track 7
	 * track becomes 8, giving nature_rain and title index 7. At 15 only the button background is
	 * set and playback continues.
	 */
	public void forward(View v) {

		// The shape2 background marks the end of the list; shape1 marks that another track
		// follows. It is set for the track that the press leads to, which is 15 from 14 or 15.
		if (track >= 14) {
			forward.setBackgroundResource(R.drawable.shape2);
		} else {
			forward.setBackgroundResource(R.drawable.shape1);
		}
		
		if (track < 15) {
			timetext.setText("");
			// The title is blanked and then set again by the chosen branch below.
			textview.setText("");
			track++;
			// After moving forward an earlier track exists, so backward is marked active.
			backward.setBackgroundResource(R.drawable.shape1);
			
			// The countdown is dropped, not carried over: the new track starts with no sleep timer
			// and an empty countdown text.
			if (isRunning) {
				ctimer.cancel();
				isRunning = false;
			}
			
			// The old player is released before its reference is overwritten, since nothing could
			// free it afterwards.
			mp.stop();
			mp.release();
			
			if (track == 1) {
				
				rLayout.setBackgroundResource(R.drawable.bird_with_flute_pic);
				// Each branch restores the playing state, so a track paused before the press
				// starts playing on the new one.
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.bird_with_flute;
				musicname = "bird_with_flute";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
			
			} else if (track == 2) {
				rLayout.setBackgroundResource(R.drawable.campfire_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.camp_fire;
				musicname = "camp_fire";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 3) {
				
				rLayout.setBackgroundResource(R.drawable.creek_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.creek;
				musicname = "creek";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 4) {
				
				rLayout.setBackgroundResource(R.drawable.forest_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.forest;
				musicname = "forest";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 5) {
				
				rLayout.setBackgroundResource(R.drawable.frog_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.frog_chorus;
				musicname = "frog_chorus";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
			
			} else if (track == 6) {
				
				rLayout.setBackgroundResource(R.drawable.jungle_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.jungle;
				musicname = "jungle";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 7) {
				
				rLayout.setBackgroundResource(R.drawable.rain_in_street_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.rain_in_the_street;
				musicname = "rain_in_the_street";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 8) {
				
				rLayout.setBackgroundResource(R.drawable.rainy);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.nature_rain;
				musicname = "nature_rain";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 9) {
				
				rLayout.setBackgroundResource(R.drawable.roar_of_the_surf_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.roar_of_the_surf;
				musicname = "roar_of_the_surf";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 10) {
				
				rLayout.setBackgroundResource(R.drawable.winter_snowfall_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.snow_in_the_winter;
				musicname = "snow_in_the_winter";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 11) {
				
				rLayout.setBackgroundResource(R.drawable.song_of_birds_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.song_of_birds;
				musicname = "song_of_birds";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 12) {
				
				rLayout.setBackgroundResource(R.drawable.song_of_grasshooper_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.song_of_cricket_grasshopper_frog;
				musicname = "song_of_cricket_grasshopper_frog";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 13) {
				
				rLayout.setBackgroundResource(R.drawable.thunder_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.thunder;
				musicname = "thunder";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 14) {
				
				rLayout.setBackgroundResource(R.drawable.waterfall_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.waterfall;
				musicname = "waterfall";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else {
				
				rLayout.setBackgroundResource(R.drawable.windy_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.windy;
				musicname = "windy";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
				
			} 
			
			
		}	
		
	}
	
	/**
	 * Mirror of forward: steps to the previous track unless at 1, cancels any countdown, and
	 * replaces the player with one for the new track. Forward is marked active because a later
	 * track now exists. At track 1 only the button background is set and playback continues.
	 */
	public void backward(View v) {

		// As in forward, the background is set for the track that the press leads to.
		if (track <= 2) {
			backward.setBackgroundResource(R.drawable.shape2);
		} else {
			backward.setBackgroundResource(R.drawable.shape1);
		}
		
		// Unlike forward, the title is not blanked first; each branch sets it.
		if (track > 1) {
			timetext.setText("");
			track--;
			forward.setBackgroundResource(R.drawable.shape1);
			
			if (isRunning) {
				ctimer.cancel();
				isRunning = false;
			}
			// As in forward, the old player is stopped and released before a new one is created.
			mp.stop();
			mp.release();
			if (track == 1) {
				
				rLayout.setBackgroundResource(R.drawable.bird_with_flute_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.bird_with_flute;
				musicname = "bird_with_flute";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
			
			} else if (track == 2) {
				rLayout.setBackgroundResource(R.drawable.campfire_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.camp_fire;
				musicname = "camp_fire";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 3) {
				
				rLayout.setBackgroundResource(R.drawable.creek_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.creek;
				musicname = "creek";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 4) {
				
				rLayout.setBackgroundResource(R.drawable.forest_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.forest;
				musicname = "forest";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 5) {
				
				rLayout.setBackgroundResource(R.drawable.frog_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.frog_chorus;
				musicname = "frog_chorus";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 6) {
				
				rLayout.setBackgroundResource(R.drawable.jungle_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.jungle;
				musicname = "jungle";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 7) {
				
				rLayout.setBackgroundResource(R.drawable.rain_in_street_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.rain_in_the_street;
				musicname = "rain_in_the_street";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 8) {
				
				rLayout.setBackgroundResource(R.drawable.rainy);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.nature_rain;
				musicname = "nature_rain";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 9) {
				
				rLayout.setBackgroundResource(R.drawable.roar_of_the_surf_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.roar_of_the_surf;
				musicname = "roar_of_the_surf";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 10) {
				
				rLayout.setBackgroundResource(R.drawable.winter_snowfall_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.snow_in_the_winter;
				musicname = "snow_in_the_winter";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 11) {
				
				rLayout.setBackgroundResource(R.drawable.song_of_birds_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.song_of_birds;
				musicname = "song_of_birds";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 12) {
				
				rLayout.setBackgroundResource(R.drawable.song_of_grasshooper_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.song_of_cricket_grasshopper_frog;
				musicname = "song_of_cricket_grasshopper_frog";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 13) {
				
				rLayout.setBackgroundResource(R.drawable.thunder_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.thunder;
				musicname = "thunder";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else if (track == 14) {
				
				rLayout.setBackgroundResource(R.drawable.waterfall_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.waterfall;
				musicname = "waterfall";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
			} else {
				
				rLayout.setBackgroundResource(R.drawable.windy_pic);
				but.setImageResource(R.drawable.pause);
				playon = true;
				textview.setText(music_name_array[track-1]);
				music = R.drawable.windy;
				musicname = "windy";
				mp = MediaPlayer.create(SecondActivity.this, music);
				mp.start();
				mp.setLooping(true);
				
				
			} 
			
			
		}	
		
	}
	
	/**
	 * Writes every progress change straight to the music stream with no flags, so no system volume
	 * panel is shown; fromUser is not checked, so changes made in code pass through as well.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		Volume=progress;
		
	}

	/**
	 * Empty: only progress changes matter, but the interface requires this method.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Empty for the same reason as onStartTrackingTouch.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	
	/**
	 * Stops and releases the player, then lets the default back handling finish the screen.
	 */
	public void onBackPressed() {  
		if(mp.isPlaying()) {
			mp.stop();
			mp.release();
		} 

		mp.release();
		super.onBackPressed();
	}

	/**
	 * The host destroys the screen after back and when it recreates it, such as on rotation. The
	 * player and a sleep timer, which would pause it, end with the screen.
	 */
	@Override
	protected void onDestroy() {
		// Cancelling first keeps the countdown's onFinish from later pausing a player released on
		// the next line.
		if (isRunning) {
			ctimer.cancel();
		}
		mp.release();
		super.onDestroy();
	}

}
