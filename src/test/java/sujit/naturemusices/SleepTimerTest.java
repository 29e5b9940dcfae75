/*
 * Robolectric tests of the screen's sleep timer. The Timer control opens a TimePicker dialog, and
 * a running timer counts down in timetext as hh:mm:ss, then pauses the track when it ends. tap,
 * start, stop and press drive the dialog, and elapse moves the main looper's clock, so countdown
 * steps happen only when a test elapses time. The other screen tests reuse tap, start and elapse.
 */
package sujit.naturemusices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	/** Taps the screen's control that carries the word. */
	static void tap(SecondActivity screen, String word) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText collects every view whose text contains the word. The first match is
		// tapped, so the word must pick out the wanted control first in layout order; an empty
		// list throws.
		screen.rLayout.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Opens the timer dialog, picks the time and presses Start. */
	static AlertDialog start(SecondActivity screen, int hours, int minutes) {
		tap(screen, "Timer");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = dialog.findViewById(R.id.timePicker1);
		picker.setHour(hours);
		picker.setMinute(minutes);
		// The positive button is Start, and press runs its posted work before returning the
		// dialog.
		return press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** Opens the timer dialog and presses Stop. */
	static AlertDialog stop(SecondActivity screen) {
		tap(screen, "Timer");
		return press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
	}

	static AlertDialog press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// elapse(0) runs only what is already due, such as the first countdown display, so callers
		// see it without any time passing.
		elapse(0);
		return dialog;
	}

	/** Lets the seconds pass on the main looper's clock, running what falls due. */
	static void elapse(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String text(SecondActivity screen) {
		return screen.timetext.getText().toString();
	}

	@Test
	public void startCountsThePickedTimeDown() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		AlertDialog dialog = start(screen, 1, 30);
		elapse(3);
		assertFalse(dialog.isShowing());
		// After 3 seconds, a 1:30 timer reads 01:29:5x; the last digit is left open because the
		// exact tick depends on when the countdown posts its steps.
		assertTrue(text(screen), text(screen).matches("01:29:5\\d"));
		assertTrue(screen.mp.isPlaying());
	}

	@Test
	public void pauseHaltsTheTimerAndResumeGoesOnFromItsRemainingTime() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		start(screen, 0, 1);
		// Ten seconds into a one-minute timer, pausing the track freezes the text; 30 more seconds
		// change nothing.
		elapse(10);
		screen.but.performClick();
		String halted = text(screen);
		elapse(30);
		assertEquals(halted, text(screen));
		screen.but.performClick();
		elapse(2);
		// About 60 - 10 - 2 = 48 seconds remain, so the paused time was not counted.
		assertTrue(text(screen), text(screen).matches("00:00:4\\d"));
	}

	@Test
	public void theEndPausesTheTrackAndTheNextPressPlaysIt() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		start(screen, 0, 1);
		// 61 seconds passes the 60-second end, so the track pauses, the icon turns to play and the
		// text clears.
		elapse(61);
		assertFalse(screen.mp.isPlaying());
		assertEquals(R.drawable.play, SecondActivityTest.icon(screen.but));
		assertEquals("", text(screen));
		screen.but.performClick();
		assertTrue(screen.mp.isPlaying());
		assertEquals(R.drawable.pause, SecondActivityTest.icon(screen.but));
	}

	@Test
	public void aSecondStartReplacesTheRunningTimer() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		start(screen, 2, 0);
		elapse(2);
		// Starting a 1-minute timer replaces the 2-hour one; the empty text five seconds after the
		// end shows the first timer does not reappear as 01:5x:xx.
		start(screen, 0, 1);
		elapse(61);
		assertEquals("", text(screen));
		elapse(5);
		assertEquals("", text(screen));
		assertFalse(screen.mp.isPlaying());
	}

	@Test
	public void stopCancelsARunningTimerOrOnlyClosesTheDialog() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		start(screen, 1, 0);
		elapse(2);
		// Stop cancels the running timer, clears the text and leaves the track playing.
		AlertDialog dialog = stop(screen);
		assertEquals("", text(screen));
		elapse(5);
		assertEquals("", text(screen));
		assertTrue(screen.mp.isPlaying());
		assertFalse(dialog.isShowing());

		// With no timer running, Stop only closes the dialog.
		dialog = stop(screen);
		assertFalse(dialog.isShowing());
		assertTrue(screen.mp.isPlaying());
	}

	@Test
	public void changingTrackCancelsTheTimer() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		start(screen, 0, 1);
		elapse(2);
		// Changing track cancels the timer, so 61 seconds later there is no end-of-timer pause.
		screen.forward.performClick();
		elapse(61);
		assertEquals("", text(screen));
		assertTrue(screen.mp.isPlaying());
	}
}
