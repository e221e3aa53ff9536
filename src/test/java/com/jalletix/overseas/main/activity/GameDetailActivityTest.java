/*
 * Robolectric tests for the forum detail screen, run against a local ForumServer that answers the
 * post endpoint and serves game zips. Setting http.proxyHost and http.proxyPort sends the app's
 * plain-HTTP requests for api.example to that server. await polls a condition while idling the
 * main looper. open starts the activity and waits for its first page. answer replaces the post
 * endpoint's reply, and tap clicks a row and returns the row's redrawn text.
 */
package com.jalletix.overseas.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import com.jalletix.baselibrary.download.Downloader;
import com.jalletix.overseas.tools.DownloadManager;
import com.overseas_sos.R;
import com.sun.net.httpserver.HttpServer;

import forumapi.ForumServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {
	static final String GEMS = "http://api.example/games/gems.zip";
	HttpServer server;
	GameDetailActivity activity;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = ForumServer.start(0);
		DownloadManager.init(RuntimeEnvironment.getApplication());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	static void await(BooleanSupplier condition) {
		// Checks up to 250 times, 20 ms apart, which is about five seconds, and then the final
		// assertion fails the test if the condition still does not hold.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			LockSupport.parkNanos(20000000);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.getAsBoolean());
	}

	void open(String fid, int posts) {
		activity = Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("title", "Arcade").putExtra("fid", fid)).setup().get();
		await(() -> activity.posts.size() == posts);
	}

	void answer(String body) {
		server.removeContext("/forum/forum/getPostByType");
		// The old context is removed first because HttpServer rejects a second context on the same
		// path.
		server.createContext("/forum/forum/getPostByType", exchange -> ForumServer.send(exchange, body.getBytes()));
	}

	String tap(int position) {
		// getView builds a new view on every call, so the click goes to one view and the text is
		// read from a fresh one after the main looper has run the click's work.
		activity.adapter.getView(position, null, null).performClick();
		ShadowLooper.idleMainLooper();
		return ((TextView) activity.adapter.getView(position, null, null)).getText().toString();
	}

	boolean noMore() {
		// Reads private fields by name: the list's footer view and the activity's loading flag.
		return ReflectionHelpers.<View>getField(activity.listView, "footer").getVisibility() == View.VISIBLE && !ReflectionHelpers.<Boolean>getField(activity, "loading");
	}

	@Test
	public void opensForumWithItsFirstPage() {
		open("2", 3);
		await(() -> noMore() && "Arcade".contentEquals(activity.tv_title.getText()) && !activity.titleBar.isShown() && !activity.findViewById(R.id.ad_view).isShown());
	}

	@Test
	public void loadsNextPagesUntilAShortPage() {
		open("1", 10);
		activity.listView.setSelection(9);
		await(() -> activity.posts.size() == 12 && noMore());
		assertEquals(3, (int) ReflectionHelpers.getField(activity, "page"));
	}

	@Test
	public void pullToRefreshReplacesTheList() {
		open("2", 3);
		Object first = activity.posts.get(0);
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A 400 px drag while the list is at the top is more than XListView2's 150 px threshold,
		// so it fires a refresh.
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
		await(() -> activity.posts.get(0) != first && activity.posts.size() == 3);
	}

	@Test
	public void malformedAnswerShowsErrorAndEmptyOrFailedOnesShowNoMore() {
		// Covers three failures in turn: unparsable text must show the error toast, an empty
		// object gives no posts, and a stopped server makes the request fail, and both of the last
		// two must end in the no-more state.
		answer("Not JSON");
		open("2", 0);
		await(() -> activity.getString(R.string.getnetdata_error).equals(ShadowToast.getTextOfLatestToast()));
		answer("{}");
		open("2", 0);
		await(this::noMore);
		server.stop(0);
		open("2", 0);
		await(this::noMore);
	}

	@Test
	public void backClosesTheScreen() {
		open("2", 3);
		activity.gamede_back_ll.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapDownloadsUnzipsAndListsTheGame() {
		open("2", 3);
		tap(0);
		DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Download Management", manager.getTitle());
		await(() -> "Tower Climb\nPlay".equals(manager.adapter.getItem(0)) && new File(activity.getFilesDir(), "games/1/index.html").exists());
	}

	@Test
	public void tapPausesResumesAndRetriesADownload() throws Exception {
		open("1", 10);
		server.stop(0);
		// Binds the freed port with a socket that never accepts, so the connection hangs, the
		// download stays running and the row keeps showing progress.
		try (ServerSocket silent = new ServerSocket(server.getAddress().getPort())) {
			assertTrue(tap(1).endsWith("0%"));
			assertTrue(tap(1).endsWith("Paused"));
			assertTrue(tap(1).endsWith("0%"));
			// Leaves the game as a failed download, with no running call and status 3, and the
			// next tap must restart it.
			Downloader.getInstance().pause(GEMS);
			DownloadManager.getInstance().setStatus(GEMS, 3);
			assertTrue(tap(1).endsWith("0%"));
		}
	}

	@Test
	public void apkOrMissingLinkShowsUriError() {
		open("2", 3);
		tap(1);
		tap(2);
		// Both taps must show a toast and neither may store a download row.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("URI ERROR", ShadowToast.getTextOfLatestToast());
		assertTrue(DownloadManager.getInstance().getDownloads().isEmpty());
	}

	@Test
	public void tapDownloadedGameOpensIt() {
		open("2", 3);
		// A row with status 1 in dir "/games" makes the game count as installed, so a tap opens
		// "/games/1/index.html". setStatus finds the row by its dir + "/" + zip path.
		DownloadManager.getInstance().save("http://api.example/games/tower.zip", "1.zip", "/games", "");
		DownloadManager.getInstance().setStatus("/games/1.zip", 1);
		tap(0);
		assertEquals("file:///games/1/index.html", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void searchListsTheForumsMatchingPosts() {
		open("1", 10);
		activity.layout_search_ll.performClick();
		SearchDetailActcivity search = Robolectric.buildActivity(SearchDetailActcivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		search.keywordEdit.setText("GEM");
		search.searchButton.performClick();
		// The search runs against forum 1 with the keyword "GEM" and must list four titles.
		await(() -> search.adapter.getCount() == 4 && "Gem Match tips 11".equals(search.adapter.getItem(3)));
		answer("{}");
		search.searchButton.performClick();
		await(search.adapter::isEmpty);
	}
}
