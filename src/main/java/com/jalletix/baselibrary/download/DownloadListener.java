package com.jalletix.baselibrary.download;

public interface DownloadListener {
	default void onDownloadStart(String path, String name) {}
	default void onDownloadProgress(String path, int total, String stringBuffer) {}
	default void onDownloadComplete(String url, String path) {}
	default void onDownloadError(String url, String path) {}
	default void onUnzipStart(String zipPath, String targetPath) {}
	default void onUnzipProgress(String path, int total, String stringBuffer) {}
	default void onUnzipComplete(String zipPath, String targetPath) {}
	default void onUnzipError(String zipPath, String targetPath) {}
}
