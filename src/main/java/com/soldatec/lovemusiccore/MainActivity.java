/*
 * Main screen of a sound player: it shows the title of the selected entry from the sounds_array
 * resource and sends play, stop and selection changes to SoundPlayerService. onCreate starts and
 * binds that service, and mService stays null until the connection callback delivers it, so
 * playback clicks do nothing before then. The selected index lives in position, which the back and
 * forward buttons move through selectSound and which the service can overwrite by broadcasting
 * WALLPAPER_UPDATE_EVENT; both paths end in updateUi. isRepeat is toggled by the shuffle button
 * and passed with every play command, and the options menu opens ParentsActivity or
 * WebViewActivity.
 */
package com.soldatec.lovemusiccore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected; each use below
	 * checks for null first.
	 */
	private SoundPlayerService mService;
	private TextView songTitleTextView;
	private Button shuffleButton;

	/**
	 * Index into the sounds_array resource, kept in 0..count-1 by selectSound and otherwise set
	 * from the service's broadcast.
	 */
	private int position = 0;
	private boolean isRepeat = false;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((SoundPlayerService.LocalBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	private BroadcastReceiver soundUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra falls back to 0, the first title.
			position = intent.getIntExtra(StringUtils.WALLPAPER_POSITION, 0);
			updateUi();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate and setContentView, from a boolean
		// resource rather than a fixed value.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		songTitleTextView = (TextView) findViewById(R.id.song_title);
		shuffleButton = (Button) findViewById(R.id.button_shuffle);
		shuffleButton.setOnClickListener(shuffleButtonListener);
		findViewById(R.id.button_backward).setOnClickListener(backwardButtonListener);
		findViewById(R.id.button_forward).setOnClickListener(forwardButtonListener);
		findViewById(R.id.button_play).setOnClickListener(playButtonListener);
		// Shows the title for position 0 before the service is bound.
		updateUi();

		Intent intent = new Intent(this, SoundPlayerService.class);
		// Starting as well as binding keeps the service running after unbindService in onDestroy,
		// since Android keeps a started service until it is stopped.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// Lets the service move the selection, for example when it goes on to another sound,
		// without holding a reference to this activity.
		registerReceiver(soundUpdateReceiver, new IntentFilter(SoundPlayerService.WALLPAPER_UPDATE_EVENT));
	}

	private void updateUi() {
		songTitleTextView.setText(getResources().getStringArray(R.array.sounds_array)[position]);
	}

	private void selectSound(int pos) {
		int count = getResources().getStringArray(R.array.sounds_array).length;
		// Adding count before the modulo keeps a step below zero in range: with 3 titles, pos -1
		// gives (-1 + 3) % 3 = 2 and pos 3 gives 6 % 3 = 0.
		position = (pos + count) % count;
		updateUi();
		// Only a playing sound is switched; while stopped, only the title changes.
		if (mService != null && mService.isMediaPlayerPlaying()) {
			mService.playCommand(position, isRepeat);
		}
	}

	private OnClickListener backwardButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			selectSound(position - 1);
		}
	};

	private OnClickListener forwardButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			selectSound(position + 1);
		}
	};

	private OnClickListener playButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Clicks that arrive before the binding completes are dropped.
			if (mService == null) {
				return;
			}
			// One button toggles: stop while playing, otherwise play the selected index with the
			// current repeat flag.
			if (mService.isMediaPlayerPlaying()) {
				mService.stopCommand();
			} else {
				mService.playCommand(position, isRepeat);
			}
		}
	};

	private OnClickListener shuffleButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The flag reaches the service only with the next playCommand; a sound already playing
			// is not told of the change.
			isRepeat = !isRepeat;
			// The label names the current mode: set_repeat while isRepeat is true, set_shuffle
			// otherwise.
			shuffleButton.setText(isRepeat ? R.string.set_repeat : R.string.set_shuffle);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_for_parents:
			startActivity(new Intent(this, ParentsActivity.class));
			return true;
		case R.id.menu_more_apps:
			// The page address travels to WebViewActivity as the WEB_LINK extra.
			startActivity(new Intent(this, WebViewActivity.class).putExtra(StringUtils.WEB_LINK,
					"https://www.google.com"));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the binding made in onCreate, in the reverse order.
		unregisterReceiver(soundUpdateReceiver);
		unbindService(mConnection);
		super.onDestroy();
	}
}
