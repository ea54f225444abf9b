/*
 * Loads the plugin APK off the main thread and reports to a callback. doInBackground loads
 * params[0] through GDPluginLoader only when no DexClassLoader exists yet, and returns true both
 * after a fresh load and when one was already loaded. onPostExecute then reports the result with
 * progress 100, while a progress update reports false with the given value. isCopy is passed to
 * the callback unchanged on every call.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gd.sdk.plugin.GDPluginLoader;

import java.io.File;

public class GDLoadPluginAsyncTask extends AsyncTask<File, Integer, Boolean>{
	private boolean isCopy;

	public GDLoadPluginAsyncTask(Context context,boolean isCopy,GDLoadPluginCallback gdLoadPluginCallback) {
		this.isCopy = isCopy;
		mGDLoadPluginCallback = gdLoadPluginCallback;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(mGDLoadPluginCallback!=null)mGDLoadPluginCallback.onLoadPlugin(result,100,isCopy);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(mGDLoadPluginCallback!=null)mGDLoadPluginCallback.onLoadPlugin(false,values[0],isCopy);
	}


	@Override
	protected Boolean doInBackground(File... params) { 
		try {
			// This guard makes a later run of the task a no-op once a class loader exists.
			if (GDPluginLoader.getInstance().getDexClassLoader() == null) {
				GDPluginLoader.getInstance().loadApk(params[0]);
			}
			return true;
		} catch (Exception e) {
			Log.e("GDSDK", "loadApk", e);
		}
		return false;
	}
	
	
	private GDLoadPluginCallback mGDLoadPluginCallback;
	//加载插件回调
	public static interface GDLoadPluginCallback{
		/**
		 * p is a progress value; 100 comes only with the final result.
		 */
		public void onLoadPlugin(boolean isSuccess,int p,boolean isCopy);
	}
    
    
}
