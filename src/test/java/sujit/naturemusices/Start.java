/*
 * Launches the app's launcher activity under Robolectric and, from the start test, prints the
 * screen's track, title, playback state, timer text and volume. launch is the shared entry for
 * every screen test. It sets the media info provider, resolves the launch intent's component,
 * merges the extras and drives the activity through setup.
 */
package sujit.naturemusices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as the launcher does, with Robolectric as its host, and prints what the screen
 * shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Does the host's part and starts the launch intent, returning the host's controller of the
	 * screen. The host's part is the media info that a device reads from the track. Robolectric
	 * doubles its pending playback events each time a looping track ends, so each track lasts an
	 * hour here, longer than any run waits.
	 */
	static ActivityController<? extends Activity> launch(Intent extras) throws ClassNotFoundException {
		// The provider is set before the activity is built so the player made during setup finds
		// its media info; every source gets the same info, with 0 as the preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtras(extras);
		// The class is loaded by name from the launch intent, so the tests follow whichever
		// activity launches; callers cast the result to SecondActivity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible, so it is already
		// showing and playing when returned.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	@Test
	public void start() throws Exception {
		SecondActivity screen = (SecondActivity) launch(new Intent()).get();
		System.out.println("track: " + screen.track);
		System.out.println("title: " + screen.textview.getText());
		System.out.println("playing: " + screen.mp.isPlaying() + ", looping: " + screen.mp.isLooping());
		System.out.println("timer: \"" + screen.timetext.getText() + "\"");
		System.out.println("volume: " + screen.sb.getProgress() + " of " + screen.sb.getMax());
	}
}
