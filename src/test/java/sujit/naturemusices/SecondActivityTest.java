/*
 * Robolectric tests of SecondActivity's playback screen: the track, title, picture and arrow
 * backgrounds it shows, play and pause, stepping between tracks, the volume bar, and releasing the
 * player. open launches through Start.launch with a trackno extra, and assertShows checks the
 * views together with the player's shadow. The helpers background and icon compare drawables by
 * the resource id each one was created from, not by object. OptionsMenuTest and SleepTimerTest
 * reuse open and icon.
 */
package sujit.naturemusices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	static SecondActivity open(int track) throws Exception {
		// The extra is merged into the launcher's intent, so the track number reaches the screen
		// inside a normal launch.
		return (SecondActivity) Start.launch(new Intent().putExtra("trackno", track)).get();
	}

	static int background(View view) {
		// This works because Robolectric's shadow records the resource id that each drawable was
		// loaded from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The title, picture, buttons and playing track that the screen shows for its track. */
	static void assertShows(SecondActivity screen, String title, int picture, int track, int backward, int forward) {
		// Every shown track must also be playing and looping, with the pause icon on the button;
		// shape2 on an arrow marks an end of the list, as the first and last tracks show below.
		assertEquals(title, screen.textview.getText().toString());
		assertEquals(picture, background(screen.rLayout));
		assertEquals(track, shadowOf(screen.mp).getSourceResId());
		assertTrue(screen.mp.isPlaying());
		assertTrue(screen.mp.isLooping());
		assertEquals(R.drawable.pause, icon(screen.but));
		assertEquals(backward, background(screen.backward));
		assertEquals(forward, background(screen.forward));
	}

	@Test
	public void startsAtTrackOneWithTheVolumeBarOnTheMusicStream() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The stream is set to 9 before launch, so the bar's starting progress shows that it
		// copies the stream volume rather than a default.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// With no trackno extra, the screen starts at track one.
		SecondActivity screen = (SecondActivity) Start.launch(new Intent()).get();
		assertShows(screen, "bird with flute", R.drawable.bird_with_flute_pic, R.drawable.bird_with_flute, R.drawable.shape2, R.drawable.shape1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), screen.sb.getMax());
		assertEquals(9, screen.sb.getProgress());
	}

	@Test
	public void opensAtTheTrackOfItsIntent() throws Exception {
		// Track 8 is mid-list, so both arrows show shape1.
		assertShows(open(8), "nature rain", R.drawable.rainy, R.drawable.nature_rain, R.drawable.shape1, R.drawable.shape1);
	}

	@Test
	public void playPauseTogglesTheTrackAndItsIcon() throws Exception {
		SecondActivity screen = open(1);
		screen.but.performClick();
		assertFalse(screen.mp.isPlaying());
		assertEquals(R.drawable.play, icon(screen.but));
		screen.but.performClick();
		assertTrue(screen.mp.isPlaying());
		assertEquals(R.drawable.pause, icon(screen.but));
	}

	@Test
	public void nextAndPreviousChangeTheTrack() throws Exception {
		SecondActivity screen = open(7);
		// The old player is kept so the test can confirm that moving on releases it into the END
		// state.
		MediaPlayer old = screen.mp;
		screen.forward.performClick();
		// Forward from 7 lands on 8; the two backward presses then go 8, 7, 6, so track 6 is
		// jungle.
		assertShows(screen, "nature rain", R.drawable.rainy, R.drawable.nature_rain, R.drawable.shape1, R.drawable.shape1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		screen.backward.performClick();
		screen.backward.performClick();
		assertShows(screen, "jungle", R.drawable.jungle_pic, R.drawable.jungle, R.drawable.shape1, R.drawable.shape1);
	}

	@Test
	public void theEndsOfTheListKeepTheirTrack() throws Exception {
		// Track 15 is the last one. Forward there keeps both the track and the same player
		// instance, and the first track does the same for backward.
		SecondActivity last = open(15);
		MediaPlayer playing = last.mp;
		last.forward.performClick();
		assertShows(last, "windy", R.drawable.windy_pic, R.drawable.windy, R.drawable.shape1, R.drawable.shape2);
		assertEquals(playing, last.mp);

		SecondActivity first = open(1);
		playing = first.mp;
		first.backward.performClick();
		assertShows(first, "bird with flute", R.drawable.bird_with_flute_pic, R.drawable.bird_with_flute, R.drawable.shape2, R.drawable.shape1);
		assertEquals(playing, first.mp);
	}

	@Test
	public void theVolumeBarSetsTheMusicStreamVolume() throws Exception {
		SecondActivity screen = open(1);
		// This relies on the bar's change listener running on a programmatic setProgress and
		// writing the value to the music stream.
		screen.sb.setProgress(4);
		assertEquals(4, screen.am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backStopsAndReleasesThePlayerAndClosesAndItsTimerEndsWithIt() throws Exception {
		ActivityController<? extends Activity> host = Start.launch(new Intent());
		SecondActivity screen = (SecondActivity) host.get();
		MediaPlayer player = screen.mp;
		// As on a device, a released player throws when it is used.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// A one-minute timer is left running, so any timer tick after destruction would touch the
		// released player.
		SleepTimerTest.start(screen, 0, 1);
		// A full press, down then up, is sent as a device would send it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(screen.isFinishing());
		// Driving the host to destroy and then passing 61 seconds checks that the timer ends with
		// the screen; under EMULATE, a tick that used the released player would throw.
		host.pause().stop().destroy();
		SleepTimerTest.elapse(61);
	}

	@Test
	public void recreatingTheScreenReleasesItsPlayer() throws Exception {
		SecondActivity screen = open(3);
		MediaPlayer player = screen.mp;
		// recreate replaces this instance with a new one, so the release is checked on the old
		// player kept above.
		screen.recreate();
		// elapse(0) runs the work the recreation posted, without advancing the clock.
		SleepTimerTest.elapse(0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
