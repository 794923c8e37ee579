/*
 * Plays a bundled sound chosen by index for clients that bind through LocalBinder and call
 * playCommand, stopCommand and isMediaPlayerPlaying. Each play releases the previous MediaPlayer
 * and creates a new one from the raw resource named "s" plus the one-based index. It then runs the
 * service in the foreground with an ongoing notification that opens MainActivity. In repeat mode
 * the player loops, and a Timer also seeks back near the start shortly before the end. With the
 * play_all flag set, finishing a sound broadcasts the next index and plays it, wrapping to 0 past
 * the end of sounds_array.
 */
package com.soldatec.lovemusiccore;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

public class SoundPlayerService extends Service {
	public static final String WALLPAPER_UPDATE_EVENT = "com.remind4u2.office.workout.exercises.WALLPAPER_UPDATE_EVENT";
	private final IBinder mBinder = new LocalBinder();
	private MediaPlayer mMediaPlayer;
	/**
	 * Milliseconds before the end of the sound at which the repeat timer seeks back.
	 */
	private long loopingGapEnd = 900;
	final Handler loopHandler = new Handler();
	private Timer loopTimer = new Timer();
	static final int NOTIFICATION_ID = 1955;

	private void sendTaskUpdateInformation(int soundPosition) {
		if (soundPosition >= getResources().getStringArray(R.array.sounds_array).length) {
			soundPosition = 0;
		}
		Intent intent = new Intent(WALLPAPER_UPDATE_EVENT);
		intent.putExtra(StringUtils.WALLPAPER_POSITION, soundPosition);
		sendOrderedBroadcast(intent, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it kills it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		loopTimer.cancel();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public class LocalBinder extends Binder {
		public SoundPlayerService getService() {
			return SoundPlayerService.this;
		}
	}

	public void playCommand(int pos, boolean isRepeat) {
		if (pos >= getResources().getStringArray(R.array.sounds_array).length) {
			pos = 0;
		}
		String songName = getResources().getStringArray(R.array.sounds_array)[pos];
		initMediaPlayer(pos, isRepeat);
		// A cancelled Timer cannot schedule again, so repeat mode builds a new one below. Without
		// repeat, the old timer simply stays cancelled.
		loopTimer.cancel();
		loopTimer.purge();
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			if (isRepeat) {
				TimerTask loopTask = new TimerTask() {
					@Override
					public void run() {
						// The timer thread posts to loopHandler, so the seek runs on the main
						// thread where the Handler was created with the service.
						loopHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mMediaPlayer != null) {
									mMediaPlayer.seekTo(250);
								}
							}
						});
					}
				};
				// Example: a 10000 ms sound gives 9100, so every 9100 ms playback jumps back to
				// 250 ms.
				long waitingTime = mMediaPlayer.getDuration() - loopingGapEnd;
				loopTimer = new Timer();
				loopTimer.schedule(loopTask, waitingTime, waitingTime);
			}
			PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(
					getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(getApplicationContext())
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(songName).setSmallIcon(R.drawable.ic_launcher)
					.setOngoing(true).setContentIntent(pi).build();
			startForeground(NOTIFICATION_ID, notification);
		}
	}

	public void stopCommand() {
		loopTimer.cancel();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			// Passing true also removes the notification posted by startForeground.
			stopForeground(true);
		}
	}

	private void initMediaPlayer(final int pos, final boolean isRepeat) {
		// Index 0 maps to resource s1. If create fails, the player stays null, and playCommand
		// starts nothing and posts no notification.
		final int resId = getResources().getIdentifier("s" + (pos + 1), "raw", getPackageName());
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(isRepeat);
			mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// A looping MediaPlayer does not report completion, so this chain runs only
					// when isRepeat is false.
					if (getResources().getBoolean(R.bool.play_all)) {
						sendTaskUpdateInformation(pos + 1);
						playCommand(pos + 1, isRepeat);
					}
				}
			});

		}
	}

	public boolean isMediaPlayerPlaying() {
		return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
	}

}
