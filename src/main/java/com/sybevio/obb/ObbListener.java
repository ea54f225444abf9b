package com.sybevio.obb;

import com.sybevio.obb.download.ObbDownloadListener;
import com.sybevio.obb.zip.ObbZipListener;

/**
 * 下载、解压回调
 */
public interface ObbListener extends ObbZipListener, ObbDownloadListener {

}
