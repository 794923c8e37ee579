/*
 * Drives MainActivity through its buttons and menu under Robolectric, against a real
 * SoundPlayerService whose binder AppStart.prepareHost hands to bindService. Each click is
 * followed by idling the main looper so queued work, such as the service's broadcasts, runs before
 * the asserts. The player is read from the service's private mMediaPlayer field, and the clock is
 * advanced by each sound's registered length to make a sound reach its end.
 */
package com.soldatec.lovemusiccore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SoundPlayerService service;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Must come before building the activity, whose onCreate binds the service.
		service = AppStart.prepareHost();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private MediaPlayer player() {
		return ReflectionHelpers.getField(service, "mMediaPlayer");
	}

	/** Asserts that the service plays raw s<number>, found by name. */
	private void assertPlaying(int number) {
		assertTrue(service.isMediaPlayerPlaying());
		int resId = activity.getResources().getIdentifier("s" + number, "raw", activity.getPackageName());
		// Raw names count from 1 while position counts from 0, so position 0 plays s1; the
		// expected URI is built from the resource id found by name.
		assertEquals(DataSource.toDataSource("android.resource://com.soldatec.lovemusic/" + resId),
				shadowOf(player()).getDataSource());
	}

	private void finishCurrentSound() {
		// prepareHost registered this length for every sound, so advancing the clock by it lets
		// the player complete.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AppStart.SOUND_LENGTH_MS));
	}

	@Test
	public void playStartsTheSoundInTheForegroundWithANotification() {
		// position starts at 0, so the first title shows before any click.
		assertEquals("Rain", text(R.id.song_title));
		click(R.id.button_play);

		assertPlaying(1);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Relaxing Sounds", shadowOf(notification).getContentTitle());
		assertEquals("Rain", shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// Tapping the notification opens MainActivity again.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void playWhilePlayingStopsTheSoundAndTheForeground() {
		click(R.id.button_play);
		// The second click sees the player running and calls stopCommand.
		click(R.id.button_play);

		assertFalse(service.isMediaPlayerPlaying());
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void backwardAndForwardWrapAndPlayTheNewSoundWhilePlaying() {
		click(R.id.button_play);

		// Backward from 0 wraps to the last index, (0 - 1 + 3) % 3 = 2, which is raw s3; since a
		// sound is playing, selectSound restarts playback with it.
		click(R.id.button_backward);
		assertEquals("Forest birds", text(R.id.song_title));
		assertPlaying(3);

		// Forward from 2 wraps to (3 + 3) % 3 = 0, raw s1.
		click(R.id.button_forward);
		assertEquals("Rain", text(R.id.song_title));
		assertPlaying(1);
	}

	@Test
	public void repeatLoopsTheSoundAndSeeksBackBeforeItsEnd() throws Exception {
		click(R.id.button_shuffle);
		assertEquals(activity.getString(R.string.set_repeat), text(R.id.button_shuffle));
		click(R.id.button_play);

		assertTrue(player().isLooping());
		// Placed 200 ms before the end of the 1200 ms sound, past the timer's first run, so the
		// loop must seek it back to 250.
		shadowOf(player()).setCurrentPosition(1000);
		// The loop timer runs on its own thread, in real time: first at the length less 900 ms.
		for (int waited = 0; shadowOf(player()).getCurrentPositionRaw() != 250 && waited < 5000; waited += 50) {
			// Polls every 50 ms for up to 5 s, idling the main looper each time so any work posted
			// there meanwhile runs.
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(250, shadowOf(player()).getCurrentPositionRaw());
	}

	@Test
	public void playAllPlaysTheNextSoundAndShowsItsTitle() {
		click(R.id.button_play);
		// Without repeat, completion moves the service to the next sound, and its broadcast
		// updates the title.
		finishCurrentSound();

		assertEquals("Sea waves", text(R.id.song_title));
		assertPlaying(2);
		assertEquals("Sea waves", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
	}

	@Test
	public void playAllGoesBackToTheFirstSoundAfterTheLast() {
		// While stopped this only moves the title to the last sound; play then starts it, and its
		// end wraps to the first.
		click(R.id.button_backward);
		click(R.id.button_play);
		finishCurrentSound();

		assertEquals("Rain", text(R.id.song_title));
		assertPlaying(1);
	}

	@Test
	public void mainMenuOpensTheParentsAndWebPageScreens() {
		// clickMenuItem goes through onOptionsItemSelected, and getNextStartedActivity returns the
		// start that the click recorded.
		shadowOf(activity).clickMenuItem(R.id.menu_for_parents);
		assertEquals(ParentsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.menu_more_apps);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Non-null because the menu item puts the WEB_LINK extra.
		assertNotNull(web.getExtras());
	}
}
