/*
 * Extracts APK expansion (OBB) archives into a directory on background threads and reports
 * progress, completion and errors to an ObbZipListener on the activity's UI thread.
 * unZipMergedObbFiles reads main and patch together through the combined ZipResourceFile and
 * streams each non-directory entry to disk. The deprecated unZipObbFiles starts one ZipInputStream
 * thread per archive path, joining their outcomes through two shared completion flags and the
 * shared listener field. getTotalFileNumber counts non-directory entries. Every entry path goes
 * through resolveEntryFile, which rejects paths resolving outside the output directory.
 */
package com.sybevio.obb.zip;

import android.app.Activity;

import com.sybevio.expansion.zipfile.APKExpansionSupport;
import com.sybevio.expansion.zipfile.ZipResourceFile;
import com.sybevio.obb.ObbLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ObbZip {

  /**
   * Created lazily by getInstance; the static synchronized lock makes concurrent first calls share
   * one instance.
   */
  private static ObbZip instance;
  /**
   * Set by unZipObbFiles and read by unZipFile's UI-thread callbacks, so a second call redirects
   * callbacks of threads still running.
   */
  private ObbZipListener listener;

  /**
   * True means the archive is done or was never started; cleared on the calling thread before its
   * thread starts, set back from UI-thread runnables.
   */
  private boolean isMainUnzipComplete;
  private boolean isPatchUnzipComplete;

  /**
   * Both start true so an archive that is never extracted does not hold back completion.
   */
  private ObbZip() {
    isMainUnzipComplete = true;
    isPatchUnzipComplete = true;
  }

  public synchronized static ObbZip getInstance() {
    if (instance == null) {
      instance = new ObbZip();
    }
    return instance;
  }

  /**
   * Returns at once; all work runs on a new thread. Progress counts every entry including
   * directories, so with 3 entries, one a directory, the listener sees 1/3, 2/3, 3/3 though only
   * two files are written.
   */
  public void unZipMergedObbFiles(final Activity activity, final int mainVersion,
      final int patchVersion, final String outputPath, final ObbZipListener obbZipListener) {
    new Thread() {
      @Override
      public void run() {
        try {
          ZipResourceFile zipResourceFile = APKExpansionSupport
              .getAPKExpansionZipFile(activity, mainVersion, patchVersion);
          // Null when no expansion archive could be opened; the thread ends after the error and
          // unZipComplete is never called.
          if (zipResourceFile == null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                obbZipListener.unZipError("找不到文件，或确认母包版本号是否和obb版本号对应,或文件不是来自google后台的");
              }
            });
            return;
          }

          log("解压的路径为=" + outputPath);
          File outputDir = new File(outputPath);
          if (!outputDir.exists() || outputDir.isFile()) {
            log("解压路径不存在或者不是文件夹,,新建解压目标文件夹");
            // mkdir creates only the last path component, unlike the mkdirs used in unZipFile.
            outputDir.mkdir();
          }
          String fileName;
          ZipResourceFile.ZipEntryRO[] zipEntries = zipResourceFile.getAllEntries();
          final int size = zipEntries.length;

          log("总共有文件=" + size);

          int i = 0;
          for (ZipResourceFile.ZipEntryRO zipEntry : zipEntries) {
            fileName = zipEntry.mFileName;
            log(fileName);

            // Posted before the directory check so the final index equals size.
            final int finalI = ++i;
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                obbZipListener.unZipIng(finalI, size);
              }
            });

            // Folders for directory entries are created later through parentFile.mkdirs of the
            // files inside them.
            if (fileName.endsWith("/")) {
              continue;
            }

            // An escaping entry throws IOException here, which aborts the whole loop into the
            // catch below; files already written stay on disk.
            File file = resolveEntryFile(new File(outputPath), fileName);
            InputStream inputStream = zipResourceFile.getInputStream(fileName);

            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
              parentFile.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            int readLength = -1;
            byte[] buffer = new byte[1024];
            // The finally closes both streams even when a read or write fails; the exception still
            // reaches the outer catch.
            try {
              while ((readLength = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, readLength);
                fileOutputStream.flush();
              }
            } finally {
              inputStream.close();
              fileOutputStream.close();
            }
          }

          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              obbZipListener.unZipComplete();
            }
          });
        } catch (IOException e) {
          // Any IOException lands here, including from resolveEntryFile or writing, and
          // unZipComplete is not called.
          e.printStackTrace();

          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              obbZipListener.unZipError("找不到文件，或文件不是来自google后台的");
            }
          });
        }
      }
    }.start();
  }

  /**
   * obbFiles[0] is treated as main and obbFiles[1] as patch; further paths are ignored. Both
   * threads run in parallel into the same outputPath. With an empty array no thread starts and the
   * listener is never called.
   */
  @Deprecated
  public void unZipObbFiles(final Activity activity, final int mainVersion, final int patchVersion,
      final String outputPath, final ObbZipListener obbZipListener) {
    listener = obbZipListener;
    String[] obbFiles = APKExpansionSupport
        .getAPKExpansionFiles(activity, mainVersion, patchVersion);

    log("包含了obb文件个数=" + obbFiles.length);

    for (int i = 0; i < obbFiles.length; i++) {
      if (i == 0) {
        isMainUnzipComplete = false;
        unZipFile(activity, "main", obbFiles[0], outputPath);
      }

      if (i == 1) {
        isPatchUnzipComplete = false;
        unZipFile(activity, "patch", obbFiles[1], outputPath);
      }
    }
  }

  /**
   * obbType selects which completion flag this thread updates.
   */
  private void unZipFile(final Activity activity, final String obbType, final String obbFilePath,
      final String outputPath) {
    new Thread() {
      @Override
      public void run() {
        log("obb包路径=" + obbFilePath);
        log("解压的路径为=" + outputPath);
        File outputDir = new File(outputPath);
        if (!outputDir.exists() || outputDir.isFile()) {
          log("解压路径不存在或者不是文件夹,,新建解压目标文件夹");
          outputDir.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
          zipInputStream = new ZipInputStream(new FileInputStream(obbFilePath));
          ZipEntry zipEntry;
          String szName;
          int i = 0;
          while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            ++i;
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
              // Drops the trailing slash, e.g. "data/" becomes "data", before resolving the
              // folder.
              szName = szName.substring(0, szName.length() - 1);
              File folder = resolveEntryFile(outputDir, szName);
              folder.mkdirs();
              log("文件夹=" + szName);
            } else {
              log("文件=" + szName);
              File file = resolveEntryFile(outputDir, szName);
              // Needs the parent folder to exist already, created by an earlier directory entry;
              // otherwise createNewFile throws and the catch reports an I/O error.
              file.createNewFile();
              FileOutputStream fileOutputStream = new FileOutputStream(file);
              byte[] buffer = new byte[1024];
              int c = -1;
              try {
                // read returns -1 at the end of the current entry, so getNextEntry then moves on
                // to the next one.
                while ((c = zipInputStream.read(buffer)) != -1) {
                  fileOutputStream.write(buffer, 0, c);
                  fileOutputStream.flush();
                }
              } finally {
                fileOutputStream.close();
              }
            }

            // progress counter wraps around every 100 entries
            if (i == 100) {
              // With the wrap, the 100th entry reports 0/100 and the 101st reports 1/100.
              i = 0;
            }
            final int finalI = i;
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                listener.unZipIng(finalI, 100);
              }
            });
          }
          // Runs on the UI thread, so this flag update and the other archive's are never
          // interleaved.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if ("main".equals(obbType)) {
                log("主文件解压完成");
                isMainUnzipComplete = true;
              } else {
                log("patch文件解压完成");
                isPatchUnzipComplete = true;
              }

              // The completion callback fires once, when the later of the two files finishes. The
              // flags then go back to their first state, so a file missing from the next call
              // counts as done.
              if (isMainUnzipComplete && isPatchUnzipComplete) {
                listener.unZipIng(100, 100);
                listener.unZipComplete();
                isMainUnzipComplete = true;
                isPatchUnzipComplete = true;
              }
            }
          });
        } catch (FileNotFoundException e) {
          // Caught before IOException because it is a subclass; thrown when obbFilePath cannot be
          // opened.
          e.printStackTrace();
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if ("main".equals(obbType)) {
                log("主文件不存在");
                // Left false, so the other archive finishing later will not fire unZipComplete for
                // this call.
                isMainUnzipComplete = false;
                listener.unZipError("主文件不存在");
              } else {
                log("patch文件不存在");
                isPatchUnzipComplete = false;
                listener.unZipError("patch文件不存在");
              }
            }
          });
        } catch (IOException e) {
          e.printStackTrace();
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if ("main".equals(obbType)) {
                log("主文件io异常");
                isMainUnzipComplete = false;
                listener.unZipError("主文件io异常");
              } else {
                log("patch文件io异常");
                isPatchUnzipComplete = false;
                listener.unZipError("patch文件io异常");
              }
            }
          });
        } finally {
          // Closes on success and failure alike; a failing close is only printed.
          if (zipInputStream != null) {
            try {
              zipInputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }.start();
  }

  /**
   * Runs synchronously on the caller's thread. Returns 0 both when no archive is found and on
   * IOException, which matches an archive holding only directories.
   */
  public int getTotalFileNumber(Activity activity, int mainVersion, int patchVersion) {
    String fileName;
    try {
      ZipResourceFile zipResourceFile = APKExpansionSupport
          .getAPKExpansionZipFile(activity, mainVersion, patchVersion);
      if (zipResourceFile == null) {
        return 0;
      }

      ZipResourceFile.ZipEntryRO[] zipEntries = zipResourceFile.getAllEntries();
      int realFileNum = 0;
      for (ZipResourceFile.ZipEntryRO zipEntry : zipEntries) {
        fileName = zipEntry.mFileName;
        if (fileName.endsWith("/")) {
          log(fileName);
          continue;
        }
        realFileNum++;
      }

      return realFileNum;
    } catch (IOException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Canonical paths resolve ".." and symbolic links; e.g. base /sdcard/out with entry "../x"
   * becomes /sdcard/x, fails the prefix /sdcard/out/ and throws. The appended separator stops
   * /sdcard/outer from passing as inside /sdcard/out; equality admits an entry resolving to the
   * base itself.
   */
  private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
    String basePath = new File(baseDir, "").getCanonicalPath();
    File file = new File(baseDir, entryName);
    String targetPath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
      throw new IOException("条目路径超出解压目录: " + entryName);
    }
    return file;
  }

  private void log(String msg) {
    // Every message is tagged "ObbZip".
    ObbLogUtil.logDog("ObbZip", msg);
  }
}
