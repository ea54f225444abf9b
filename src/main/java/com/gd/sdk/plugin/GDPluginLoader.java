/*
 * Holds the state for one plugin archive, a file named gdmini.apk in the directory from
 * GDFile.getDir, in a lazily created singleton: an AssetManager pointed at the archive, Resources
 * over it, a DexClassLoader for its code, and its package name and version code. Fields start null
 * and are filled either together by loadApk or piecemeal by the get methods, which build a missing
 * part on first use; the argument-free getters only report what exists, which GDPluginCheck uses
 * to decide whether loading is needed. init must run before loadApk, loadPackageInfo or createRes,
 * since those read the stored context.
 */
package com.gd.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDFile;
import com.gd.sdk.util.GDPluginParams;
import com.gd.sdk.util.dto.GDResInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Load SDK
 */
public class GDPluginLoader {

    private static GDPluginLoader instance = null;

    private GDPluginLoader() {

    }

    public static GDPluginLoader getInstance() {
        if (instance == null) {
            instance = new GDPluginLoader();
        }
        return instance;
    }

    private Context context;
    /**
     * Stores the context used by methods that take no context argument; until this is called,
     * those throw NullPointerException.
     */
    public void init(Context context) {
        this.context = context;
    }


    private Resources pluginResources = null;
    private PackageInfo pluginPackageInfo = null;
    private DexClassLoader dexClassLoader = null;
    private AssetManager pluginAssetManager = null;
    private GDResInfo resInfo = null;
    private GDPluginParams gdPluginParams = null;
    public File libFile;

    public DexClassLoader loadApk(File dexPath) {
        File dexOutputDir = context.getDir("dex", 0);
        loadRes(dexPath.getAbsolutePath());
        loadPackageInfo(dexPath.getAbsolutePath());
        // The version code was stored as a string by loadPackageInfo and is parsed back here; a
        // versionCode of 12 becomes "12" and then 12 in the config.
        GDLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(gdPluginParams.getPluginVersionCode()));

        // The parent is the system class loader, not the host app's, so classes resolve from the
        // archive and the platform only; optimized output goes to the private "dex" directory,
        // which getDir creates if absent.
        dexClassLoader = new DexClassLoader(dexPath.getAbsolutePath(),
                dexOutputDir.getAbsolutePath(),
                null,
                ClassLoader.getSystemClassLoader());
        return dexClassLoader;
    }

    private void loadRes(String dexPath) {
        createAsset(dexPath);
    }

    public String getLoadApkPath(Context context){
        File mAppDirectory = GDFile.getDir(context);
        File dexPath = new File(mAppDirectory, "gdmini.apk");
        return dexPath.getAbsolutePath();
    }

    /**
     * Builds only the class loader, straight from the archive path, without touching assets or
     * package info; a failure is printed and leaves the previous dexClassLoader in place.
     */
    public void loadClassDex(Context context){
        File dexOutputDir = context.getDir("dex", 0);

        try {
            dexClassLoader = new DexClassLoader(getLoadApkPath(context), dexOutputDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //----------------------start get sdk object-------------------------------------------
    public AssetManager getAssets(Context context) {
        if (pluginAssetManager == null) {
            getAsset(getLoadApkPath(context));
        }
        return pluginAssetManager;
    }

    /**
     * Builds from the pluginAssetManager field as it stands and never creates it, so
     * getAssets(Context) must have run first.
     */
    public Resources getResources(Context context, Resources res) {
        if (pluginResources == null) {
            getRes(context, pluginAssetManager, res);
        }
        return pluginResources;
    }

    public DexClassLoader getDexClassLoader(Context context) {
        if (dexClassLoader == null) {
            loadClassDex(context);
        }
        return dexClassLoader;
    }

    public GDPluginParams getGDPluginParams(Context context){
        // loadPackageInfo uses the context stored by init for the package manager, not the
        // argument passed here.
        if (gdPluginParams == null){
            loadPackageInfo(getLoadApkPath(context));
        }
        return gdPluginParams;
    }

    //----------------------------- end -----------------------------------------------------

    private void createAsset(String dexPath) {
        try {
            pluginAssetManager = AssetManager.class.newInstance();
            // addAssetPath is not public AssetManager API, so it is looked up and invoked by
            // reflection; a failure after the instance is created leaves pluginAssetManager as
            // that fresh instance and skips createRes.
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);

            createRes(pluginAssetManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createRes(AssetManager assetManager) {
        // Unlike getRes, this takes display metrics and configuration from the stored context so
        // the resources match the host's current screen.
        Resources currentRes = context.getResources();
        pluginResources = new Resources(assetManager,
                currentRes.getDisplayMetrics(),
                currentRes.getConfiguration());
    }

    /**
     * Does what createAsset does without building resources; GDPluginCheck pairs it with getRes as
     * a separate step.
     */
    public void getAsset(String dexPath) {
        try {
            pluginAssetManager = AssetManager.class.newInstance();
            Method addAssetPath = pluginAssetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(pluginAssetManager, dexPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRes(Context context, AssetManager assetManager, Resources res) {
        try {
            pluginResources = new Resources(assetManager,
                    res.getDisplayMetrics(),
                    res.getConfiguration()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPackageInfo(String dexPath) {
        // Replaced on each call, so an earlier name and version are dropped even when the archive
        // now fails to parse.
        gdPluginParams = new GDPluginParams();
        pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
        // An unreadable archive leaves the params empty.
        if (pluginPackageInfo == null) {
            return;
        }
        gdPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
        gdPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode + "");
    }

    public GDResInfo getResInfo(Context context) {
        // Cached after the first lookup; setResInfo can replace it, and later calls ignore their
        // context argument.
        if (resInfo == null){
            resInfo = GDLib.getInstance().getResInfo(context);
        }
        return resInfo;
    }

    public void setResInfo(GDResInfo resInfo) {
        this.resInfo = resInfo;
    }

    public AssetManager getAssets() {
        return pluginAssetManager;
    }

    public DexClassLoader getDexClassLoader() {
        return dexClassLoader;
    }

    public String getHostPackageName(Context context){
        return context.getPackageName();
    }

    public PackageInfo getPluginPackageInfo() {
        return pluginPackageInfo;
    }

    public Resources getResources(){
        return pluginResources;
    }

}
