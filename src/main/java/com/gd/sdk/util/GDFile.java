/*
 * Manages the SDK's files on the device: it resolves storage paths, copies the bundled raw
 * resource into the private gd and temp directories, turns drawables or saved images into bitmaps,
 * and writes or reads files. The gd directory from getDir and the temp directory from getDirTemp
 * are state shared between methods. copyTempApk places a file in temp, and copyAsset later
 * compares that temp gdmini.apk against the copy in gd, recopying only when the temp one has a
 * later update time. Failures inside copy, copyImage, saveFile, copyAPKFile and readFile are
 * caught and printed rather than thrown, so callers get a fallback value.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class GDFile {

	
	//判断是否可读写sd
	public static boolean isSdcardAvailable() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as available; a read-only mount reports false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获得文件目录，sdcard不可用时使用内部目录
	 * @return
	 */
	public static String getFileDir(Context context,String fileName) {
		// When external storage is not mounted, this returns a path under the internal files
		// directory and creates nothing there.
		if (!isSdcardAvailable()) {
			return context.getFilesDir() + File.separator + fileName;
		}
		
		// GAME_FILE_PATH is joined to fileName with no separator, so it must end in one. mkdirs
		// then creates the whole path as a directory, so fileName names a directory here, not a
		// file.
		File file = new File(GDLibConfig.GAME_FILE_PATH + fileName);
		if(!file.exists()){
			file.mkdirs();
		}
		
		return file.getAbsolutePath();
	}
	
	

	/**
	 * 获得文件名
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		String fileName;
		// Only '/' is treated as a separator. For example, "a/b/c.apk" gives index 3 and returns
		// "c.apk". "c.apk" has no slash and is returned whole, and "a/" returns an empty string.
		int index = path.lastIndexOf("/");
		if (index < 0) {
			fileName = path;
		} else {
			fileName = path.substring(index + 1, path.length());
		}
		return fileName;
	}
	
	/**
	 * 获得gd文件目录
	 * @param context
	 * @return
	 */
	public static File getDir(Context context) {
		// This is the private directory named gd, which getDir creates if needed. It is the target
		// for copy, copyImage, getFile, getFileBitmap and saveFile with a null path.
		return context.getDir("gd", Context.MODE_PRIVATE);
	}
	
	
	/**
	 * 复制apk到gd目录下
	 * @param context
	 * @param res
	 * @param assetName
	 * @return
	 */
	public static boolean copyAsset(Context context,Resources res, String assetName) {
		File mAppDirectory = getDir(context);
		if (mAppDirectory == null) {
			return false;
		}
		//apk是否存在
		File dest = new File(mAppDirectory, assetName); 
		// On first install, the file is copied unconditionally.
		if (!dest.exists()) {
			copy(context, assetName, mAppDirectory,res);//复制apk到gd目录下
		}else {
			//更新时间比较
			File fileNewApk = new File(getDirTemp(context), "gdmini.apk");
			if (fileNewApk.exists()) {
				Map<String, Object> rawMap = GDUtil.loadPackageInfo(context, fileNewApk.getAbsolutePath());
				int rawVersion = (Integer) rawMap.get("versionCode");
				long rawLastUpdateTime = 0L;
				// The casts require versionCode to be an Integer and lastUpdateTime a String. A
				// value of "0" leaves the time at 0L, and any other value must parse as a long.
				if (!((String) rawMap.get("lastUpdateTime")).equalsIgnoreCase("0")) {
					rawLastUpdateTime = Long.parseLong((String) rawMap.get("lastUpdateTime"));
				}
				
				Map<String, Object> oldMap = GDUtil.loadPackageInfo(context, dest.getAbsolutePath());
				int oldVersion = (Integer) oldMap.get("versionCode");
				long oldLastUpdateTime = 0L;
				if (!((String) oldMap.get("lastUpdateTime")).equalsIgnoreCase("0")) {
					oldLastUpdateTime = Long.parseLong((String) oldMap.get("lastUpdateTime"));
				}
				
				// In SDK debug mode, both package-info maps are shown in one toast so they can be
				// compared.
				if (new GDDebugSharedPreferences(context).isSDKDebug()) {
					GDToast.showToast(context, "rawVersion:"+rawMap+"\n oldVersion:"+oldMap);
				}
				
				// Only the update times decide whether to recopy. For example, a raw time of 1700
				// against an old time of 1600 recopies, while equal times keep the existing file.
				if (rawLastUpdateTime>oldLastUpdateTime) {				
					copy(context, assetName, mAppDirectory,res);//复制apk到gd目录下
				}
			}
		}
		// This returns true whenever the gd directory exists, whether or not a copy happened.
		return true;
	}
	
	/**
	 * 复制apk到临时目录下
	 * @param context
	 * @param res
	 * @param assetName
	 */
	public static void copyTempApk(Context context,Resources res, String assetName) {
		File mAppDirectory = getDirTemp(context);
		if (mAppDirectory == null) {
			return;
		}
		copy(context, assetName, mAppDirectory,res);//复制apk到临时目录下	
	}	

	/**
	 * Whatever asset is, this always streams the raw resource named gdmini and writes it to
	 * mAppDirectory/asset, overwriting any existing file. The File is returned on both the success
	 * path and the exception path.
	 */
	private static File copy(Context context, String asset, File mAppDirectory,Resources res) {
		//打开raw资源
		InputStream is = res.openRawResource(ResLoader.getRaw(context, "gdmini"));
		File f = new File(mAppDirectory, asset);
		// This creates any parent directories, which matters when asset contains subdirectory
		// parts.
		f.getParentFile().mkdirs();

		try {
			OutputStream o = new FileOutputStream(f);
			byte data[] = new byte[1024];
			int count;

			while ((count = is.read(data)) != -1) {
				// A zero-length read falls back to a single-byte read. That read returns -1 at end
				// of stream, which ends the loop, or else one byte to write.
				if (count != 0) {
					o.write(data, 0, count);
				} else {
					count = is.read();
					if (count < 0)
						break;
					o.write(count);
				}
			}

			o.close();
			is.close();
			return f;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	/**
	 * 获得文件路径
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String getFile(Context context,String fileName) {
		File mAppDirectory = getDir(context);
		File f = new File(mAppDirectory, fileName); 
		// This returns null when the file is absent from the gd directory, so callers must check
		// for null.
		if(f.exists()){
			return f.getAbsolutePath();
		}
		return null;
	}	
	/**
	 * 获得文件图片
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap getFileBitmap(Context context,String fileName) {
		File mAppDirectory = getDir(context);
		File f = new File(mAppDirectory, fileName); 
		// The file is decoded at ARGB_8888; decodeFile also yields null when the file cannot be
		// decoded as an image.
		if(f.exists()){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig	= Bitmap.Config.ARGB_8888;
			opts.inPurgeable		= true;
			opts.inInputShareable	= true;								
			Bitmap bit 				= BitmapFactory.decodeFile(f.getAbsolutePath(), opts);	
			return bit;
		}
		return null;
	}	
	/**
	 * 获得资源文件图片
	 * @param context
	 * @param res
	 * @param fileName
	 * @param isPlugin
	 * @return
	 */
	public static Bitmap getResBitmap(Context context,Resources res,String fileName,boolean isPlugin){
		BitmapFactory.Options opts 		= new BitmapFactory.Options();
		opts.inPreferredConfig	= Bitmap.Config.ARGB_8888;
		opts.inPurgeable		= true;
		opts.inInputShareable	= true;							
		String packageName;
		// With isPlugin set, the drawable is looked up in the plugin's package, taken from
		// GDPluginLoader's params, instead of the host package.
		if (isPlugin) {
			packageName = GDPluginLoader.getInstance().getGDPluginParams(context).getPluginPackageName();
		}else {
			packageName = context.getPackageName();
		}
		// getIdentifier returns 0 when packageName has no drawable of that name.
		int logoId				= res.getIdentifier(fileName, "drawable", packageName);
		Bitmap bit 				= BitmapFactory.decodeResource(res, logoId, opts);		
		return bit;
	}
	/**
	 * 复制图片
	 * @param context
	 * @param res
	 * @param fileName
	 * @param boolChange 是否覆盖图片
	 */
	public static void copyImage(Context context,Resources res,String fileName,boolean boolChange) {
		
		// boolChange is also passed as isPlugin, so an overwriting call looks the drawable up in
		// the plugin package.
		Bitmap bit =  getResBitmap(context, res, fileName, boolChange) ;
		// No drawable of that name: nothing to write.
		if (bit == null) return;
		
		File mAppDirectory = getDir(context);
		File f = new File(mAppDirectory, fileName+".png");
		// Without boolChange an existing PNG is kept, although the resource has already been
		// decoded at this point.
		if(f.exists() && !boolChange)return;
		
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(f));
			// The quality value is ignored for PNG, because PNG is lossless.
			bit.compress(Bitmap.CompressFormat.PNG, 100, bos);   
			bos.flush();   
			bos.close();  
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存文件
	 * @param context
	 * @param path
	 * @param obj
	 * @param fileName
	 */
	public static void saveFile(Context context,String path,Object obj, String fileName) {
		File f = null;
		// A null path selects the gd directory.
		if(path == null){
			File mAppDirectory = getDir(context);
			f = new File(mAppDirectory, fileName);
		}else{
			f = new File(path, fileName); 
		}
		try {			
			FileOutputStream fos	= new FileOutputStream(f);
			// obj is written with Java serialization, so it must implement Serializable. Otherwise
			// writeObject throws and the exception is printed.
			ObjectOutputStream oos	= new ObjectOutputStream(fos) ;
			oos.writeObject(obj);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	/***
	 * 判断raw资源文件是否存在
	 * @param context
	 * @param res
	 * @param assetName
	 * @return
	 */
	public static boolean isExistAssetFile(Context context,Resources res, String assetName) {
		// Existence is tested by opening the raw resource. An exception from the lookup or the
		// open yields false, and a successful open yields true.
		try {
			//打开raw资源
			InputStream is = res.openRawResource(ResLoader.getRaw(context, assetName));
			if (is != null) {
				is.close();
				return true;
			}			
		} catch (Exception e) {				
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 复制apk
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public static boolean copyAPKFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source is not an error: nothing is copied and true is still returned. The
            // method returns false only when an exception occurs while copying, and an existing
            // newPath is overwritten.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * 读取文件
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static String readFile(String filePath, String fileName) {
        File file = new File(filePath + File.separator + fileName);
        String res = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            // A missing file or a read error returns the empty string.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            res = new String(buffer, "UTF-8");
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
	
	
	/**
	 * 获得临时文件目录
	 * @param context
	 * @return
	 */
	public static File getDirTemp(Context context) {
		// This is the private temp directory that copyTempApk writes to and from which copyAsset
		// reads gdmini.apk.
		return context.getDir("temp", Context.MODE_PRIVATE);
	}
}
