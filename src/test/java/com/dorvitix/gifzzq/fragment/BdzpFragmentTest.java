package com.dorvitix.gifzzq.fragment;

import static com.dorvitix.gifzzq.CkVideoorgifTest.gif;
import static com.dorvitix.gifzzq.CkVideoorgifTest.mp4;
import static com.dorvitix.gifzzq.CkVideoorgifTest.poster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.gifzzq.CkVideoorgif;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.view.mainview.DragSortGridViewB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The 本地作品 tab of MainActivity, over works made in the app folder. */
@RunWith(RobolectricTestRunner.class)
public class BdzpFragmentTest {

    private MainActivity main;
    private DragSortGridViewB grid;

    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_i", 1)).setup().get();
        grid = main.findViewById(R.id.dragGridViewm);
    }

    /** Runs the main looper until the scan threads have handed over a list of n works. */
    private void waitFor(final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == n && !grid.isLayoutRequested();
            }
        });
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private String label(int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.apps_textview)).getText().toString();
    }

    private TextView hint() {
        return main.findViewById(R.id.main_list_text);
    }

    @Test
    public void listsWorksNewestFirstAndMakesMissingPosters() throws Exception {
        gif("1600000000000mzcat.gif");
        mp4("1700000000000mzdog.mp4");
        poster("1700000000000mzdog.png");
        File bird = mp4("1650000000000mzbird.mp4");
        ShadowMediaMetadataRetriever.addFrame(bird.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        gif("notes.gif");

        start(true);
        waitFor(3);

        assertEquals("dog mp4", label(0));
        assertEquals("bird mp4", label(1));
        assertEquals("cat gif", label(2));
        assertTrue(new File(Hqmlxgif.getScYLlj() + "1650000000000mzbird.png").exists());
        assertEquals(View.GONE, hint().getVisibility());
    }

    @Test
    public void emptyFolderShowsTheHintAndNoPermissionSaysSo() throws Exception {
        start(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，请开启读写手机储存权限！", hint().getText().toString());

        start(true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint().getText().length() > 0;
            }
        });
        assertEquals("请点击右下角按钮制作属于你的视频!", hint().getText().toString());
        assertEquals(View.VISIBLE, hint().getVisibility());
    }

    @Test
    public void tapOpensTheViewerAndDropsAWorkWhoseFileIsGone() throws Exception {
        gif("1600000000000mzcat.gif");
        File dog = mp4("1700000000000mzdog.mp4");
        File dogPoster = poster("1700000000000mzdog.png");
        start(true);
        waitFor(2);

        grid.performItemClick(null, 1, 1);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(CkVideoorgif.class.getName(), it.getComponent().getClassName());
        Bundle bd = it.getBundleExtra("bd");
        assertEquals(Hqmlxgif.getapplj() + "1600000000000mzcat.gif", bd.getString("videoorgiflj"));
        assertEquals("cat", bd.getString("bt"));
        assertFalse(bd.getBoolean("isvideo"));

        grid.performItemClick(null, 0, 0);
        bd = shadowOf(main).getNextStartedActivity().getBundleExtra("bd");
        assertEquals(dog.getPath(), bd.getString("videoorgiflj"));
        assertEquals("dog", bd.getString("bt"));
        assertTrue(bd.getBoolean("isvideo"));

        dog.delete();
        grid.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(1);
        assertEquals("不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(dogPoster.exists());
        assertEquals("cat gif", label(0));
    }

    @Test
    public void aTitleContainingMzIsListedAndOpenedWhole() throws Exception {
        gif("1600000000000mzcatmzdog.gif");
        start(true);
        waitFor(1);
        assertEquals("catmzdog gif", label(0));
        grid.performItemClick(null, 0, 0);
        assertEquals("catmzdog", shadowOf(main).getNextStartedActivity().getBundleExtra("bd").getString("bt"));
    }

    @Test
    public void aTapWhileARescanRunsOpensTheWorkTheGridShows() throws Exception {
        gif("1600000000000mzcat.gif");
        start(true);
        waitFor(1);
        gif("1800000000000mzfox.gif");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BdzpFragment) ((BdzpFragment) f).generateThumbnails();
        }
        // The scan has finished and handed its list over, but the main thread has not yet taken it.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        grid.performItemClick(null, 0, 0);
        assertEquals("cat", shadowOf(main).getNextStartedActivity().getBundleExtra("bd").getString("bt"));
        waitFor(2);
        assertEquals("fox gif", label(0));
    }

    @Test
    public void manageModeShowsDeleteIconsDeletesAfterAskingAndBackLeavesIt() throws Exception {
        gif("1600000000000mzcat.gif");
        File dog = mp4("1700000000000mzdog.mp4");
        File dogPoster = poster("1700000000000mzdog.png");
        start(true);
        waitFor(2);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete_icon).getVisibility());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(main.isLongAn);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 2
                        && grid.getChildAt(0).findViewById(R.id.delete_icon).getVisibility() == View.VISIBLE;
            }
        });
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dhk_isdelete_qd).performClick();
        assertFalse(dog.exists());
        assertFalse(dogPoster.exists());
        waitFor(1);
        assertEquals("cat gif", label(0));

        main.onBackPressed();
        assertFalse(main.isLongAn);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1
                        && grid.getChildAt(0).findViewById(R.id.delete_icon).getVisibility() == View.GONE;
            }
        });
    }
}
