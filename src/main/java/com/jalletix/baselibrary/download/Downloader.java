/*
 * Fetches a zip over HTTP on a new thread for each task, writes it into the task's directory and
 * then extracts it into a sibling folder, reporting every step to one shared listener. The running
 * map ties each URL to its live OkHttp call. pause removes that call and cancels it, and the
 * worker checks the map after each phase, so a cancelled or replaced call stops without reporting
 * completion. The listener is used without a null check, so it must be set before download is
 * called.
 */
package com.jalletix.baselibrary.download;

import com.jalletix.baselibrary.http.HttpUtil;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.*;

import lombok.*;
import okhttp3.*;

public class Downloader {
	@Getter
	private static final Downloader instance = new Downloader();
	private final Map<String, Call> running = new ConcurrentHashMap<>();
	@Setter
	private volatile DownloadListener listener;

	public boolean isDownloading(String url) {
		return running.containsKey(url);
	}

	public void pause(String url) {
		Call call = running.remove(url);
		if (call != null) {
			call.cancel();
		}
	}

	public void download(DownloadTask task) {
		// replace strips every ".zip" in the path, so "/files/games/1.zip" gives the extraction
		// folder "/files/games/1".
		String zip = task.downloadDir + "/" + task.zipName, target = zip.replace(".zip", "");
		new File(task.downloadDir).mkdirs();
		Call call = HttpUtil.client.newCall(new Request.Builder().url(task.url).build());
		// The call is registered before the thread starts, so isDownloading is true at once.
		// Starting the same URL again overwrites the entry, and the older worker then finds that
		// it is no longer current.
		running.put(task.url, call);
		listener.onDownloadStart(task.url, task.gameName);
		new Thread(() -> {
			try (Response response = call.execute(); InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
				// Math.max keeps the divisor at least 1, so an unknown length (-1) or a zero
				// length cannot divide by zero. For example, 4096 bytes of 8192 reports 50.
				long total = response.body().contentLength(), done = 0;
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					done += n;
					listener.onDownloadProgress(task.url, (int) (done * 100 / Math.max(total, 1)), done + "/" + total);
				}
			} catch (IOException e) {
				// A cancel from pause surfaces here as an IOException. remove(url, call) succeeds
				// only while this call is still the registered one, so a paused or superseded
				// download reports no error.
				if (running.remove(task.url, call)) {
					listener.onDownloadError(task.url, zip);
				}
				return;
			}
			// A stream that ends without an exception can still belong to a paused or replaced
			// call, and only the current call goes on to unzip.
			if (running.get(task.url) != call) {
				return;
			}
			listener.onDownloadComplete(task.url, zip);
			listener.onUnzipStart(zip, target);
			try (ZipFile zipFile = new ZipFile(zip)) {
				int count = 0;
				for (ZipEntry entry : Collections.list(zipFile.entries())) {
					Path file = Paths.get(target, entry.getName());
					if (!entry.isDirectory()) {
						Files.createDirectories(file.getParent());
						Files.copy(zipFile.getInputStream(entry), file, StandardCopyOption.REPLACE_EXISTING);
					}
					// The percentage counts entries, directories included: the third of four
					// entries reports 75 and "3/4".
					listener.onUnzipProgress(zip, ++count * 100 / zipFile.size(), count + "/" + zipFile.size());
				}
				listener.onUnzipComplete(zip, target);
			} catch (IOException e) {
				listener.onUnzipError(zip, target);
			}
			// The entry is removed only after extraction, so isDownloading stays true while the
			// unzip runs.
			running.remove(task.url, call);
		}).start();
	}
}
