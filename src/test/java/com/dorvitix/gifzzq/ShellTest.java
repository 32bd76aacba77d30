/*
 * Drives the app's splash and main screens under Robolectric, checking consent, the channel-based
 * ad choice, the update prompt, the drawer, the create dialog, the tabs and back handling. Each
 * test first writes a settings record with settings() into a BaaS store in the app's files folder.
 * It then builds an activity and idles the main looper so posted work runs. Finally it reads which
 * screen was started, through next() or the shadow's started-activity queue. All tests share the
 * Application field and the storage permissions granted in setUp; recorder permissions are granted
 * only where a test needs that screen.
 */
package com.dorvitix.gifzzq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.gifzzq.Sdzgif.Sdzgif;
import com.dorvitix.gifzzq.bqbedit.TemplateListActivity;
import com.dorvitix.gifzzq.cameraps.whole.record.RecorderActivity;
import com.dorvitix.gifzzq.fjgif.FJgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.ralvidor.android.sdk.BaaS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The app shell: consent, ad decision, update check, drawer, create dialog and tabs, back and exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 'w', 'S', (byte) 0xDE, 0, 0, 0, 12, 'I', 'D', 'A', 'T',
            8, (byte) 0xD7, 99, (byte) 0xF8, (byte) 0xCF, (byte) 0xC0, 0, 0, 3, 1, 1, 0, 0x18, (byte) 0xDD, (byte) 0x8D,
            (byte) 0xB0, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 'B', 0x60, (byte) 0x82};

    /**
     * The Robolectric application, fetched anew before each test; permission grants and the sdspzz
     * preferences all go through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only storage is granted here; camera, audio and phone state are left out so
        // createDialogButtonsOpenTheirScreens can check the refused case before granting them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The newest gifzzq_shezhi record of the local BaaS store. */
    private void settings(String channel, int appVersionCode) throws Exception {
        // The store folder is set on every call, so a second call in one test rewrites the same
        // gifzzq_shezhi.json with new values.
        File store = new File(app.getFilesDir(), "baas");
        BaaS.setStoreDir(store);
        // A one-record array: GuangGao_Type holds the single channel the splash tests depend on,
        // and AppVersionCode drives the update dialog (1 gives none, 2 shows one). GxNr and GxUrl
        // fill that dialog's text and download address.
        write(new File(store, "gifzzq_shezhi.json"), ("[{\"id\":\"1\",\"created_at\":100,\"GuangGao_Type\":[\"" + channel
                + "\"],\"AppVersionCode\":" + appVersionCode + ",\"GxNr\":\"修复了一些问题\",\"GxUrl\":\"http://localhost/gifzzq.apk\","
                + "\"SC_GIF_Path\":\"http://localhost/gif/\",\"SC_Video_Path\":\"\",\"SC_GIF_tags\":[\"全部\"],\"SC_GIF_tags_lj\":[\"全部\"]}]").getBytes("UTF-8"));
    }

    private static void write(File file, byte[] data) throws Exception {
        // Creates missing parent folders, so the store and the public Movies and Pictures folders
        // need not exist beforehand.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper; needed after setup and clicks because the
        // screens post their follow-up work there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        // Pops the next started intent from the shadow's queue, so each call consumes one start;
        // returns null when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private MainActivity main() {
        // setup() runs create, start, resume and visible; the idle then lets the settings fetch
        // and the update check finish before the test looks at dialogs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void consentDeclinedClosesAndAsksAgain() {
        // No preference is stored yet, so this first start shows the consent dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dhk_ys_bty declines: the activity finishes without starting anything, and a fresh build
        // shows a new dialog, so the refusal was not remembered.
        dialog.findViewById(R.id.dhk_ys_bty).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consentAgreedThenAdsOffForListedChannel() throws Exception {
        settings("official", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.dhk_ys_text);
        Spanned spanned = (Spanned) text.getText();
        // Every clickable span in the consent text opens Uiwap. The two agreement links must pass
        // Constant's page constants as wblj, and any other span must pass its own text.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            String words = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            link.onClick(text);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(Uiwap.class.getName(), page.getComponent().getClassName());
            assertEquals(words.equals("《用户协议》") ? Constant.gifzzq_fwxy : words.equals("《隐私政策》") ? Constant.gifzzq_yszc : words,
                    page.getBundleExtra("lj").getString("wblj"));
        }

        // Agreeing stores isSplash=false at once. The idle then runs the settings check, which
        // finds "official" listed and leaves GuangGao_JZ false.
        dialog.findViewById(R.id.dhk_ys_ty).performClick();
        assertFalse(app.getSharedPreferences("sdspzz", 0).getBoolean("isSplash", true));
        idle();
        assertFalse(Constant.GuangGao_JZ);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // The next start asks nothing.
        ShadowDialog.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void splashAdTriedWhenChannelNotListed() throws Exception {
        settings("another-channel", 1);
        // Consent is marked as given, so the splash skips the dialog and goes straight to the ad
        // decision.
        app.getSharedPreferences("sdspzz", 0).edit().putBoolean("isSplash", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The ad was asked for; none came, so MainActivity opens.
        assertTrue(Constant.GuangGao_JZ);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        settings("official", 1);
        // Version code 1 in the record produces no dialog.
        main();
        assertNull(ShadowDialog.getLatestDialog());

        settings("official", 2);
        MainActivity main = main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.Gxnr)).getText().toString());
        // dhkck opens the GxUrl address with ACTION_VIEW.
        dialog.findViewById(R.id.dhkck).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/gifzzq.apk", view.getDataString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        settings("official", 1);
        // Granted first so the menu_ps row reaches RecorderActivity and not a permission request.
        grantRecorderPermissions();
        MainActivity main = main();
        // Clicks every ImageButton in the toolbar, which includes the navigation button that opens
        // the drawer.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(main.mDrawer.isMenuVisible());
        // Each pair is a menu view id and the screen its click must start; both video rows lead to
        // the picker.
        Object[][] rows = {{R.id.menu_gifzz, Gifzz.class}, {R.id.menu_ps, RecorderActivity.class},
                {R.id.menu_bjvideo, PictureSelectorActivity.class}, {R.id.menu_videoxc, PictureSelectorActivity.class},
                {R.id.menu_sd, Sdzgif.class}, {R.id.menu_fj, FJgif.class}, {R.id.menu_bz, Uiwap.class}, {R.id.menu_gy, guanyu.class}};
        for (Object[] row : rows) {
            // Each start is consumed right away, so every row reads its own intent.
            main.findViewById((Integer) row[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[1] == Uiwap.class) {
                assertNotNull(intent.getBundleExtra("lj").getString("wblj"));
            }
        }
    }

    @Test
    public void createDialogButtonsOpenTheirScreens() throws Exception {
        settings("official", 1);
        // A tiny video file in the public Movies folder; its length is compared later with the
        // file at the path handed to EditVideoActivity.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.mp4");
        write(video, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "one.png"), PNG);
        MainActivity main = main();

        assertEquals(Gifzz.class.getName(), chooseIn(main, R.id.dhk_xz_zzgif));
        assertEquals(Sdzgif.class.getName(), chooseIn(main, R.id.dhk_xz_sdzgif));
        // The recorder opens only once its permissions are granted.
        assertFalse(RecorderActivity.class.getName().equals(chooseIn(main, R.id.dhk_xz_ps)));
        grantRecorderPermissions();
        assertEquals(RecorderActivity.class.getName(), chooseIn(main, R.id.dhk_xz_ps));

        // Picks the only video and checks that the editor receives a path to a file of the same
        // length.
        Intent edited = pick(main, R.id.dhk_xz_bjsp);
        assertEquals(EditVideoActivity.class.getName(), edited.getComponent().getClassName());
        assertEquals(video.length(), new File(edited.getStringExtra("path")).length());

        // Qjbl.bit is a static list shared between screens; it is cleared so the size check counts
        // only this pick.
        Qjbl.bit.clear();
        pick(main, R.id.dhk_xz_spxc);
        Intent slideshow = null;
        // The picked image is handled off the main thread. The loop polls up to 200 times at 20 ms
        // (about 4 s) until TpmbActivity starts.
        for (int i = 0; i < 200 && slideshow == null; i++) {
            Thread.sleep(20);
            idle();
            slideshow = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(TpmbActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(1, Qjbl.bit.size());
        // Nothing else may have been started after the slideshow.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tabsFloatingButtonAndCreateCards() throws Exception {
        settings("official", 1);
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager page = main.findViewById(R.id.page);
        assertEquals("创作", tabs.getTabAt(0).getText());
        assertEquals("本地作品", tabs.getTabAt(1).getText());
        assertEquals("GIF素材", tabs.getTabAt(2).getText());

        // Each creation card starts its screen, except tab_cz_zpk, which switches the pager to the
        // second page.
        main.findViewById(R.id.tab_cz_fjgif).performClick();
        assertEquals(FJgif.class.getName(), next(main));
        main.findViewById(R.id.tab_cz_bqb).performClick();
        assertEquals(TemplateListActivity.class.getName(), next(main));
        main.findViewById(R.id.tab_cz_zzgif).performClick();
        assertEquals(Gifzz.class.getName(), next(main));
        main.findViewById(R.id.tab_cz_zpk).performClick();
        assertEquals(1, page.getCurrentItem());

        // On the third tab the search bar shows and the floating button starts SousuoActivity.
        // Back on the first tab the bar hides and the same button opens the create dialog.
        tabs.getTabAt(2).select();
        idle();
        assertEquals(View.VISIBLE, main.content_sousuo.getVisibility());
        main.findViewById(R.id.main_list_addnew).performClick();
        assertEquals(SousuoActivity.class.getName(), next(main));
        tabs.getTabAt(0).select();
        assertEquals(View.GONE, main.content_sousuo.getVisibility());
        main.findViewById(R.id.main_list_addnew).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dhk_xz_zzgif));
    }

    @Test
    public void backClosesDrawerThenLeavesManageModeThenExits() throws Exception {
        settings("official", 1);
        MainActivity main = main();
        // Back order: an open drawer is closed first, then the manage mode set by kqlongan is
        // left, and only the third back shows the exit bar.
        main.mDrawer.toggleMenu();
        main.onBackPressed();
        assertFalse(main.mDrawer.isMenuVisible());
        main.kqlongan();
        main.onBackPressed();
        assertFalse(main.isLongAn);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The exit bar is found by its "SnackBar" tag. Its first child holds the message and its
        // second is the confirm action, which finishes the activity and kills the process.
        ViewGroup bar = main.getWindow().getDecorView().findViewWithTag("SnackBar");
        assertEquals("亲，你要离我而去吗？", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.getChildAt(1).performClick();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void grantRecorderPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Opens the create dialog with the floating button, taps a button; the screen it started. */
    private static String chooseIn(MainActivity main, int button) {
        // The dialog is opened again on every call; the idle lets any permission check or posted
        // start run before the started screen is read.
        main.findViewById(R.id.main_list_addnew).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        return next(main);
    }

    /** Taps a picker button of the create dialog, picks the first file shown, hands the result back. */
    private static Intent pick(MainActivity main, int button) {
        main.findViewById(R.id.main_list_addnew).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The start also sits in the plain started queue; popping it there keeps a later next()
        // from reading the picker.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        // A real picker is built from the request intent. The first list row is clicked, and if
        // the picker is still open, the first Button found is pressed to confirm.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        if (!picker.isFinishing()) {
            find(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
        }
        // The picker's result code and intent go to MainActivity's onActivityResult, whose next
        // start is returned.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order that checks the view itself before its children and
     * returns the first instance of the type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
