/*
 * Plays a short intro clip from the app's assets on a SurfaceView, then hands off to
 * GdCheckVersionActivity. init picks a clip from the gd_is_play_media and gd_orientation resources
 * and from which clips exist. openH or openP stores the clip's descriptor in the shared afd field.
 * play registers callbacks so the player is prepared once the surface exists, and hands off when
 * the clip ends or setup fails. When playback is off or no matching clip exists, it hands off at
 * once; the player and descriptor are released in onDestroy.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.ResLoader;

import java.io.IOException;

public class GdMediaPlayerActivity extends GDBaseActivity {
	private MediaPlayer mediaPlayer;
	private SurfaceView gd_surface_view;
	private AssetFileDescriptor afd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on Android P and later: short-edges mode lets the window draw into the display
		// cutout area, so the video can fill the screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(params);
		}

		init();
	}

	public void init(){
		mediaPlayer = new MediaPlayer();
		// Both resource strings must parse as integers or parseInt throws. The orientation is
		// parsed before the playback check, so it is needed even when playback is off. Its values
		// are ActivityInfo constants; for example, 6 is sensor landscape and selects the
		// horizontal clip.
		int gd_orientation = Integer.parseInt(ResLoader.getString(this, "gd_orientation"));

		// Only the value 1 turns playback on; any other number goes straight to the version check.
		if (Integer.parseInt(ResLoader.getString(this, "gd_is_play_media")) == 1) {
			// Landscape orientations need the horizontal clip and portrait ones the portrait clip.
			// Any other value tries portrait first, then horizontal.
			switch (gd_orientation) {
				case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
					if (isFileExists("dynamic_logo_horizontal.mp4")) {
						openH();
						play();
					} else {
						startActivityGoCheckVersion();
					}
					break;
				case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
					if (isFileExists("dynamic_logo_portrait.mp4")) {
						openP();
						play();
					} else {
						startActivityGoCheckVersion();
					}
					break;
				default:
					//判断是否有文件并播放
					if (isFileExists("dynamic_logo_portrait.mp4")) {
						openP();
						play();
					} else if (isFileExists("dynamic_logo_horizontal.mp4")) {
						openH();
						play();
					} else {
						startActivityGoCheckVersion();
					}
			}
		}else{
			startActivityGoCheckVersion();
		}
	}

	//跳转
	public void startActivityGoCheckVersion() {
		Intent intent = new Intent(GdMediaPlayerActivity.this, GdCheckVersionActivity.class);
		startActivity(intent);
		// finish ends this activity, which runs onDestroy and releases the player and the
		// descriptor.
		finish();
		overridePendingTransition(0, 0);// 取消APP换场动画
	}

	//使用文件
	public void openH() {
		AssetManager am = getAssets();

		try {
			// On failure the exception is only printed and afd keeps its previous value, which is
			// null on first use; surfaceCreated then throws, and its catch hands off.
			afd = am.openFd("dynamic_logo_horizontal.mp4");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void openP() {
		AssetManager am = getAssets();

		try {
			afd = am.openFd("dynamic_logo_portrait.mp4");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//播放视频
	public void play() {
		// Setup waits for surfaceCreated because setDisplay needs a live holder. The prepared and
		// completion listeners are set later in this same call, before the callback can run.
		gd_surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.prepare();
					mediaPlayer.setDisplay(gd_surface_view.getHolder());
				} catch (Exception e) {
					e.printStackTrace();
					// Any setup failure skips the clip and moves on, including a null afd or a
					// prepare error.
					startActivityGoCheckVersion();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}
		});

		//准备完成后开始播放
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the player reports it is prepared.
				mediaPlayer.start();
			}
		});

		//播放完成
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player is released here, and again (harmlessly) at destroy.
				mediaPlayer.release();
				startActivityGoCheckVersion();
			}
		});
	}

	//判断assets下文件是否存在
	private boolean isFileExists(String fileName) {
		boolean flag = false;
		AssetManager am = getAssets();

		try {
			// Only the top level of assets is listed, and a name must match exactly once the
			// argument is trimmed. A listing error is printed and counts as not found.
			String gd_asset_files[] = am.list("");
			for (int i = 0; i < gd_asset_files.length; i++) {
				if (gd_asset_files[i].equals(fileName.trim())) {
					flag = true;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	// The player and the clip's descriptor are released on every path, not only on completion.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		try {
			if (afd != null) afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpSuccess(int requestCode, GDData gdata) {
	}

	@Override
	public void onHttpError(int requestCode, GDData gdata) {

	}

	@Override
	public void onClick(View v) {

	}
}
