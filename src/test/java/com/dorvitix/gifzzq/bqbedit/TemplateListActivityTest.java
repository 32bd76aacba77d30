/*
 * Robolectric tests of the template list screen and its caption editor. openList builds the
 * activity and pumps the main looper until the background asset copy and parse have put a
 * populated RecyclerView into bqbzz_addl. It then lays the grid out so its cells exist, and titles
 * reads the captions of those laid-out cells. One test checks the two shipped templates, the
 * two-column grid, the copied video and the back button. The other taps a cell, fills both caption
 * boxes, confirms, and checks the GIF written to the works folder.
 */
package com.dorvitix.gifzzq.bqbedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    private TemplateListActivity list;
    private RecyclerView grid;

    /** Opens the list and waits for the asset copy and the parse to fill the grid. */
    private void openList() throws Exception {
        list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        LinearLayout addl = list.findViewById(R.id.bqbzz_addl);
        // Up to 200 rounds 50 ms apart, about 10 seconds. Each idle runs callbacks that the
        // background work has posted to the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (addl.getChildCount() > 0 && ((RecyclerView) addl.getChildAt(0)).getAdapter().getItemCount() > 0) {
                grid = (RecyclerView) addl.getChildAt(0);
                // An exact 320x470 measure and layout make the RecyclerView create its child
                // views. Before that getChildCount is 0, and titles would be empty.
                grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 320, 470);
                return;
            }
            Thread.sleep(50);
        }
        fail("grid not filled");
    }

    private List<String> titles() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    @Test
    public void gridListsShippedTemplatesAndBackCloses() throws Exception {
        openList();
        List<String> names = titles();
        assertEquals(2, names.size());
        assertTrue(names.contains("好的") && names.contains("吃惊"));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(new File(list.getExternalFilesDir(null), "Assets/templates/haode.mp4").isFile());

        list.findViewById(R.id.guanyu_rfh).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void editedCaptionsMakeGifInWorksFolder() throws Exception {
        openList();
        // indexOf lines up with getChildAt because titles walks the children in the same order.
        View cell = grid.getChildAt(titles().indexOf("好的"));
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at the cell centre, so the tap goes through the grid's
        // own touch handling like a real one.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), intent.getComponent().getClassName());

        GifEditActivity edit = Robolectric.buildActivity(GifEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = edit.findViewById(R.id.gif_edit_addl);
        List<EditText> boxes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof EditText) {
                boxes.add((EditText) rows.getChildAt(i));
            }
        }
        assertEquals(2, boxes.size());
        boxes.get(0).setText("第一句");
        boxes.get(1).setText("第二句");
        edit.findViewById(R.id.gif_edit_qd).performClick();
        // Polls up to 1200 times, about a minute, for the GIF encoding to finish and close the
        // editor.
        for (int i = 0; i < 1200 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(edit.isFinishing());

        // The expected name is digits, then mz, then the template title, then .gif. Exactly one
        // match means one GIF was made.
        File[] gifs = new File(Hqmlxgif.getapplj()).listFiles((d, n) -> n.matches("\\d+mz好的\\.gif"));
        assertEquals(1, gifs.length);
        GifHeader header = new GifHeaderParser().setData(Files.readAllBytes(gifs[0].toPath())).parseHeader();
        // Status 0 is Glide's OK status, so the header parsed without error before the frame count
        // and size are checked.
        assertEquals(0, header.getStatus());
        assertTrue(header.getNumFrames() > 1);
        assertEquals(160, header.getWidth());
        assertEquals(120, header.getHeight());
    }
}
