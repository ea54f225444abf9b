/*
 * Boots an HTML5 game inside a native game-engine view, taking the app from a splash screen to a
 * running game. On first launch the game files are put under the app's files directory, either
 * unpacked from an expansion (obb) file or copied from assets, and the version of those files is
 * saved to gk_version.conf. After that, a chain of HTTP requests runs on worker threads and loads
 * channel, version, file-size and must-download data. That data drives the update check and the
 * downloads. The Handler returns to the UI thread: message 2 starts the request chain, and message
 * 0 creates the engine. The flags isLoad and isLoginState decide when lifecycle events and
 * JavaScript calls reach the engine.
 */
package com.raldeto.ixx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sybevio.obb.ObbListener;
import com.sybevio.obb.ObbManager;
import com.raldeto.sdk.U8SDK;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadUtil;
import com.raldeto.util.FileUtil;
import com.raldeto.util.HttpUtil;
import com.raldeto.util.ImmersiveModeUtils;
import com.raldeto.util.TrackEventUtil;
import com.raldeto.util.UpdateUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	public static final int AR_CHECK_UPDATE = 1;

	/**
	 * Both are created in initEngine. Every use elsewhere in this class is guarded by isLoad, so
	 * they are never touched before they exist.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * initPlatform can be called from both onCreate and onRequestPermissionsResult. This flag lets
	 * its body run only once.
	 */
	boolean isPlatformInit = false;
	/**
	 * Set only at the end of initEngine, after the game view is installed. Until then callJS drops
	 * its calls and no pause, resume or destroy call reaches the plugin.
	 */
	boolean isLoad = false;
	boolean isExit = false;
	private Handler handler = null;
	private final String TAG = "MainActivity";
	/**
	 * Passed to the crash-reporting init in initPlatformSec.
	 */
	private String APP_ID = "YOUR_BUGLY_APP_ID";
	private String APP_KEY = "YOUR_BUGLY_APP_KEY";

	private View mainView = null;

	/**
	 * Set by platformLogin and cleared by reloadGame. Pause and resume are forwarded to the engine
	 * only while this flag and isLoad are both true.
	 */
	private boolean isLoginState = false;

	/**
	 * Created in initPlatform. Every other use in this class assumes it already exists, so
	 * initPlatform must run before the loading steps.
	 */
	public static SplashDialog mSplashDialog;

	/**
	 * Set in init to the files directory plus "/gkxx/h5". It is the root for copies, unpacks,
	 * downloads and deletes, and isInsideGamePath checks paths against it.
	 */
	private String gamePath = "";

	/**
	 * Resource paths are appended here one per line by writeDownloadContent. The same file is read
	 * back by getDownloadContent and requestMustDownloadData.
	 */
	private final String FILE_DOWNLOAD_NAME = "gk_download.conf";
	private final String FILE_MUSTDOWNLOAD_NAME = "gk_mustDownload.conf";
	/**
	 * Holds key=value lines. Only the nativeVersion key is written in this class, and its presence
	 * means the game files have already been prepared.
	 */
	private final String FILE_VERSION_NAME = "gk_version.conf";

	/**
	 * Loaded from the version file in init and rewritten in full by writeVersionContent.
	 */
	private Map<String, String> verMap = null;

	/**
	 * The number of distinct download URLs in the last startDownload call. It is the denominator
	 * of the percentage in updateProgress.
	 */
	private int downloadFileCount = 0;

	/**
	 * The sum of CommonUtil.getFileSize for the queued files. It is reset only when progress is
	 * shown, and updateProgress prints it divided by 1024 with an "M" suffix.
	 */
	private double downloadFileSize = 0;

	private String downloadContent = "";

	private LoadingState currentLoadingState = LoadingState.UNZIP;

	/**
	 * Registered when channel data is requested. It is unregistered on reaching LOAD_GAME or in
	 * onDestroy, whichever comes first.
	 */
	NetWorkBroadcastReceiver myReceiver = null;

	String apiUrl = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before any content view is set, so it comes first. The
		// engine view is only attached later, in initEngine.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		ImmersiveModeUtils.setImmersiveMode(getWindow().getDecorView());

		// 设置JS回调
		JSBridge.mMainActivity = MainActivity.this;
		GKPlatform.context = MainActivity.this;

		// 初始化消息Handler: 0 启动引擎, 2 请求版本数据
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					initEngine();
				} else if (msg.what == 2) {
					requestVersionData();
				}
			}
		};

		// When a permission is missing, the system request is shown and initPlatform waits for
		// onRequestPermissionsResult instead.
		boolean isPermiss = checkPermission();
		if (isPermiss) {
			initPlatform();
		}
	}

	public void initPlatform() {
		if (!isPlatformInit) {
			isPlatformInit = true;

			// The splash style is looked up by name at run time, so it resolves to 0 if no such
			// style exists.
			int splash = getResources().getIdentifier("Splash", "style", getPackageName());
			mSplashDialog = new SplashDialog(MainActivity.this, splash);
			mSplashDialog.showSplash(false);


			// Must run before anything reads CommonUtil params, because it fills them and sets
			// CommonUtil.nativeType.
			loadAssetsConfig(this, "param.conf");
			String langName = "lang_cn.conf";
			// This uses the field's initial nativeVersion, before init may replace it from the
			// version file. With 31442 the English file is chosen and lang becomes 31442 / 10000 =
			// 3.
			if (nativeVersion > 20000) {
				langName = "lang_en.conf";
			}
			lang = nativeVersion / 10000;
			loadLangConfig(this, langName);

			// Runs on a worker thread because init copies or unpacks the game files.
			new Thread(new Runnable() {
				@Override
				public void run() {
					init();
				}
			}).start();
		}
	}

	/**
	 * 初始化 GKPlatform
	 */
	private void initPlatformSec() {
		// Runs on the UI thread through initInfo. Only the branch without an SDK starts the
		// channel request here.
		if(CommonUtil.hasSdk()) {
			// 初始化Bugly
			Log.i(CommonUtil.GAME_TAG, "initGKPlatform");
			GKPlatform.init(MainActivity.this);
			CrashReport.initCrashReport(getApplicationContext(), APP_ID, false);
			TrackEventUtil.trackEvent(lang, TrackEventUtil.gameStart);
		} else {
			Log.i(CommonUtil.GAME_TAG, "noSdk");
			GKPlatform.context = MainActivity.this;
			requestGameData();
		}
	}

	/**
	 * 初始化game引擎
	 */
	public void initEngine() {
		// Reached only through handler message 0, so it runs on the UI thread.
		mSplashDialog.isGameInit = true;
		// Reads the engine settings from the classpath copy of assets/config.ini and hands them to
		// the engine's config singleton before the plugin is built.
		InputStream inputStream = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(inputStream);

		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The runtime proxy and options are set before game_plugin_init, so the engine starts with
		// the game URL already in place.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");

		String gameUrl = CommonUtil.getGameUrl();

		mPlugin.game_plugin_set_option("gameUrl", gameUrl);

		mPlugin.game_plugin_init(5);

		// 获取引擎界面
		View gameView = mPlugin.game_plugin_get_view();

		// 界面设置
		setContentView(gameView);

		// Set last, so callJS and the lifecycle hooks act only once a view and plugin are in
		// place.
		isLoad = true;
	}

	/**
	 * 检查是否可以使用,即是否有网络连接
	 */
	public boolean isOpenNetwork(Context ctx) {
		// When the engine config turns network checking off, this always reports a connection.
		if (config.GetInstance().m_bCheckNetwork) {
			ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 跳转设置网络界面
	 */
	public void settingNetwork(final Context context, final int requestCode) {
		AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
		pBuilder.setTitle("\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u4e0e\u5f00\u53d1\u5546\u8054\u7cfb").setMessage("\u662f\u5426\u5bf9\u7f51\u7edc\u8fdb\u884c\u8bbe\u7f6e?");
		pBuilder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String sdkVersion = Build.VERSION.SDK;
					Intent intent;
					// Build.VERSION.SDK is the API level as a string. Above 10 the generic
					// wireless-settings action is used; otherwise the settings activity is
					// addressed by component name.
					if (Integer.valueOf(sdkVersion) > 10) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pBuilder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// 直接退出
				((Activity) context).finish();
			}
		});

		AlertDialog alertdlg = pBuilder.create();
		// The user cannot dismiss the dialog by tapping outside it, so they must choose one of the
		// two buttons.
		alertdlg.setCanceledOnTouchOutside(false);
		alertdlg.show();
	}

	private void init() {
		gamePath = getFilesDir() + File.separator + "gkxx";
		gamePath = gamePath + "/h5";
		CommonUtil.gamePath = gamePath;
		// Strips the trailing "/h5" (three characters) to create the parent folder. For example,
		// ".../files/gkxx/h5" becomes ".../files/gkxx".
		File file = new File(gamePath.substring(0, gamePath.length()-3));
		if (!file.exists()) {
			file.mkdirs();
		}

		Log.i(CommonUtil.GAME_TAG, "channelUrl: init");

		// With no nativeVersion entry, the files have never been prepared, so this is a first
		// launch.
		verMap = FileUtil.readFile(this, FILE_VERSION_NAME);
		String ntVersion = verMap.get("nativeVersion");
		if (ntVersion == null) {
			setLoadingState(LoadingState.UNZIP);
			if(isObb) {
				// The listener must be registered before unpacking or downloading starts, because
				// its callbacks drive the next steps.
				obbHandle();
				int verCode = CommonUtil.getVerCode();
				// The current app version code is passed for both version arguments.
				boolean isHasObb = ObbManager.isObbFilesExits(this, verCode, verCode);
				Log.i(CommonUtil.GAME_TAG, "isObbFilesExits : " + isHasObb + ",verCode : " + verCode);
				if (isHasObb) {
					FileUtil.unpackObb(this, gamePath, verCode);
				} else {
					// Downloading the obb is started on the UI thread. It continues through the
					// listener: downloadComplete leads to unpacking, and unZipComplete leads to
					// initInfo.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FileUtil.downloadObb(MainActivity.this);
						}
					});
				}
			} else {
				// The assets copy runs in place on this worker thread, and the bundled version is
				// recorded only after it finishes.
				FileUtil.copyAssets(this, "h5", gamePath);
				copyComplete();
				initInfo();
			}
		} else {
			// Later launches use the stored version, which startDownload raises after a complete
			// update.
			nativeVersion = Integer.parseInt(ntVersion);
			initInfo();
		}
	}

	/**
	 * Safe to call from worker threads, because the splash text is changed only on the UI thread.
	 */
	private void setLoadingState(final LoadingState loadingState) {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				refreshLoadingState(loadingState);
			}
		});
	}
	private void refreshLoadingState(LoadingState loadingState) {
		currentLoadingState = loadingState;
		switch (loadingState) {
			case UNZIP:
				mSplashDialog.setTipsText(CommonUtil.getLang("lang1"));
				break;
			case LOAD_CHANNEL:
				mSplashDialog.setTipsText(CommonUtil.getLang("lang2"));
				break;
			case CHECK_UPDATE:
				mSplashDialog.setTipsText(CommonUtil.getLang("lang3"));
				break;
			case UPDATE_RES:
				mSplashDialog.setTipsText(CommonUtil.getLang("lang4"));
				break;
			case LOAD_GAME:
				mSplashDialog.setTipsText(CommonUtil.getLang("lang5"));
				// Network monitoring matters only while loading, so it stops once the game is
				// being started.
				unRegReceiver();
				break;
		}
	}

	private void regReceiver() {
		// The null check prevents a second registration if channel data is requested again.
		if (myReceiver == null) {
			myReceiver = new NetWorkBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(myReceiver, filter);
		}
	}

	private void unRegReceiver() {
		if (myReceiver != null) {
			Log.i(CommonUtil.GAME_TAG, "unRegReceiver...");
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}

	public void writeDownloadContent(String fileDownloadPath, boolean isMustDownload) {
		String fileName = FILE_DOWNLOAD_NAME;
		if (isMustDownload) {
			fileName = FILE_MUSTDOWNLOAD_NAME;
		}
		// Appends the path plus a newline. getDownloadContent and getMustDownload later turn those
		// newlines into ";".
		FileUtil.writeFile(this, fileName, fileDownloadPath+"\n", Context.MODE_APPEND);
	}

	private void copyComplete() {
		// Marks the freshly copied or unpacked files with the bundled nativeVersion, for example
		// nativeVersion=31442.
		verMap.put("nativeVersion", nativeVersion + "");
		writeVersionContent();
	}

	private void initInfo() {
		// Moves to the UI thread, because callers run on worker threads or in obb callbacks.
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				initPlatformSec();
			}
		});
	}
	private void writeVersionContent() {
		String versionContent = "";
		// HashMap iteration order is not fixed, so the line order in the file can vary. Readers
		// look up entries by key.
		Iterator<String> iter = verMap.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object value = verMap.get(key);
			versionContent += (key + "=" + value) + "\n";
		}
		// MODE_PRIVATE overwrites the whole file with one key=value line per entry.
		FileUtil.writeFile(this, FILE_VERSION_NAME, versionContent, Context.MODE_PRIVATE);
	}

	/**
	 * The version of the local game files. It starts as the bundled value and is replaced from
	 * gk_version.conf in init, then passed to CommonUtil and UpdateUtil.
	 */
	private int nativeVersion = 31442;
	/**
	 * Chooses between the obb route and the assets copy on first launch.
	 */
	private boolean isObb = true;
	/**
	 * Derived in initPlatform. Only the value 3 forwards onStart and onStop to ObbManager.
	 */
	private int lang = 1;
	private void obbHandle() {
		ObbListener listener = new ObbListener() {
			@Override
			public  void  downloadError(int code, String msg) {
				   Log.i(CommonUtil.GAME_TAG, "downloadError: code:" + code + ",msg:" + msg);
			}
			@Override
			public  void  downloadProgress(long totalSize, long currentSize, String downloadSpeed) {
				   Log.i(CommonUtil.GAME_TAG, "downloadProgress:  totalSize:" + totalSize + ",currentSize:" + currentSize + ",downloadSpeed" + downloadSpeed);
			}
			@Override
			public  void  downloadComplete() {
					Log.i(CommonUtil.GAME_TAG, "downloadComplete");
					FileUtil.unpackObb(MainActivity.this, gamePath, CommonUtil.getVerCode());
			}
			@Override
			public  void  unZipComplete() {
				Log.i(CommonUtil.GAME_TAG, "unZipComplete");
				copyComplete();
				initInfo();
			}
			@Override
			public  void  unZipIng(int progress, int totalProgress) {
				Log.i(CommonUtil.GAME_TAG, "unZipIng:  progress:" + progress + ",totalProgress:" + totalProgress);
			}
			@Override
			public  void  unZipError(String msg) {
				// If the obb cannot be unpacked, the bundled assets are copied instead, so
				// start-up still finishes with a recorded version.
				Log.i(CommonUtil.GAME_TAG, "unZipError: " + msg);
				FileUtil.copyAssets(MainActivity.this, "h5", gamePath);
				copyComplete();
				initInfo();
			}
		};
		ObbManager.setListener(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//非常重要，必须在onActivityResult中接收返回 Result
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		U8SDK.getInstance().onStart();
		// Tied to lang 3, which initPlatform derives from a nativeVersion of 30000 or more.
		if (lang == 3) {
			ObbManager.onStart();
		}
		super.onStart();
	}

	@Override
	protected void onPause() {
		U8SDK.getInstance().onPause();

		super.onPause();
		// The engine is paused and the page is sent visibilityChange(false) only once the user has
		// logged in and the engine has been loaded.
		if (isLoginState) {
			if (isLoad) {
				mPlugin.game_plugin_onPause();
				callJS("visibilityChange","false");
			}
		}
	}

	@Override
	protected void onResume() {
		U8SDK.getInstance().onResume();

		super.onResume();

		if (isLoginState) {
			if (isLoad) {
				mPlugin.game_plugin_onResume();
				callJS("visibilityChange","true");
			}
		}
	}

	@Override
	protected void onDestroy() {
		U8SDK.getInstance().onDestroy();
		super.onDestroy();
		// This also covers the case where loading never reached LOAD_GAME, so the receiver would
		// still be registered.
		unRegReceiver();
		if (isLoad) {
			// The plugin exists only when isLoad is true.
			mPlugin.game_plugin_onDestory();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i(CommonUtil.GAME_TAG, "onRequestPermissionsResult...");
		// Called whether or not permissions were granted. isPlatformInit keeps it from running
		// twice.
		initPlatform();
		//返回权限回调
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		//返回调用回调
		U8SDK.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		U8SDK.getInstance().onStop();
		if (lang == 3) {
			ObbManager.onStop();
		}
		super.onStop();
	}

	@Override
	public void onRestart() {
		U8SDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the channel exit or to the game's exitGame handler. super.onKeyDown
		// is not called for it, so the activity's own back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CommonUtil.isUseChannelExit()) {
				callJS("reConPressFunc");
				GKPlatform.exitSdk();
			} else {
				callJS("exitGame");
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	public void platformLogin() {
		// Enables forwarding of pause and resume to the engine. reloadGame clears it again.
		isLoginState = true;
	}

	/**
	 * 调用js
	 *
	 * @param action
	 */
	public void callJS(final String action) {
		if (isLoad) {
			runOnUiThread(new Runnable() {
				public void run() {
					// callJS("exitGame") runs "JSBridge.exitGame()". Calls made before the engine
					// loads are dropped, not queued.
					String reqUrl = String.format("JSBridge.%s()", action);
					ConchJNI.RunJS(reqUrl);
				}
			});
		}
	}

	public void callJS(final String action, final String data) {
		if (isLoad) {
			runOnUiThread(new Runnable() {
				public void run() {
					// data is pasted in unquoted, so it must already be valid JavaScript.
					// ("visibilityChange", "false") runs "JSBridge.visibilityChange(false)".
					String reqUrl = String.format("JSBridge.%s(%s)", action, data);
					ConchJNI.RunJS(reqUrl);
				}
			});
		}
	}

	/**
	 * 账户相关
	 */
	public void reloadGame() {
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i(CommonUtil.GAME_TAG, "hull reloadGame");
				if (isLoad) {
					// The flag is cleared before the splash covers the game, so pause and resume
					// are not forwarded until platformLogin is called again.
					isLoginState = false;
					mSplashDialog.showSplash(true);
					JSBridge.reloadGame();
				}
			}
		});
	}

	private void loadLangConfig(Activity context, String fileName) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Properties props = new Properties();
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			props.load(reader);
			reader.close();
			for (Map.Entry<Object, Object> entry : props.entrySet()) {
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();
				// Properties keys are already unique. Trimming can make two keys collide, such as
				// "k" and "k ", and then whichever comes first in iteration is kept.
				if (!result.containsKey(key)) {
					result.put(key, value);
				}
			}
		} catch (Exception e) {
			// On any read or parse failure, the texts collected so far, possibly none, are still
			// installed.
			Log.e(CommonUtil.GAME_TAG, e.getMessage());
		}

		CommonUtil.setLangs(result);
	}

	private Map<String, String> loadAssetsConfig(Activity context, String fileName) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Properties props = new Properties();
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			props.load(reader);
			reader.close();
			for (Map.Entry<Object, Object> entry : props.entrySet()) {
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();
				if (!result.containsKey(key)) {
					result.put(key, value);
				}
			}
		} catch (Exception e) {
			Log.e(CommonUtil.GAME_TAG, e.getMessage());
		}

		CommonUtil.setParams(result);

		// Integer.valueOf runs only when nativeType is present and not empty; otherwise
		// CommonUtil.nativeType keeps its earlier value.
		String nativeType = CommonUtil.getValueByKey("nativeType");

		if (nativeType != null && !nativeType.isEmpty()) {
			CommonUtil.nativeType = Integer.valueOf(nativeType);
		}
		Log.e(CommonUtil.GAME_TAG, "loadAssetsConfig: " + result);
		return result;
	}

	private boolean checkPermission() {
		boolean granted = false;
		//Android 6.0 sdk 23
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				String permissions[] = {
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
				for (int i = 0; i < permissions.length; i++) {
					String per = permissions[i];
					int state = ContextCompat.checkSelfPermission(MainActivity.this, per);
					// At the first missing permission, all three are requested together with code
					// 200 and false is returned. initPlatform then waits for the callback.
					if (state != PackageManager.PERMISSION_GRANTED) {
						//先申请权限
						ActivityCompat.requestPermissions(this, permissions, 200);
						return granted;
					}
				}
			}
		}
		granted = true;
		return granted;
	}

	public void requestGameData() {
		// The receiver is registered before any network work, so connectivity changes during
		// loading are observed.
		regReceiver();
		setLoadingState(LoadingState.LOAD_CHANNEL);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// "publish" is the channel key used without an SDK. The SDK supplies its own key
				// otherwise.
				String cKey = "publish";
				apiUrl = CommonUtil.getApiUrl();
				if(CommonUtil.hasSdk()) {
					cKey = GKPlatform.getChannelKey();
				}
				Log.i(CommonUtil.GAME_TAG, "channelUrl:" + apiUrl);
				// This gives "<apiUrl>/client/publish/channel.json?<current millis>". The changing
				// query makes each request unique.
				String configUrl = String.format("%s/client/%s/channel.json?%s", apiUrl, cKey, new Date().getTime());
				HttpUtil.reqHttp(configUrl, new HttpUtil.HttpListener() {
					@Override
					public void onListener(String message) {
						Log.i(CommonUtil.GAME_TAG, "channelData: " + message);
						try {
							JSONObject jsonObject = new JSONObject(message);
							CommonUtil.setInitDatas(jsonObject);
							mSplashDialog.changeLoadingBg();
							// A required package update stops the chain here: the update tip is
							// shown and no version request follows.
							boolean isUpdate = checkPackageUpdate();
							if(!isUpdate) {
								String cdnUrl = jsonObject.getString("cdn_url");
								CommonUtil.setCdnUrl(cdnUrl);
								int version = jsonObject.getInt("version");
								CommonUtil.setVersion(version);
								CommonUtil.setNativeVersion(nativeVersion);
								// Message 2 runs requestVersionData on the UI thread, and it
								// immediately hands off to a new thread.
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException | NullPointerException e) {
							// A bad reply is only logged, so the loading sequence halts on the
							// splash.
							Log.i(CommonUtil.GAME_TAG, e.getMessage());
						}
					}
				});
			}
		}).start();
	}

	public void requestVersionData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String versionUrl = CommonUtil.getVersionUrl();
				// With no version URL, the file-size and must-download steps are skipped and the
				// engine starts directly.
				if (versionUrl == "") {
					handler.sendEmptyMessage(0);
				} else {
					HttpUtil.reqHttp(versionUrl, new HttpUtil.HttpListener() {
						@Override
						public void onListener(String message) {
							try {
								JSONObject jsonObject = new JSONObject(message);
								CommonUtil.setVersionDatas(jsonObject);
							} catch (JSONException | NullPointerException e) {
								e.printStackTrace();
							}
							// Parse failures here still continue the chain. In
							// requestMustDownloadData a failure starts the engine without an update.
							requestFileSizeData();
						}
					});
				}
			}
		}).start();
	}

	public void requestFileSizeData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String fileSizeUrl = CommonUtil.getFileSizeUrl();
				Log.i(CommonUtil.GAME_TAG, "fileSizeUrl: "+fileSizeUrl);
				// With no size URL, the chain goes on without size data. updateProgress then shows
				// a percentage instead of megabytes.
				if (fileSizeUrl == "") {
					requestMustDownloadData();
				} else {
					HttpUtil.reqHttp(fileSizeUrl, new HttpUtil.HttpListener() {
						@Override
						public void onListener(String message) {
							try {
								JSONObject jsonObject = new JSONObject(message);
								CommonUtil.setFileSizeDatas(jsonObject);
							} catch (JSONException | NullPointerException e) {
								e.printStackTrace();
							}
							requestMustDownloadData();
						}
					});
				}
			}
		}).start();
	}

	public void requestMustDownloadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String versionUrl = CommonUtil.getMustDownDataUrl();
				// With no must-download URL, no update check runs and the engine starts with the
				// local files.
				if (versionUrl == "") {
					handler.sendEmptyMessage(0);
				} else {
					HttpUtil.reqHttp(versionUrl, new HttpUtil.HttpListener() {
						@Override
						public void onListener(String message) {
							try {
								JSONObject jsonObject = new JSONObject(message);
								CommonUtil.mustLoadData = jsonObject;
								CommonUtil.mustLoadData.put("nativePath", "file://"+gamePath+"/");
								CommonUtil.mustLoadData.put("nativeType", CommonUtil.nativeType);
								int version = CommonUtil.getVersion();
								String downContent = FileUtil.readFileContent(MainActivity.this, FILE_DOWNLOAD_NAME);
								String mustDownloadContent = FileUtil.readFileContent(MainActivity.this, FILE_MUSTDOWNLOAD_NAME);
								Log.i(CommonUtil.GAME_TAG, "nativeVersion: "+nativeVersion+" version:"+version);
								setLoadingState(LoadingState.CHECK_UPDATE);
								TrackEventUtil.trackEvent(lang, TrackEventUtil.updateCheck);
								// The local and remote versions, plus both download lists, are
								// given to UpdateUtil for the update decision.
								UpdateUtil.checkUpdate(nativeVersion, version, downContent, mustDownloadContent);
							} catch (JSONException | NullPointerException e) {
								// A failed or malformed reply: no update check, the engine starts
								// with the files in place.
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						}
					});
				}
			}
		}).start();
	}

	public void startDownload(String pathData, String showState) {
		boolean isShowProgress = false;
		// Only "1" shows progress. Only that path stores the new version (when every file came)
		// and starts the game after batch() returns.
		if ("1".equals(showState)) {
			isShowProgress = true;
		}
		if (isShowProgress) {
			TrackEventUtil.trackEvent(lang, TrackEventUtil.updateStart);
			downloadFileSize = 0;
			setProgressVisibility(true);
		}

		Log.i(CommonUtil.GAME_TAG, "startDownload...");
		// Accepts a list such as "[res/img/a.png, res/index.html]". Brackets are removed and it is
		// split on commas; each part is trimmed only when the URL is built.
		pathData = pathData.replace("[", "").replace("]", "");

		Log.i(CommonUtil.GAME_TAG, "pathData..." + pathData);
		String[] filePaths = pathData.split(",");
		Map<String, String> downloadMap = new HashMap<>();
		for (int i = 0; i < filePaths.length; i++) {
			String filePath = filePaths[i];
			String fileDownloadPath = CommonUtil.getCdnUrl() + "/" + filePath.trim();
			String fileOutputPath = "";
			// The first folder of each path is dropped for the output. For "res/img/a.png",
			// startIndex 4 and endIndex 7 give gamePath/img. For "res/index.html", 4 >= 3, so it
			// goes to gamePath and is fetched from the CDN root.
			int startIndex = filePath.indexOf("/") + 1;
			int endIndex = filePath.lastIndexOf("/");
			if (startIndex >= endIndex) {
				fileOutputPath = gamePath;
				if (filePath.contains("index.html")) {
					fileDownloadPath = CommonUtil.getCdnUrl() + "/index.html";
				}
			} else {
				fileOutputPath = gamePath + "/" + filePath.substring(startIndex, endIndex);
			}
			// Any path that resolves outside gamePath, for example through "..", is left out of
			// the download and the size sum.
			if (!isInsideGamePath(new File(fileOutputPath))) {
				Log.i(CommonUtil.GAME_TAG, "skipDownload:" + filePath);
				continue;
			}
			if (isShowProgress) {
				downloadFileSize += CommonUtil.getFileSize(filePath.substring(startIndex));
			}
			// Keyed by download URL, so a path listed twice is queued once and counted once.
			downloadMap.put(fileDownloadPath, fileOutputPath);
		}
		downloadFileCount = downloadMap.size();
		boolean isAllDownloaded = true;
		Log.i(CommonUtil.GAME_TAG, "downloadMap:" + downloadMap.toString());
		Log.i(CommonUtil.GAME_TAG, "downloadCount: " + downloadMap.size());
		if (downloadFileCount > 0) {
			if (isShowProgress) {
				setLoadingState(LoadingState.UPDATE_RES);
			}
			// Blocks this thread until the batch ends, then reports whether every file arrived.
			isAllDownloaded = DownloadUtil.batch(downloadMap, isShowProgress);
		}
		if (isShowProgress) {
			// A file that failed keeps the old version, so the next start downloads it again.
			if (isAllDownloaded) {
				verMap.put("nativeVersion", CommonUtil.getVersion() + "");
				writeVersionContent();
			}
			setProgressVisibility(false);
			if (downloadFileCount > 0) {
				TrackEventUtil.trackEvent(lang, TrackEventUtil.updateFinish);
			}
			// startGame runs even when some files failed, so the game starts with whatever is on
			// disk.
			startGame();
		}
	}

	private void setProgressVisibility(final boolean isShow) {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				if (isShow) {
					mSplashDialog.setBarVisibility(View.VISIBLE);
				} else {
					// INVISIBLE hides the bar but keeps its space in the splash layout.
					mSplashDialog.setBarVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void updateProgress(final int downloadCount) {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				int downloadFileCount = getDownloadFileCount();
				// Percent of files done. For example, 3 of 12 gives (int)(0.25 * 100) = 25.
				int progress = (int) ((float) downloadCount / downloadFileCount * 100);
				String progressPencent = CommonUtil.getLang("lang6");
				if (downloadFileSize > 0) {
					// Both sizes are divided by 1024 and shown with two decimals. A
					// downloadFileSize of 2048 prints as "2.00".
					progressPencent += " (" + String.format("%.2f", DownloadUtil.downloadSize / 1024.0) + "/" + String.format("%.2f", downloadFileSize / 1024) + "M)";
				} else {
					progressPencent += " (" + progress + "%)";
				}
				mSplashDialog.setTipsText(progressPencent);
				mSplashDialog.setPercent(progress);
			}
		});
	}

	public void deleteRes(String pathData) {

		Log.i(CommonUtil.GAME_TAG, "startDelete:"+pathData);
		String filePath;
		pathData = pathData.replace("[", "").replace("]", "");
		// Splits on ", " (comma and space), unlike startDownload. "[a.js, b/c.png]" gives "a.js"
		// and "b/c.png", and each is joined directly under gamePath.
		String[] filePaths = pathData.split(", ");
		File file;
		for (int i=0; i<filePaths.length; i++) {
			if (filePaths[i] != "") {
				filePath = gamePath + "/" + filePaths[i];
				Log.i(CommonUtil.GAME_TAG, "deleteRes111: " +filePaths[i]);
				file = new File(filePath);
				// Targets that resolve outside gamePath are skipped, not deleted.
				if (!isInsideGamePath(file)) {
					Log.i(CommonUtil.GAME_TAG, "deleteFile skipped:" + filePath);
					continue;
				}
				if (file.exists()) {
					try {
						if (file.delete()) {
							Log.i(CommonUtil.GAME_TAG, "deleteFile:" + filePath);
						} else {
							Log.i(CommonUtil.GAME_TAG, "deleteFileFailed:" + filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.i(CommonUtil.GAME_TAG, "deleteFile not exist:" + filePath);
				}
			}
		}
	}

	private boolean isInsideGamePath(File file) {
		try {
			String base = new File(gamePath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Canonical paths resolve ".." and symlinks. The separator suffix stops a sibling such
			// as ".../h5x" matching base ".../h5". A path that cannot be resolved counts as
			// outside.
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public int getDownloadFileCount() {
		return downloadFileCount;
	}

	public String getDownloadContent() {
		String downContent = FileUtil.readFileContent(MainActivity.this, FILE_DOWNLOAD_NAME);
		if (downContent != null) {
			// Each line becomes a ";"-terminated entry, so "a\nb\n" becomes "a;b;". A missing file
			// gives "".
			downContent = downContent.replaceAll("\n", ";");
		}else {
			downContent = "";
		}
		return downContent;
	}

	public String getMustDownloadConfig() {
		String result = "";
		if (CommonUtil.mustLoadData != null) {
			 try {
				 String content = getDownloadContent();
				 if (content != "" && content != null) {
					 Log.i(CommonUtil.GAME_TAG, "downloadconten:" + content);
					 // This adds the downloaded list into the shared mustLoadData object itself,
					 // so it stays there for later readers.
					 CommonUtil.mustLoadData.put("loadedContent", content);
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
			 // Returns "" when no must-download data has been received yet.
			 result = CommonUtil.mustLoadData.toString();
		}
		return result;
	}

	public String getMustDownload() {
		String mustDownloadContent = FileUtil.readFileContent(MainActivity.this, FILE_MUSTDOWNLOAD_NAME);
		if (mustDownloadContent != null) {
			mustDownloadContent = mustDownloadContent.replaceAll("\n", ";");
		}else {
			mustDownloadContent = "";
		}
		return mustDownloadContent;
	}

	public void cacheResource(String cacheContent) {
		try {
			// Removes every backslash, then the first and last characters. For example,
			// "{\"a\":1}" in outer quotes becomes {"a":1}, which is then parsed.
			cacheContent = cacheContent.replaceAll("\\\\","");
			String jsonText = cacheContent.substring(1,cacheContent.length()-1);
			Log.i(CommonUtil.GAME_TAG, "cacheload:"+jsonText);
			JSONObject jsonObject = new JSONObject(jsonText);
			 UpdateUtil.checkFreeUpdate(getDownloadContent(), jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void startGame() {
		setLoadingState(LoadingState.LOAD_GAME);
		// With version data, the engine starts now. Without it, message 2 runs the request chain
		// from the version step.
		if (CommonUtil.versionDatas != null) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public boolean checkPackageUpdate() {
		try {
			JSONObject other = CommonUtil.getOtherObj();
			// getJSONObject throws when "forcePack" is absent. The catch below turns that into
			// false, meaning no forced update.
			if((other != null) && other.getJSONObject("forcePack") != null) {
					JSONObject forcePack = other.getJSONObject("forcePack");
					if (forcePack != null) {
						String ver = forcePack.getString("ver");
						String url = forcePack.getString("url");
						String curVer = CommonUtil.getVerName();
						// Any difference from the installed version name, older or newer, shows
						// the update tip and makes requestGameData stop its chain.
						if(!ver.equals(curVer))  {
							mSplashDialog.showUpdateTip(url);
							return true;
						}
					}
			}
		} catch (JSONException e) {
			Log.i(CommonUtil.GAME_TAG, e.getMessage());
		}
		return false;
	}

	public void openHref(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// If no app can open the URL, a toast is shown instead of a chooser.
		if (intent.resolveActivity(getPackageManager()) != null) {
			Log.d("componentName = ", intent.resolveActivity(getPackageManager()).getClassName());
			startActivity(Intent.createChooser(intent, CommonUtil.getLang("lang7")));
		} else {
			Toast.makeText(getApplicationContext(), CommonUtil.getLang("lang8").toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The loading stages in the order they appear. refreshLoadingState maps each stage to a splash
	 * text key, from lang1 to lang5.
	 */
	private enum LoadingState {
		UNZIP, LOAD_CHANNEL, CHECK_UPDATE, UPDATE_RES, LOAD_GAME
	}
}
