/*
 * Lists every stored download with its game name and state text. refresh reposts itself every 500
 * ms on the window's view, so status changes in the database and new progress show up without the
 * download callbacks touching the UI.
 */
package com.jalletix.overseas.main.activity;

import android.os.Bundle;
import android.widget.*;

import com.jalletix.overseas.adapters.PostListAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

public class DownloadManagerActivity extends MyActivity {
	ArrayAdapter<String> adapter;
	/**
	 * Volatile because the download worker thread writes it and the UI thread reads it in refresh.
	 */
	private volatile String progress = "0%";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
		setContentView(listView);
		refresh();
	}

	private void refresh() {
		adapter.clear();
		for (DownLoadModel model : DownloadManager.getInstance().getDownloads()) {
			adapter.add(model.getGameName() + "\n" + PostListAdapter.stateText(this, model.getDownloadUrl(), progress));
		}
		getWindow().getDecorView().postDelayed(this::refresh, 500);
	}

	@Override
	public void onDownloadProgress(String url, int percent, String count) {
		progress = percent + "% " + count;
	}
}
