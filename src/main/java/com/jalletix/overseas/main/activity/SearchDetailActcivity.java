/*
 * Searches one forum's posts by keyword and lists their titles. The button sends a GET carrying
 * the forum id from the "FID" extra and the trimmed, URL-encoded keyword. The activity is itself
 * the OkHttp callback, so results arrive on a background thread and are moved to the UI thread
 * before the adapter is touched. A network failure or an unreadable body shows an error toast.
 */
package com.jalletix.overseas.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.*;

import com.jalletix.baselibrary.http.HttpUtil;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.GameDetailBean;
import com.jalletix.overseas.utils.JsonMapper;
import com.overseas_sos.R;

import java.io.IOException;

import okhttp3.*;

public class SearchDetailActcivity extends MyActivity implements Callback {
	EditText keywordEdit;
	Button searchButton;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		// The keyword box and the button are added as list headers, so they scroll together with
		// the results.
		listView.addHeaderView(keywordEdit = new EditText(this));
		listView.addHeaderView(searchButton = new Button(this));
		listView.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
		setContentView(listView);
		searchButton.setText(R.string.search);
		searchButton.setOnClickListener(v -> HttpUtil.get("http://api.example/forum/forum/getPostByType?fid=" + getIntent().getStringExtra("FID") + "&page=1&orderBy=1&limit=10&uid=YOUR_UID&token=YOUR_TOKEN&keyword=" + Uri.encode(keywordEdit.getText().toString().trim()), this));
	}

	@Override
	public void onFailure(Call call, IOException e) {
		runOnUiThread(() -> showToast(getString(R.string.getnetdata_error)));
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			// Parsing runs on OkHttp's thread. Jackson's parse errors are IOExceptions, so
			// malformed JSON goes to onFailure and shows the same toast as a network error.
			GameDetailBean bean = JsonMapper.getInstance().fromJson(response.body().string(), JsonMapper.getInstance().createCollectionType(GameDetailBean.class));
			runOnUiThread(() -> {
				// The list is cleared even when the answer has no data or post_list, so an empty
				// answer removes the previous results.
				adapter.clear();
				if (bean != null && bean.getData() != null && bean.getData().getPost_list() != null) {
					for (GameDetailBean.DataBean.PostListBean post : bean.getData().getPost_list()) {
						adapter.add(post.getTitle());
					}
				}
			});
		} catch (IOException e) {
			onFailure(call, e);
		}
	}
}
