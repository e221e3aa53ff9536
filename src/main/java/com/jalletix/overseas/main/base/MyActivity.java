/*
 * Base activity that links the shared download state to whichever screen is in front. Each resumed
 * activity becomes Downloader's single listener, and its callbacks write status codes into the
 * DownloadManager database: 5 on start, 1 after unzipping, and 3 when fetching or unzipping fails.
 * onPostCreate makes sure the database exists, sets the title from the "title" extra and then
 * calls initViews for subclasses.
 */
package com.jalletix.overseas.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalletix.baselibrary.download.*;
import com.jalletix.overseas.tools.DownloadManager;

public class MyActivity extends Activity implements DownloadListener {
	public View titleBar;
	protected Downloader downloader = Downloader.getInstance();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// DownloadManager's instance stays null until some init call, so the first activity to
		// reach this point creates it.
		if (DownloadManager.getInstance() == null) {
			DownloadManager.init(getApplicationContext());
		}
		setTitle(getIntent().getStringExtra("title"));
		// The parent of the system title view is kept as the title bar.
		titleBar = (View) findViewById(android.R.id.title).getParent();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloader.setListener(this);
	}

	public void initViews(View... parms) {
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startDownload(String name, String url, String id, String icon, String size, String tags) {
		String dir = getFilesDir() + "/games";
		// The row is saved with status 5 before the download begins, so its state shows at once.
		// The zip is written to files/games/<id>.zip and unzipped into files/games/<id>.
		DownloadManager.getInstance().save(url, id + ".zip", dir, name);
		downloader.download(new DownloadTask(url, id + ".zip", dir, name));
	}

	@Override
	public void onDownloadStart(String url, String name) {
		DownloadManager.getInstance().setStatus(url, 5);
	}

	@Override
	public void onDownloadError(String url, String path) {
		DownloadManager.getInstance().setStatus(url, 3);
	}

	/**
	 * Unzip callbacks pass the zip path rather than the URL, and setStatus accepts either one by
	 * also comparing against dir + "/" + zip.
	 */
	@Override
	public void onUnzipComplete(String zipPath, String targetPath) {
		DownloadManager.getInstance().setStatus(zipPath, 1);
	}

	@Override
	public void onUnzipError(String zipPath, String targetPath) {
		DownloadManager.getInstance().setStatus(zipPath, 3);
	}
}
