/*
 * Shows forum posts as text rows, each holding the post title and the download state of its game,
 * and forwards every row tap with its position to the listener. stateText looks the game URL up in
 * the DownloadManager database. While Downloader still holds a running call for that URL, it shows
 * the latest progress string instead of a stored label. Callers fill posts directly and call
 * refreshDownloadState to redraw.
 */
package com.jalletix.overseas.adapters;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.jalletix.baselibrary.download.Downloader;
import com.jalletix.baselibrary.listener.OnItemClickListener;
import com.jalletix.overseas.models.bean.GameDetailBean.DataBean.PostListBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.overseas_sos.R;

import java.util.*;

import lombok.*;

@RequiredArgsConstructor
public class PostListAdapter extends BaseAdapter {
	private final Context context;
	private final OnItemClickListener listener;
	@Getter
	private final List<PostListBean> posts = new ArrayList<>();
	private volatile String progress = "0%";

	public static String stateText(Context context, String url, String progress) {
		DownLoadModel model = url == null ? null : DownloadManager.getInstance().getDownloadByUrl(url);
		int status = model == null ? 0 : model.getStatus();
		// The status indexes R.array.download_states, and a null URL or a URL that is not stored
		// counts as 0. Status 5 shows the progress text only while Downloader still has the call;
		// otherwise it shows its array label like any other status.
		return status == 5 && Downloader.getInstance().isDownloading(url) ? progress : context.getResources().getStringArray(R.array.download_states)[status];
	}

	public void refreshDownloadState() {
		notifyDataSetChanged();
	}

	/**
	 * Only stores the text, for example 42 and "420/1000" give "42% 420/1000". One progress string
	 * is shared by every row and appears at the next getView.
	 */
	public void updateProgress(int percent, String count) {
		progress = percent + "% " + count;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setPadding(24, 24, 24, 24);
		view.setText(posts.get(position).getTitle() + "\n" + stateText(context, posts.get(position).getRelation_game().getGame_down_url_mote(), progress));
		view.setOnClickListener(v -> listener.onItemClick(v, position));
		return view;
	}
}
