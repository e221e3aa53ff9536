/*
 * Shows a paged list of posts for one forum, chosen by the fid, title and imguri intent extras,
 * with a banner ad, pull-to-refresh, load-more and a search entry. loadPosts requests one page
 * over HTTP, and its callback only posts numbered messages to handler, which does all list and
 * view work. Message 1 appends the page, 2 marks the end of data, 3 reports a network error and 4
 * redraws download state. The loading flag keeps refresh and load-more from overlapping. Tapping a
 * post starts, pauses or resumes the related game's download, and every download and unzip
 * callback funnels back into message 4.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.JavaType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.overseas_sos.R;
import com.jalletix.baselibrary.download.DownloadTask;
import com.jalletix.baselibrary.http.HttpUtil;
import com.jalletix.baselibrary.listener.OnItemClickListener;
import com.jalletix.baselibrary.util.LogUtil;
import com.jalletix.overseas.adapters.PostListAdapter;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.models.bean.GameDetailBean;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;
import com.jalletix.overseas.utils.AdmobUtil;
import com.jalletix.overseas.utils.JsonMapper;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.OnLoadMoreListener;
import com.jalletix.overseas.view.OnRefreshListener;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.util.List;

public class GameDetailActivity extends MyActivity  implements View.OnClickListener, OnItemClickListener {
    @Bind(R.id.gamede_back_ll)
    LinearLayout gamede_back_ll;
    @Bind(R.id.gamede_iv_title)
    SimpleDraweeView iv_icon;
    @Bind(R.id.gamede_tv_title)
    TextView tv_title;
    @Bind(R.id.gamede_listview)
    XListView2 listView;
    @Bind(R.id.layout_search_ll)
    LinearLayout layout_search_ll;
    @Bind(R.id.mPtrFrame_gamedetail)
    PtrClassicFrameLayout swipeRefreshView;
    /**
     * Post count after the previous append; updateList compares it with the new size to spot a
     * page that added nothing.
     */
    private int lastCount = 0;
    private String title,iconUri,forumId;
    private AdView adView;

    PostListAdapter adapter;
    private GameDetailBean detailBean;
    /**
     * Holds the list returned by adapter.getPosts(); pages are appended here and the adapter is
     * then notified.
     */
    List<GameDetailBean.DataBean.PostListBean> posts = null;

    /**
     * Next page to request; loadPosts uses it and then increments it, and a pull-to-refresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Set when a request starts and cleared only in finishLoading, so refresh and load-more ignore
     * gestures while a request is open.
     */
    private boolean loading = false;
    /**
     * Tells updateList to clear the old posts before appending, so a refresh replaces the list
     * instead of extending it.
     */
    private boolean refreshing = false;
    private int clickedPosition;


    /**
     * Created along with the activity, so messages run on the main thread's looper; the HTTP
     * callback reaches the views only through it.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A page with posts: append it, then stop the refresh and load-more indicators and
                // clear loading.
                case 1:
                    updateList();
                    finishLoading();
                    break;
                // No posts, a short page or a failed request: show the end-of-list footer and stop
                // loading.
                case 2:
                    listView.showNoMore();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    finishLoading();
                    break;
                // The response body could not be read: toast the error and stop loading.
                case 3:
                    showToast(getResources().getString(R.string.getnetdata_error));
                    finishLoading();
                    break;
                // Sent by every download and unzip callback so the adapter redraws each item's
                // download state.
                case 4:
                    adapter.refreshDownloadState();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Must run before initViews, because initViews uses the bound listView, tv_title, iv_icon
        // and layout fields.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(View... parms){
        super.initViews(parms);
        // The activity is passed twice, once as context and once as the item click listener, so
        // taps reach onItemClick.
        adapter = new PostListAdapter(GameDetailActivity.this, GameDetailActivity.this);
        listView.setAdapter(adapter);
        // posts must be taken from the adapter before loadPosts runs, since updateList appends to
        // it.
        posts = adapter.getPosts();
        initAds();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        iconUri = intent.getStringExtra("imguri");
        forumId = intent.getStringExtra("fid");
        titleBar.setVisibility(View.GONE);
        tv_title.setText(title);
        // First load of page 1; page becomes 2 as soon as the URL is built.
        loadPosts();
        listView.setPullRefreshEnable(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is dropped. Otherwise page and lastCount are reset so
                // the next request asks for page 1 and the list is replaced.
                if (!loading) {
                    page = 1;
                    lastCount = 0;
                    refreshing = true;
                    loadPosts();
                }
            }
        });
        iv_icon.setImageURI(iconUri);
        listView.setPullLoadEnable(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading) {
                    loadPosts();
                }
            }
        });
        // Asks XListView2 to begin load-more 6 items before the end of the list.
        listView.setPreLoadCount(6);
        initBackClick();
        layout_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GameDetailActivity.this,SearchDetailActcivity.class);
                intent.putExtra("FID",forumId);
                startActivity(intent);
            }
        });
    }
    private void initBackClick() {
        gamede_back_ll.setOnClickListener(this);
    }

    /**
     * The banner starts hidden or shown by the layout. onAdLoaded makes it visible,
     * onAdFailedToLoad hides it, and the other callbacks only log.
     */
    private void initAds(){
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtil.d("TypeActivity>>onAdLoaded()");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LogUtil.d("TypeActivity>>onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.d("TypeActivity>>onAdClosed()");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                LogUtil.d("TypeActivity>>onAdFailedToLoad():" + errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LogUtil.d("TypeActivity>>onAdLeftApplication()");
            }

        });
    }

    /**
     * Sets loading before the request so gestures that arrive meanwhile are ignored. The response
     * is parsed on the callback thread and handed to handler as a message code.
     */
    public void loadPosts() {
        loading = true;
        LogUtil.d(">>>>>>>>>>>>00000");

        // page++ puts the current page into the URL and then advances it. For example, page 3
        // requests page=3 and leaves page at 4. Each page asks for 10 posts.
        String url = "http://api.example/forum/forum/getPostByType?fid=" + forumId + "&page=" + page++ + "&orderBy=1&limit=10&uid=YOUR_UID&token=YOUR_TOKEN";
        HttpUtil.get(url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is treated like the end of data, so the footer shows no-more
                // and loading is cleared.
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    LogUtil.d(">>>>>>>>>>>>0000");
                    JavaType javaType = JsonMapper.getInstance().createCollectionType(GameDetailBean.class);
                    detailBean = JsonMapper.getInstance().fromJson(response.body().string(), javaType);
                    // A null bean, null data, null post list or an empty list all end the load
                    // with message 2, and nothing is appended.
                    if (detailBean == null || detailBean.getData() == null || detailBean.getData().getPost_list() == null || detailBean.getData().getPost_list().size() <= 0) {
                        LogUtil.d(">>>>>>>>>>>>00");
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        // fewer than a full page: no more posts to load
                        if(detailBean.getData().getPost_list().size()<10){
                            // For example, a page of 7 posts sends 2 and then 1.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                        LogUtil.d(">>>>>>>>>>>>000");
                        // Messages are handled in the order they were sent, so for a short page
                        // the no-more footer is shown first and the posts are appended after it.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    // Catches failures reading the body; the code relies on JsonMapper.fromJson to
                    // return null for bad JSON, which takes the message 2 branch above.
                    LogUtil.d(">>>>>>>>>>>>0");
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after every outcome of a load, so both indicators stop and the next refresh or
     * load-more is accepted.
     */
    private void finishLoading() {
        LogUtil.d(">>>>>>>>>>>>1111");
        listView.stopRefresh();
        listView.stopLoadMore();
        loading = false;
        LogUtil.d(">>>>>>>>>>>>2222");
    }

    /**
     * Reads detailBean, which the callback sets just before sending message 1, and appends its
     * post list to posts.
     */
    private void updateList() {
        LogUtil.d(">>>>>>>>>>>>3333");
        // refreshing is reset here, once the first page of a refresh has arrived.
        if (refreshing) {
            posts.clear();
            refreshing = false;
        }
        if (adapter == null) {
            adapter = new PostListAdapter(GameDetailActivity.this, GameDetailActivity.this);
            listView.setAdapter(adapter);

            posts = adapter.getPosts();
        }

        posts.addAll(detailBean.getData().getPost_list());
        LogUtil.d(">>>>>>>>>>>>4444");
        adapter.notifyDataSetChanged();

        // If the append left the size unchanged, the end is reached. For example, lastCount 10 and
        // a size still at 10 show no-more, while a size of 20 makes lastCount 20.
        if (lastCount == posts.size() && posts.size() != 0) {
            listView.showNoMore();
        } else {
            lastCount = posts.size();
            LogUtil.d(">>>>>>>>>>>>5555");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gamede_back_ll:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any exception in the checks below, such as a missing relation game or tag list, ends in the
     * same "URI ERROR" toast.
     */
    @Override
    public void onItemClick(View view, int position) {
        clickedPosition = position;
        try {
            if(posts.get(position).getRelation_game().getGame_down_url_mote() !=null) {
                if(posts.get(position).getRelation_game().getGame_down_url_mote().indexOf("apk")!=-1) {
                    Toast.makeText(GameDetailActivity.this, "URI ERROR", Toast.LENGTH_SHORT).show();
                }else {
                    DownLoadModel downLoadModel = DownloadManager.getInstance().getDownloadByUrl(posts.get(position).getRelation_game().getGame_down_url_mote());
                    if (downLoadModel != null) {
                        // Status 1 opens an interstitial ad with the URL and the unpacked folder
                        // path. For example, gamePath "/g" and zip "a.zip" give "/g/a".
                        if (downLoadModel.getStatus() == 1) {
                            AdmobUtil.loadInterstitialAd(GameDetailActivity.this, posts.get(position).getRelation_game().getGame_down_url_mote(), downLoadModel.getGamePath() + "/" + downLoadModel.getGameZipName().replace(".zip", ""),getString(R.string.ad_gameDe_intier));
                        }else if(downLoadModel.getStatus() == 3){
                            startDownload(downLoadModel);
                        } else if (downLoadModel.getStatus() == 5) {
                            // For status 5, a tap toggles between pausing the transfer and
                            // starting it again, depending on what the inherited downloader
                            // reports.
                            if (downloader.isDownloading(downLoadModel.getDownloadUrl())) {
                                downloader.pause(downLoadModel.getDownloadUrl());
                            } else {
                                startDownload(downLoadModel);
                            }
                        } else {
                            startDownload(downLoadModel);
                        }
                    } else {
                        // Joins the tag ids with commas and no trailing comma. For example, ids 3,
                        // 7 and 9 give "3,7,9".
                        StringBuffer gametags = new StringBuffer();
                        for (int i = 0; i < posts.get(position).getRelation_game().getGame_tag_info().size(); i++) {
                            if (i < posts.get(position).getRelation_game().getGame_tag_info().size() - 1) {
                                gametags.append(posts.get(position).getRelation_game().getGame_tag_info().get(i).getId() + ",");
                            } else {
                                gametags.append(posts.get(position).getRelation_game().getGame_tag_info().get(i).getId());
                            }
                        }
                        // A first-time download is started with the game's details, and then the
                        // download manager screen opens.
                        startDownload(posts.get(position).getRelation_game().getGame_name(), posts.get(position).getRelation_game().getGame_down_url_mote(), posts.get(position).getRelation_game().getGame_id(), posts.get(position).getRelation_game().getGame_ico_remote(), posts.get(position).getRelation_game().getGame_size(), gametags.toString());
                        Intent intent = new Intent(this, DownloadManagerActivity.class);
                        intent.putExtra("title", "Download Management");
                        startActivity(intent);
                    }
                }
            }else {
                Toast.makeText(GameDetailActivity.this, "URI ERROR", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(GameDetailActivity.this, "URI ERROR", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Restarts a saved download from its URL, zip name, directory and game name. Any exception
     * from the downloader is shown to the user as a toast.
     */
    private void startDownload(DownLoadModel model) {
        try {
            downloader.download(new DownloadTask(model.getDownloadUrl(), model.getGameZipName(), model.getDownloadDir(), model.getGameName()));
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
    /**
     * Each download and unzip override calls the parent first, then posts message 4 so
     * adapter.refreshDownloadState runs on the handler's thread.
     */
    @Override
    public void onDownloadComplete(String url, String path) {
        super.onDownloadComplete(url, path);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadError(String url, String path) {
        super.onDownloadError(url, path);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipProgress(String path, int percent, String count) {
        super.onUnzipProgress(path, percent, count);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipStart(String zipPath, String targetPath) {
        super.onUnzipStart(zipPath, targetPath);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipComplete(String zipPath, String targetPath) {
        super.onUnzipComplete(zipPath, targetPath);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onUnzipError(String zipPath, String targetPath) {
        super.onUnzipError(zipPath, targetPath);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadStart(String url, String name) {
        super.onDownloadStart(url, name);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }

    /**
     * Progress is passed straight to adapter.updateProgress, and then message 4 is posted like the
     * other callbacks.
     */
    @Override
    public void onDownloadProgress(String url, int percent, String count) {
        super.onDownloadProgress(url, percent, count);
        adapter.updateProgress(percent, count);
        Message message = new Message();
        message.what = 4;
        handler.sendMessage(message);
    }
}
