/*
 * Robolectric tests that drive the app's online GIF screens against local data. Before each test,
 * setUp starts a loopback HTTP server that answers every path with the same small GIF, points the
 * BaaS store at a fresh temporary folder, and writes JSON tables for settings, GIF records and
 * posts. Each test builds an activity or fragment, fires taps, editor actions or synthesized
 * drags, then runs the main looper so queued callbacks land. Only then does it check the
 * fragments' recordPagedListv lists, adapters, toasts, started intents and the redu counts written
 * back to disk. pullDown and pullUp produce the refresh and load-more gestures, and write and redu
 * edit and read the table files directly.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.gifzzq.fragment.SCGIFFragment;
import com.dorvitix.gifzzq.fragment.ZhuYeFragment;
import com.ralvidor.android.sdk.BaaS;
import com.ralvidor.android.sdk.database.Record;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;
import android.support.v4.content.FileProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.TagView;

/** The online GIF library: GIF素材 tab, search, GIF detail with download and share, ZhuYeFragment. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGifTest {

    /** A 2x1 GIF (one red and one blue pixel). */
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
            0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x44, 0x0A, 0, 0x3B};

    /**
     * Gives each test its own folder for the table files, so rows written or changed by one test
     * never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Loopback server that answers every GIF, avatar and post image URL the app builds from base;
     * tearDown stops it.
     */
    private HttpServer server;
    /**
     * Folder BaaS reads its tables from, one <table>.json file each; write and redu work on these
     * files directly.
     */
    private File store;
    private String base;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first test's storage folder; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Port 0 lets the system pick a free port, read back when base is built; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so each request gets status 200, a length equal to
        // the GIF's size, and the GIF bytes.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, GIF.length);
            exchange.getResponseBody().write(GIF);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/gif/";
        store = tmp.newFolder("baas");
        BaaS.setStoreDir(store);
        // The field is static, so without this reset it would keep a value set by an earlier test
        // in the same JVM.
        Constant.SC_GIF_Path = "";

        // Only the newest settings row (created_at 100) holds the server paths. Its two tags pair
        // by index with folder suffixes: 全部 with 全部, and 猫 with mao/. Row s0 is older and points
        // elsewhere, so the intent URL asserted in the tag test only matches if the app reads this
        // row.
        JSONObject shezhi = new JSONObject().put("id", "s1").put("created_at", 100)
                .put("SC_GIF_Path", base).put("SC_Video_Path", base)
                .put("SC_GIF_tags", new JSONArray().put("全部").put("猫"))
                .put("SC_GIF_tags_lj", new JSONArray().put("全部").put("mao/"));
        JSONObject old = new JSONObject().put("id", "s0").put("created_at", 50).put("SC_GIF_Path", "http://old/");
        write("gifzzq_shezhi", new JSONArray().put(old).put(shezhi));

        // 55 GIFs: even i are "mao_i.gif" in mao/, odd i "gou_i.gif" in gou/; redu = i/2, and of the
        // two with the same redu the even one is newer. One hidden record (type -1) tops every order.
        JSONArray gifs = new JSONArray();
        // Worked rows: i=7 gives gou_7.gif in gou/ with size 7KB, redu 3 and created_at 1007. i=6
        // gives mao_6.gif with redu 3 and created_at 1008, so in a redu-then-newest order mao_6
        // comes just before gou_7.
        for (int i = 0; i < 55; i++) {
            String wjj = i % 2 == 0 ? "mao" : "gou";
            gifs.put(new JSONObject().put("id", "r" + i).put("type", 0).put("name", wjj + "_" + i + ".gif")
                    .put("gif_wjj", wjj + "/").put("size", i + "KB").put("redu", i / 2)
                    .put("created_at", 1000 + i + (i % 2 == 0 ? 2 : 0)));
        }
        // Highest redu and newest of all, yet no expected list contains it, so the paging asserts
        // hold only if the app filters on type.
        gifs.put(new JSONObject().put("id", "hidden").put("type", -1).put("name", "mao_hidden.gif")
                .put("gif_wjj", "mao/").put("redu", 999).put("created_at", 5000));
        write("sc_gif", gifs);

        JSONArray tiezi = new JSONArray();
        // 25 type-1 posts whose dianzan and created_at rise with i, so newest first runs from 帖子24
        // down to 帖子0, with 帖子5 twentieth.
        for (int i = 0; i < 25; i++) {
            tiezi.put(new JSONObject().put("id", "t" + i).put("type", 1).put("biaoti", "帖子" + i)
                    .put("user_name", "用户" + i).put("void_im_path", base + "t" + i + ".gif")
                    .put("user_avatar", base + "u.gif").put("dianzan", i).put("created_at", 1600000000 + i));
        }
        // Type 0 and newer than every other post; the ZhuYe test expects 帖子24 first, which holds
        // only if this draft is left out.
        tiezi.put(new JSONObject().put("id", "t99").put("type", 0).put("biaoti", "草稿").put("created_at", 1700000000));
        write("fabu_tiezi", tiezi);
        // Granted up front so the download and share steps don't stop at a runtime permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void gifTabShowsTagsPagesAndFiltersByTag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.page)).setCurrentItem(2);
        // Runs the main looper for 500 ms so the tab's first page load on reaching page 2 is
        // delivered.
        settle();
        SCGIFFragment tab = fragment(main, SCGIFFragment.class);
        View view = tab.getView();

        TagView tags = view.findViewById(R.id.tagview);
        // One tag view per entry in SC_GIF_tags. The selected tag (全部 at first) is white and the
        // other is 0x99000000.
        assertEquals(2, tags.getChildCount());
        TextView all = (TextView) tags.getChildAt(0);
        assertEquals("全部", all.getText().toString());
        assertEquals(0xFFFFFFFF, all.getCurrentTextColor());
        assertEquals(0x99000000, ((TextView) tags.getChildAt(1)).getCurrentTextColor());

        // Full expected order: redu from 27 down to 0, and within one redu the even (newer) index
        // first. Redu 27 holds only i=54 because min caps at 54, giving mao_54. Redu 26 gives
        // mao_52 then gou_53. The list ends with gou_1 for 55 names in all.
        List<String> expected = new ArrayList<>();
        for (int redu = 27; redu >= 0; redu--) {
            for (int i = redu * 2; i <= Math.min(redu * 2 + 1, 54); i++) {
                expected.add((i % 2 == 0 ? "mao_" : "gou_") + i + ".gif");
            }
        }
        // Pages are 20 rows, so the first load holds expected[0..20).
        assertEquals(expected.subList(0, 20), names(tab.recordPagedListv));
        GridView grid = view.findViewById(R.id.dragGridViewz);
        // Building row 0 straight from the adapter checks its text, including the two leading
        // spaces before 热度.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("mao_54.gif", ((TextView) row.findViewById(R.id.m_zhuye_item_name)).getText().toString());
        assertEquals("  热度：27", ((TextView) row.findViewById(R.id.m_zhuye_item_rd)).getText().toString());

        View refresh = view.findViewById(R.id.refreshLayout);
        // Each load-more appends the next page: 40 rows, then all 55, the last page holding 15.
        pullUp(refresh, grid);
        assertEquals(expected.subList(0, 40), names(tab.recordPagedListv));
        pullUp(refresh, grid);
        assertEquals(expected, names(tab.recordPagedListv));
        // A fourth load finds no rows: the toast reads 到底啦 and the adapter keeps its 55.
        pullUp(refresh, grid);
        assertEquals("到底啦", ShadowToast.getTextOfLatestToast());
        assertEquals(55, grid.getAdapter().getCount());

        // Choosing 猫 turns it white and reloads with folder mao/ only: even i from 54 down, with
        // mao_54 to mao_16 on the first page.
        tags.getChildAt(1).performClick();
        settle();
        assertEquals(0xFFFFFFFF, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
        List<String> mao = new ArrayList<>();
        for (int i = 54; mao.size() < 20; i -= 2) {
            mao.add("mao_" + i + ".gif");
        }
        assertEquals(mao, names(tab.recordPagedListv));

        // Position 1 of the filtered list is mao_52 with redu 26. The intent's bundle "bd" carries
        // base + folder + name, the title, redu and the record id under tiezi_id.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(XzVideoorgif.class.getName(), intent.getComponent().getClassName());
        Bundle bd = intent.getBundleExtra("bd");
        assertEquals(base + "mao/mao_52.gif", bd.getString("videoorgiflj"));
        assertEquals("mao_52.gif", bd.getString("bt"));
        assertEquals(26, bd.getInt("redu"));
        assertEquals("r52", bd.getString("tiezi_id"));
    }

    @Test
    public void gifTabScrolledWhileATagOrARefreshReloadsShowsNoClearedRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.page)).setCurrentItem(2);
        settle();
        SCGIFFragment tab = fragment(main, SCGIFFragment.class);
        GridView grid = tab.getView().findViewById(R.id.dragGridViewz);

        // The user scrolls before the tag's page, then the refresh's page, has arrived.
        ((TagView) tab.getView().findViewById(R.id.tagview)).getChildAt(1).performClick();
        // Scrolling while the tag's load is still in flight makes the grid ask its adapter for
        // rows. The asserts then see the new list starting at mao_54.
        grid.scrollListBy(300);
        settle();
        assertEquals("mao_54.gif", tab.recordPagedListv.get(0).getString("name"));

        grid.setSelection(0);
        settle();
        // The refresh is left in flight, since pullDown does not settle, while the grid scrolls
        // again. After it lands, the grid holds exactly one page of 20.
        pullDown(tab.getView().findViewById(R.id.refreshLayout));
        grid.scrollListBy(300);
        settle();
        assertEquals(20, grid.getCount());
    }

    @Test
    public void gifTabLoadsOnceWhenItsViewComesBackAndStillLoadsWhenTheSettingsFail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager page = main.findViewById(R.id.page);
        page.setCurrentItem(2);
        settle();
        // After leaving for page 0 and coming back, the list must hold one page of 20, not a
        // second copy appended.
        page.setCurrentItem(0);
        settle();
        page.setCurrentItem(2);
        settle();
        SCGIFFragment tab = fragment(main, SCGIFFragment.class);
        assertEquals(20, tab.recordPagedListv.size());

        // The settings table can't be read: the refresh still reloads the first page.
        java.nio.file.Files.write(new File(store, "gifzzq_shezhi.json").toPath(), "[{".getBytes(StandardCharsets.UTF_8));
        pullDown(tab.getView().findViewById(R.id.refreshLayout));
        settle();
        // Even with the settings unreadable, the reload yields the unfiltered first page headed by
        // mao_54.
        assertEquals(20, tab.recordPagedListv.size());
        assertEquals("mao_54.gif", tab.recordPagedListv.get(0).getString("name"));
    }

    @Test
    public void searchListsMatchingNamesWithPagingAndIgnoresEmptyWord() {
        SousuoActivity sousuo = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        EditText word = sousuo.findViewById(R.id.content_et);
        // Searching with an empty word starts nothing: the list stays null and no toast appears.
        sousuo.findViewById(R.id.content_sousuo).performClick();
        settle();
        assertNull(sousuo.recordPagedListv);
        assertNull(ShadowToast.getTextOfLatestToast());

        word.setText("mao");
        // The field's IME action is SEND, and firing it searches like the button does.
        assertEquals(EditorInfo.IME_ACTION_SEND, word.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals(20, sousuo.recordPagedListv.size());
        GridView grid = sousuo.findViewById(R.id.dragGridViewz);
        // "mao" matches the 28 even-numbered names, so one load-more brings the list from 20 to
        // 28.
        pullUp(sousuo.findViewById(R.id.refreshLayout), grid);
        List<String> found = names(sousuo.recordPagedListv);
        assertEquals(28, found.size());
        for (String name : found) {
            assertTrue(name, name.startsWith("mao_"));
        }
        assertEquals(28, grid.getAdapter().getCount());
    }

    @Test
    public void newSearchReplacesTheRowsAndDropsTheEarlierReply() {
        SousuoActivity sousuo = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        settle();
        EditText word = sousuo.findViewById(R.id.content_et);
        GridView grid = sousuo.findViewById(R.id.dragGridViewz);
        word.setText("mao");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The second search starts before the first reply is handled. Only gou rows remain after
        // settling, 20 of the 27, so the mao reply was dropped.
        word.setText("gou");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        List<String> found = names(sousuo.recordPagedListv);
        assertEquals(20, found.size());
        for (String name : found) {
            assertTrue(name, name.startsWith("gou_"));
        }

        // A word no name contains yields the end toast and an empty grid.
        word.setText("无此名");
        word.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals("到底啦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getCount());
    }

    @Test
    public void gifDetailShowsDownloadsSharesAndRaisesRedu() throws Exception {
        SousuoActivity sousuo = Robolectric.buildActivity(SousuoActivity.class).setup().get();
        EditText word = sousuo.findViewById(R.id.content_et);
        // Matches exactly one record, gou_7.gif, as the count check below confirms.
        word.setText("gou_7.");
        sousuo.findViewById(R.id.content_sousuo).performClick();
        settle();
        GridView grid = sousuo.findViewById(R.id.dragGridViewz);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = shadowOf(sousuo).getNextStartedActivity();

        XzVideoorgif xz = Robolectric.buildActivity(XzVideoorgif.class, intent).setup().get();
        assertEquals("gou_7.gif", ((TextView) xz.findViewById(R.id.ck_bt)).getText().toString());
        assertEquals("大小：7KB", ((TextView) xz.findViewById(R.id.ck_size)).getText().toString());
        // Size and redu come from the record: i=7 gives 7KB and 7/2 = 3.
        assertEquals("热度：3", ((TextView) xz.findViewById(R.id.ck_redu)).getText().toString());
        ImageView gif = xz.findViewById(R.id.gifimview);
        // The GIF is fetched off the main thread. This polls up to 100 times at 50 ms, settling
        // each time so the posted result reaches the view.
        for (int i = 0; i < 100 && gif.getDrawable() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertNotNull(gif.getDrawable());

        // Where the download is expected to land: DCIM/Camera under external storage, named after
        // the GIF.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gou_7.gif");
        xz.findViewById(R.id.ckgif_sc).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Polls up to 5 s until the file has the GIF's full length, then waits 200 ms more.
        for (int i = 0; i < 100 && saved.length() < GIF.length; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        // The downloader has finished; its callbacks wait for the main thread.
        assertEquals(GIF.length, saved.length());
        // Until the looper runs, the dialog still shows and no toast has appeared.
        assertTrue(progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals("视频已保存到/DCIM/Camera/文件夹下", ShadowToast.getTextOfLatestToast());
        // The download raised the stored redu from 3 to 4.
        assertEquals(4, redu("r7"));

        xz.findViewById(R.id.ckgif_bj).performClick();
        // Sharing also finishes on another thread, so this polls until an activity start is
        // recorded.
        for (int i = 0; i < 100 && shadowOf(xz).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        Intent chooser = shadowOf(xz).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the FileProvider URI of the saved file,
        // and the share raises redu again, to 5.
        assertEquals(Uri.parse("content://com.dorvitix.gifzzq.fileprovider/external/DCIM/Camera/gou_7.gif"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(5, redu("r7"));
    }

    @Test
    public void zhuYeListsType1PostsNewestFirstWithPaging() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Added straight into the activity's content view, outside the pager, so only this
        // fragment's loading is exercised.
        ZhuYeFragment zhuye = new ZhuYeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, zhuye).commitNow();
        settle();
        List<String> titles = new ArrayList<>();
        for (Record r : zhuye.recordPagedListv) {
            titles.add(r.getString("biaoti"));
        }
        assertEquals(20, titles.size());
        assertEquals("帖子24", titles.get(0));
        assertEquals("帖子5", titles.get(19));
        GridView grid = zhuye.getView().findViewById(R.id.dragGridViewz);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("用户24", ((TextView) row.findViewById(R.id.m_zhuye_item_name)).getText().toString());
        // The time line ends with the post's dianzan, 24 for the newest post.
        assertTrue(((TextView) row.findViewById(R.id.m_zhuye_item_time)).getText().toString().endsWith("获赞:24"));

        // The second page holds the last 5 posts, ending with 帖子0.
        pullUp(zhuye.getView().findViewById(R.id.refreshLayout), grid);
        assertEquals(25, zhuye.recordPagedListv.size());
        assertEquals("帖子0", zhuye.recordPagedListv.get(24).getString("biaoti"));
        pullUp(zhuye.getView().findViewById(R.id.refreshLayout), grid);
        assertEquals("到底啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zhuYeRefreshThatFindsNoRowsEmptiesTheGridScrolledMeanwhile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZhuYeFragment zhuye = new ZhuYeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, zhuye).commitNow();
        settle();
        GridView grid = zhuye.getView().findViewById(R.id.dragGridViewz);
        assertTrue(grid.getChildCount() > 0);

        // The posts table is emptied, then the grid is scrolled while the refresh is still
        // pending. Once it lands, the grid shows no rows at all.
        write("fabu_tiezi", new JSONArray());
        pullDown(zhuye.getView().findViewById(R.id.refreshLayout));
        grid.scrollListBy(300);
        settle();
        assertEquals(0, grid.getChildCount());
    }

    /**
     * Replaces the whole table file with the rows as UTF-8 JSON, which BaaS reads on its next
     * query.
     */
    private void write(String table, JSONArray rows) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(store, table + ".json"))) {
            out.write(rows.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads sc_gif.json from disk to see what the app wrote back. An unknown id fails the test
     * with an AssertionError naming it.
     */
    private int redu(String id) throws Exception {
        JSONArray rows = new JSONArray(new String(java.nio.file.Files.readAllBytes(
                new File(store, "sc_gif.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < rows.length(); i++) {
            if (id.equals(rows.getJSONObject(i).getString("id"))) {
                return rows.getJSONObject(i).getInt("redu");
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Keeps list order, so ordering asserts compare names position by position.
     */
    private static List<String> names(List<Record> records) {
        List<String> names = new ArrayList<>();
        for (Record r : records) {
            names.add(r.getString("name"));
        }
        return names;
    }

    /**
     * Returns the first fragment of that class in the activity's support fragment manager, or
     * fails the test if none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Advances the main looper's clock 500 ms, running every task due by then, including delayed
     * posts and short animations.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drags the refresh layout down past its trigger, the grid at its top: refresh (no settle). */
    private static void pullDown(View refresh) {
        // Press at y=100, moves to 120 and 400, release at 400, 10 ms apart. That is a 300 px
        // downward drag, and the layout should read it as pull to refresh.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 120, 400};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls the grid to its end and drags the refresh layout up past its trigger: load more. */
    private static void pullUp(View refresh, GridView grid) {
        // Selecting the last item scrolls the grid to its end, and settling lays it out so the
        // layout can see the bottom.
        grid.setSelection(grid.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // Drags upward from y=400 to 150, 250 px, then settles so the page being loaded is
        // appended.
        float[] ys = {400, 380, 150};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 150, 0));
        settle();
    }
}
