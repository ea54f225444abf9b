/*
 * Callbacks for extraction progress, completion and failure messages.
 */
package com.sybevio.obb.zip;

public interface ObbZipListener {

  void unZipIng(int curFileIndex, int totalNum);

  void unZipComplete();

  void unZipError(String errMsg);

}
