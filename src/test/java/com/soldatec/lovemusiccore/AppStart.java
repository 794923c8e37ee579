package com.soldatec.lovemusiccore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: {@code mvn test -Dtest=AppStart}. It does the host's part,
 * starts MainActivity as Android starts a launcher activity, and saves a screenshot of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Length of each placeholder sound in src/main/res/raw. */
	static final int SOUND_LENGTH_MS = 1200;

	/**
	 * The host's part that Robolectric leaves to its caller: each sound's length for the audio decoder's
	 * stand-in (ShadowMediaPlayer), and the real service's binder for bindService. Returns that service.
	 */
	static SoundPlayerService prepareHost() {
		Application app = RuntimeEnvironment.getApplication();
		int count = app.getResources().getStringArray(R.array.sounds_array).length;
		// Raw sounds are named s1..sN, one for each entry of sounds_array, counting from 1.
		for (int i = 1; i <= count; i++) {
			int resId = app.getResources().getIdentifier("s" + i, "raw", app.getPackageName());
			// The shadow player needs media info for each data source it is given. The length set
			// here decides when a sound completes.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + resId),
					new ShadowMediaPlayer.MediaInfo(SOUND_LENGTH_MS, 0));
		}
		// One service instance serves as both the return value and the binder handed to
		// bindService. Tests therefore inspect the same instance the activity talks to.
		SoundPlayerService service = Robolectric.buildService(SoundPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundPlayerService.class),
				service.onBind(new Intent(app, SoundPlayerService.class)));
		return service;
	}

	@Test
	public void start() throws Exception {
		prepareHost();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// visible() attaches the window so the decor view has a size. createBitmap rejects a width
		// or height of 0.
		Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/main-screen.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Main screen: " + file);
	}
}
