/*
 * Robolectric tests of the screen's Options popup menu, all driven through choose, which taps the
 * Options control, finds the popup's ListView and clicks the item whose text matches a title. One
 * test exports the bundled track as ringtone, notification and alarm, checking the copied file,
 * the media-store insert and the system setting that each item writes. The other checks the view
 * intents that the two store items start. Screens come from SecondActivityTest.open, which
 * launches through Start.
 */
package sujit.naturemusices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	/** Taps the Options control, then the menu item titled so in the popup window's list. */
	static void choose(SecondActivity screen, String title) {
		SleepTimerTest.tap(screen, "Options");
		// The popup is the latest one the shadow application recorded, so choose must run right
		// after the Options tap and before any other popup opens.
		View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The list may be wrapped in layout groups, so the loop descends through each group's
		// first child; this works only while the ListView lies on that first-child chain.
		while (!(list instanceof ListView)) {
			list = ((ViewGroup) list).getChildAt(0);
		}
		ListView items = (ListView) list;
		// Every item with a matching title is clicked, not just the first one; if no title
		// matches, nothing is clicked and the caller's assertions fail.
		for (int k = 0; k < items.getAdapter().getCount(); k++) {
			if (items.getAdapter().getItem(k).toString().equals(title)) {
				items.performItemClick(null, k, items.getAdapter().getItemId(k));
			}
		}
		// Idling the main looper runs the work the click posted, such as the export and the toast,
		// before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exportsTheTrackAsRingtoneNotificationAndAlarm() throws Exception {
		// Each row pairs a menu title with the media-store flag the insert must set to true and
		// the system setting that must end up pointing at the inserted row.
		String[][] kinds = {
				{"Set as Ringtone", MediaStore.Audio.Media.IS_RINGTONE, Settings.System.RINGTONE},
				{"Set as Notification", MediaStore.Audio.Media.IS_NOTIFICATION, Settings.System.NOTIFICATION_SOUND},
				{"Set as Alarm", MediaStore.Audio.Media.IS_ALARM, Settings.System.ALARM_ALERT}};
		// Track 4 is expected to be the one titled forest, whose raw file the exported copy is
		// compared with byte for byte.
		SecondActivity screen = SecondActivityTest.open(4);
		ShadowContentResolver store = shadowOf(screen.getContentResolver());
		File exported = new File(Environment.getExternalStorageDirectory(), "naturemusic/Audio/forest.mp3");
		// After the post-increment below, id holds the id the insert returns: on the first pass 40
		// is set, and 41 is the value that is checked.
		int id = 40;
		for (String[] kind : kinds) {
			// Robolectric's content resolver returns the id after the one set.
			store.setNextDatabaseIdForInserts(id++);
			choose(screen, kind[0]);
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable/forest.mp3")), Files.readAllBytes(exported.toPath()));
			// Only the latest insert is read, so each pass checks the statement made by its own
			// menu item.
			ShadowContentResolver.InsertStatement insert = store.getInsertStatements().get(store.getInsertStatements().size() - 1);
			ContentValues values = insert.getContentValues();
			assertEquals(exported.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("forest", values.getAsString(MediaStore.MediaColumns.TITLE));
			assertTrue(values.getAsBoolean(kind[1]));
			// The setting must hold the insert's collection Uri with the returned id appended, for
			// example ending in /41 on the first pass.
			assertEquals(insert.getUri() + "/" + id, Settings.System.getString(screen.getContentResolver(), kind[2]));
			assertEquals(kind[0], ShadowToast.getTextOfLatestToast());
		}
		// Three inserts for three items shows that no item inserted twice.
		assertEquals(3, store.getInsertStatements().size());
	}

	@Test
	public void storeLinksOpenTheAppPageAndThePublisherSearch() throws Exception {
		SecondActivity screen = SecondActivityTest.open(1);
		choose(screen, "Rate App");
		// getNextStartedActivity takes the started intent off the queue, so the second call below
		// sees only the More Apps intent.
		Intent rate = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=sujit.naturemusic", rate.getDataString());
		choose(screen, "More Apps");
		Intent more = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://play.google.com/store/search?q=pub:Example+Apps", more.getDataString());
	}
}
