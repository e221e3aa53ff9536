/*
 * Callbacks for the two phases of a download, fetching the file and unzipping it, each with start,
 * progress, complete and error. All of them are empty defaults, so an implementer overrides only
 * the ones it needs.
 */
package com.jalletix.baselibrary.download;

public interface DownloadListener {
	default void onDownloadStart(String url, String name) {}
	default void onDownloadProgress(String url, int percent, String count) {}
	default void onDownloadComplete(String url, String path) {}
	default void onDownloadError(String url, String path) {}
	default void onUnzipStart(String zipPath, String targetPath) {}
	default void onUnzipProgress(String path, int percent, String count) {}
	default void onUnzipComplete(String zipPath, String targetPath) {}
	default void onUnzipError(String zipPath, String targetPath) {}
}
