package com.sybevio.obb.download;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion file downloader service (declared in the manifest), run by the Play
 * expansion downloader.
 */
public class ObbDownloaderService extends DownloaderService {
}
