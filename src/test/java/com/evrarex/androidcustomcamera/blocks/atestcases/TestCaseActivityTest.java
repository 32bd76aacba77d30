/*
 * Builds TestCaseActivity under Robolectric, checks that its rv_base list shows exactly one row
 * reading EncodeDecodeTest, then taps and long-presses that row. The nested shadow stands in for
 * itemClickBack and appends each call's arguments to a static buffer. The test clears that buffer
 * just before clicking and compares it afterwards, so only the two clicks are counted. The @Config
 * entry registers the shadow and instruments the app package, which Robolectric needs before a
 * shadow can replace a method of a non-framework class.
 */
package com.evrarex.androidcustomcamera.blocks.atestcases;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.gifzzq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The camera library's test-case list: its one row, tapped and long-pressed, reaches itemClickBack. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCaseActivityTest.ShadowTestCaseActivity.class,
        instrumentedPackages = "com.evrarex.androidcustomcamera")
public class TestCaseActivityTest {

    /** Records the calls of the (empty) itemClickBack. */
    @Implements(TestCaseActivity.class)
    public static class ShadowTestCaseActivity extends ShadowActivity {
        /**
         * The buffer is static, so it outlives each activity instance; the test must clear it
         * before the calls it wants to check.
         */
        static final StringBuilder calls = new StringBuilder();

        @Implementation
        protected void itemClickBack(View view, int position, boolean isLongClick, int comeFrom) {
            // The cast assumes each row view is itself a TextView, and it throws
            // ClassCastException otherwise. One tap on row 0 appends "EncodeDecodeTest 0 false
            // 0;".
            calls.append(((TextView) view).getText()).append(' ').append(position).append(' ')
                    .append(isLongClick).append(' ').append(comeFrom).append(';');
        }
    }

    @Test
    public void listsEncodeDecodeTestAndTapReachesItemClickBack() {
        TestCaseActivity activity = Robolectric.buildActivity(TestCaseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_base);
        // A RecyclerView creates and attaches its row views only during layout, so the list is
        // measured (0 is MeasureSpec.UNSPECIFIED) and laid out by hand before its children are
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("EncodeDecodeTest", ((TextView) row).getText().toString());

        // Clearing here drops anything recorded before the clicks.
        ShadowTestCaseActivity.calls.setLength(0);
        row.performClick();
        row.performLongClick();
        // The click and the long click each yield one record, in call order, and differ only in
        // the isLongClick flag.
        assertEquals("EncodeDecodeTest 0 false 0;EncodeDecodeTest 0 true 0;",
                ShadowTestCaseActivity.calls.toString());
    }
}
