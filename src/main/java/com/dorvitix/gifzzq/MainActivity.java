/*
 * Main screen: three fragment tabs in a ViewPager, a side drawer menu, and a floating button whose
 * action follows the selected tab. The tab index is kept in the static TabLayout_i and the
 * instance field tab_i. Both are set from the launching intent's "tab_i" extra, from settab_i and
 * from tab clicks, and they decide the button icon and whether the search icon shows. The creation
 * dialog leads to other activities or to the video and image pickers, whose results return through
 * onActivityResult. Worker threads report back through myHandler, which does the UI work on the
 * main thread.
 */
package com.dorvitix.gifzzq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.widgets.SnackBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.dorvitix.gifzzq.Sdzgif.Sdzgif;
import com.dorvitix.gifzzq.cameraps.whole.record.RecorderActivity;
import com.dorvitix.gifzzq.fragment.BdzpFragment;
import com.dorvitix.gifzzq.fragment.CZFragment;
import com.dorvitix.gifzzq.fragment.MainFragmentAdapter;
import com.dorvitix.gifzzq.fragment.MenuListFragment;
import com.dorvitix.gifzzq.fragment.SCGIFFragment;
import com.dorvitix.gifzzq.gongju.DefaultRationale;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.GetBitmap;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.gongju.PermissionSetting;
import com.dorvitix.gifzzq.gongju.utils.ScreenUtils;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;
import com.dorvitix.gifzzq.view.Zidydhk;
import com.dorvitix.gifzzq.view.mainview.VideosItemInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * toast, kqzzjzk and gbzzjzk are called here but not declared in this class, so they come from
 * BaseActivity or its ancestors.
 */
public class MainActivity extends BaseActivity{

    /**
     * Request code for EditVideoActivity. onActivityResult only switches on 11 and 301, so a
     * result returned under 100 takes no action.
     */
    private static final int REQUEST_KEY = 100;
    private static final long RIPPLE_DURATION = 250;
    private ViewPager page;
    /**
     * Static, so it is shared by every instance and visible to other classes. 2 means the third
     * tab, the GIF material page. The floating button's click handler reads it at click time to
     * choose between search and the creation dialog.
     */
    public static int TabLayout_i=0;

    /**
     * Assigned by findViewById inside initview, so initMainFragment and onResume, which call
     * setDrawableIcon on it, must run after initview.
     */
    private ButtonFloat main_list_addnew;

    /**
     * Visible only while tab 2 is selected. A click opens SousuoActivity, the same as the floating
     * button does on that tab.
     */
    ImageView content_sousuo;

    Toolbar toolbar;
    FlowingDrawer mDrawer;
    /**
     * Faded by the drawer slide listener in initview, from alpha 1 when closed down to 0.4 when
     * fully open.
     */
    LinearLayout content_ml;

    /**
     * Indeterminate progress dialog built in initview. MyUICheckUpdateCallback.onCheckComplete
     * dismisses it.
     */
    private ProgressDialog dialog;

    /**
     * Storage read and write, requested once from onCreate through requestPermission.
     */
    final String[] PERMISSIONS =
            new String[]{
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * All five must be granted before RecorderActivity opens. They are requested through
     * requestPermissionb when the shooting button in the creation dialog is pressed.
     */
    public final String[] PERMISSIONSb =
            new String[]{
                    Permission.CAMERA,
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE,
                    Permission.RECORD_AUDIO,
                    Permission.READ_PHONE_STATE
            };

    /**
     * The plain pair serves the startup storage request. The "b" pair serves the recorder request,
     * so each flow has its own rationale and settings helper.
     */
    private Rationale mRationale;
    private PermissionSetting mSetting;
    private Rationale mRationaleb;
    private PermissionSetting mSettingb;

    /**
     * Both are rebuilt each time showChoiceDialog or showUpdateDialog runs. The field keeps the
     * latest one so its button listeners can dismiss it.
     */
    private Zidydhk choiceDialog, updateDialog;
    /**
     * Shares its name with the method dhk_isdelete(String). Java keeps fields and methods in
     * separate namespaces, so both can exist.
     */
    public Zidydhk dhk_isdelete;

    /**
     * Management-mode flag set by kqlongan and cleared by qxlongan. While it is true, Back leaves
     * the mode instead of offering to exit.
     */
    public boolean isLongAn = false;

    /**
     * Instance copy of the tab index. initview seeds it from the intent extra, with 0 as the
     * default.
     */
    private int tab_i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds and before initview looks views up.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // initview must come first: it assigns main_list_addnew, which initMainFragment uses when
        // it sets the button icon.
        initview();

        initMainFragment();

        mRationale = new DefaultRationale();
        mSetting = new PermissionSetting(this);
        // Only storage is asked for at startup. Granting does nothing further; a permanent denial
        // opens the settings helper.
        requestPermission(PERMISSIONS);

        mRationaleb = new DefaultRationale();
        // requestPermissionb also creates mRationaleb if it is null. mSettingb has no such
        // fallback, so it must be built here before any recorder request.
        mSettingb = new PermissionSetting(this);
    }

    /**
     * Lets other classes switch tabs. It sets both index fields and moves the pager, but it does
     * not change the floating button icon itself.
     */
    public void settab_i(int i){
        TabLayout_i = i;
        tab_i = i;
        page.setCurrentItem(i);
    }

    /**
     * Fragments and titles are added in matching order: 0 create, 1 local works, 2 GIF material.
     * MainFragmentAdapter pairs them by index.
     */
    private void initMainFragment(){
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        page = findViewById(R.id.page);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CZFragment());
        fragmentList.add(new BdzpFragment());
        fragmentList.add(new SCGIFFragment());

        List<String> titleList = new ArrayList<>();
        titleList.add("创作");
        titleList.add("本地作品");
        titleList.add("GIF素材");

        MainFragmentAdapter fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        page.setAdapter(fragmentAdapter);//给ViewPager设置适配器
        // Keeps one page on each side alive. With three pages, on page 1 all three exist, while on
        // page 0 the page at index 2 may be destroyed.
        page.setOffscreenPageLimit(1);//限制页面数
        tabLayout.setupWithViewPager(page);//将TabLayout和ViewPager关联起来。
        //设置当前页面
        page.setCurrentItem(tab_i);

        TabLayout_i = tab_i;

        // Icon rule used in three places (here, onTabSelected and onResume): tab 2 gets the search
        // icon and shows content_sousuo; any other tab gets the new-work icon and hides it. Keep
        // the three copies in step.
        if (TabLayout_i == 2){
            main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_sousuo));//设置图标
            content_sousuo.setVisibility(View.VISIBLE);
        }else {
            main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_new));//设置图标
            content_sousuo.setVisibility(View.GONE);
        }

        //设置Tab的字体颜色。第一个参数为默认颜色，第二个是选中后的颜色
        tabLayout.setTabTextColors(Color.LTGRAY,Color.WHITE);
        //选中后下标的颜色
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        // On a user tab change, updates both index fields and reapplies the icon rule for the new
        // position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout_i = tab.getPosition();
                tab_i =TabLayout_i;
                if (TabLayout_i == 2){
                    main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_sousuo));//设置图标
                    content_sousuo.setVisibility(View.VISIBLE);
                }else {
                    main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_new));//设置图标
                    content_sousuo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // getIntent returns the intent that started the activity, so the same extra is read again
        // on every resume.
        Intent intent = getIntent();
        if(intent!=null){
            Log.i("spzzq","intent!=null"+tab_i);
            // Uses -1 as the "absent" sentinel so a missing extra leaves tab_i alone. For example,
            // an extra of 2 moves the pager to tab 2 and shows the search icon.
            int d = intent.getIntExtra("tab_i",-1);
            if (d!=-1){
                tab_i=d;
                Log.i("spzzq","不为空，加载页面"+tab_i);
                if (page!=null){
                    page.setCurrentItem(tab_i);
                }
                TabLayout_i = tab_i;

            }
            // Runs even without the extra, reapplying the icon rule from the static TabLayout_i,
            // which settab_i or another instance may have changed.
            if (TabLayout_i == 2){
                main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_sousuo));//设置图标
                content_sousuo.setVisibility(View.VISIBLE);
            }else {
                main_list_addnew.setDrawableIcon(getDrawable(R.drawable.ic_action_new));//设置图标
                content_sousuo.setVisibility(View.GONE);
            }

        }


        // The tab and icon state is restored before the superclass resume runs.
        super.onResume();
    }

    private void initview(){
        tab_i = 0;
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to 0 here, unlike onResume's -1, so a fresh start without the extra opens
            // the create tab.
            tab_i=intent.getIntExtra("tab_i",0);
        }

        Log.i("spzzq","data tab_i"+tab_i);
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);

        // The action bar and the menu toggle are set up only when a toolbar is present. Its
        // navigation icon opens and closes the drawer.
        if (toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawer.toggleMenu();
                }
            });

        }
        mDrawer.setTouchMode(1);

        FragmentManager fm=getSupportFragmentManager();
        // After recreation the fragment manager already holds the menu fragment, so a new one is
        // created and added only when none is found. setActivity is only called on a newly created
        // one.
        MenuListFragment mMenu=(MenuListFragment)fm.findFragmentById(R.id.id_container_menu);

        if(mMenu==null){
            mMenu=new MenuListFragment();
            mMenu.setActivity(MainActivity.this);
            fm.beginTransaction().add(R.id.id_container_menu,mMenu).commit();
        }

        mDrawer.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
                // Dims the content as the drawer opens. For example, openRatio 0.5 gives 1 - 0.3 =
                // 0.7, and fully open gives 0.4.
                content_ml.setAlpha(1 - openRatio * 0.6f);

            }
        });

        // Starts an asynchronous version query. Its callback can show the update dialog later,
        // independent of the rest of setup.
        updateApp();

        main_list_addnew = findViewById(R.id.main_list_addnew);
        main_list_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static index at click time, so tab 2 opens search and any other tab
                // opens the creation dialog.
                if (TabLayout_i == 2){
                    Intent intent = new Intent(MainActivity.this,SousuoActivity.class);
                    MainActivity.this.startActivity(intent);
                }else {
                    showChoiceDialog();
                }
            }
        });

        content_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,SousuoActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * 展示选择弹窗
     */
    private void showChoiceDialog(){

        View v=null ;//先获取视图，才能对视图中的控件进行操作
        // A new dialog is built on every call. mView returns its inflated layout so the buttons
        // can be looked up and wired. Each button dismisses the dialog before acting.
        choiceDialog=new Zidydhk(MainActivity.this,R.layout.dhk_xz);

        v=choiceDialog.mView();

        Button zzzpyp = v.findViewById(R.id.dhk_xz_zzgif);
        zzzpyp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                Intent intent = new Intent(MainActivity.this,Gifzz.class);
                MainActivity.this.startActivity(intent);
            }
        });

        Button spps = v.findViewById(R.id.dhk_xz_ps);
        spps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                // The recorder is not opened here. requestPermissionb opens RecorderActivity only
                // after all of PERMISSIONSb are granted.
                requestPermissionb(PERMISSIONSb);
            }
        });

        Button bjsp = v.findViewById(R.id.dhk_xz_bjsp);
        bjsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                // Opens the single-video picker, whose result comes back under request code 11.
                startBjVideo();
            }
        });

        Button spxc = v.findViewById(R.id.dhk_xz_spxc);
        spxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                // Opens the multiple-image picker, whose result comes back under request code 301.
                startVideoMV();
            }
        });

        Button sdzgif = v.findViewById(R.id.dhk_xz_sdzgif);
        sdzgif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
                Intent intent = new Intent(MainActivity.this,Sdzgif.class);
                MainActivity.this.startActivity(intent);
            }
        });


        choiceDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open drawer closes first, then management mode
        // ends, and only then a SnackBar offers to leave.
        if (mDrawer.isMenuVisible()) {
            mDrawer.closeMenu();
        } else if(isLongAn){
            qxlongan();
        } else {
            new SnackBar(this, "亲，你要离我而去吗？", "离你而去", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics agent is told the process is ending before the application
                    // object's exit runs. Both happen only when the SnackBar action is pressed.
                    MobclickAgent.onKillProcess(MainActivity.this);
                    MyApplication.getInstance().exit();
                }
            }).show();
        }
    }

    /**
     * Created on the main thread, so messages sent from the worker threads below run their
     * handling on the UI thread. 1 (manage mode switched, or a work deleted) rescans the local
     * works tab so its grid redraws. 2 and 3 both close the progress dialog
     * and open TpmbActivity; 3 also warns that only some images were kept.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only fragments the manager currently holds are refreshed. If the local works
                // page has been destroyed by the offscreen limit, no BdzpFragment is found and
                // nothing is redrawn.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof BdzpFragment) ((BdzpFragment) f).generateThumbnails();
                }
            }
            if (msg.what==2){
                gbzzjzk();
                Intent intent = new Intent(MainActivity.this,TpmbActivity.class);
                MainActivity.this.startActivity(intent);
            }

            if (msg.what == 3) {
                gbzzjzk();
                toast("内存不足，只截取了一部分图片！");
                Intent intent = new Intent(MainActivity.this,TpmbActivity.class);
                MainActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * 展开管理模式
     */
    public void kqlongan(){
        // The flag is set before the message is posted, so the fragment reads the new mode when
        // the handler runs. Posting defers the refresh instead of running it inline.
        isLongAn = true;
        Message msg = new Message();
        msg.what = 1;
        myHandler.sendMessage(msg);
    }

    /**
     * 关闭管理模式
     */
    public void qxlongan(){
        // Mirror of kqlongan. Clearing the flag and posting 1 makes the local works fragment
        // redraw without management mode.
        isLongAn = false;
        Message msg = new Message();
        msg.what = 1;
        myHandler.sendMessage(msg);
    }

    /**
     * Volatile because worker threads replace the reference. reloadThumbnails swaps in a complete
     * list, but buildVideoThumbnails first assigns an empty one, so readers see an empty list
     * until the reload finishes.
     */
    public volatile ArrayList<VideosItemInfo> videosItemInfo = new ArrayList<>();

    /**
     * 展示是否删除
     */
    public void dhk_isdelete(final String path){

        View v=null ;//先获取视图，才能对视图中的控件进行操作
        // A new confirm dialog is built on each call. The path passed in is a thumbnail path: a
        // PNG preview for a video, or the GIF itself.
        dhk_isdelete=new Zidydhk(MainActivity.this,R.layout.dhk_isdelete);

        v=dhk_isdelete.mView();

        TextView te = v.findViewById(R.id.dhk_isdelete_te);
        te.setText("是否删除?");

        final File thumbFile = new File(path);

        Button qd = v.findViewById(R.id.dhk_isdelete_qd);
        qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dhk_isdelete.dismiss();

                // Takes the text after the last dot, lowercased. For example, "123mzcat.PNG" gives
                // "png".
                String lrzjlx = path.substring(path.lastIndexOf(".")+1,path.length()).toLowerCase();
                if (lrzjlx.equals("png")){

                    String videolj = null;
                    // The greedy first group runs to the last "mz". For "123mzcat.png", group 1 is
                    // "123" and group 2 is "cat", so the video path is the app folder plus
                    // "123mzcat.mp4".
                    Matcher matcherlx = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).png").matcher(thumbFile.getName());
                    while (matcherlx.find()){
                        videolj = Hqmlxgif.getapplj()+matcherlx.group(1)+"mz"+matcherlx.group(2)+".mp4";
                    }

                    File videoFile = new File(videolj);

                    // The PNG preview and its video are separate files in different folders, so
                    // both are deleted.
                    thumbFile.delete();


                    videoFile.delete();
                }

                if (lrzjlx.equals("gif")){
                    // For a GIF the work and its thumbnail are the same file, so one delete covers
                    // it.
                    thumbFile.delete();
                }
                // The reload runs on its own thread, so the success toast appears before the list
                // has been rebuilt.
                MainActivity.this.reloadThumbnails();
                MainActivity.this.toast("删除成功!");
            }
        });

        Button qx = v.findViewById(R.id.dhk_isdelete_qx);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhk_isdelete.dismiss();
            }
        });

        dhk_isdelete.show();
    }

    /**
     * Rebuilds videosItemInfo on a background thread. PNG thumbnails come from the preview folder
     * and GIFs from the app folder. The new list is filled first and then put in place whole. When
     * done, it posts message 1.
     */
    private void reloadThumbnails() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<VideosItemInfo> videosItemInfo = new ArrayList<VideosItemInfo>();
                String tplj = Hqmlxgif.getScYLlj();
                File file = new File(tplj);
                // Creates the preview folder if it is missing so the PNG scan has a directory to
                // read.
                if (!file.exists()) {
                    file.mkdirs();
                }

                List<String> tplj2 = new ArrayList<>();
                List<String> Lljpng = FileScan.getImagePathFromSD(tplj, "png", "png");
                List<String> Lljgif = FileScan.getImagePathFromSD(Hqmlxgif.getapplj(), "gif", "gif");
                for (int i1 = 0; i1<=Lljpng.size()-1;i1++){
                    tplj2.add(Lljpng.get(i1));
                }

                for (int i2 = 0;i2<=Lljgif.size()-1;i2++){
                    tplj2.add(Lljgif.get(i2));
                }

                // Sorting then reversing gives descending string order. Names that start with
                // same-length numbers come out largest first, so "200mza.png" precedes
                // "100mzb.png".
                Collections.sort(tplj2);
                Collections.reverse(tplj2);
                Log.i("spzzq","tplj.size"+tplj2.size());

                for (int i = 0; i <= tplj2.size() - 1; i++) {
                    VideosItemInfo item = new VideosItemInfo();
                    File fi = new File(tplj2.get(i));

                    String lrzjlx = tplj2.get(i).substring
                            (tplj2.get(i).lastIndexOf(".") + 1, tplj2.get(i).length()).toLowerCase();
                    if (lrzjlx.equals("png")) {

                        // Only names containing "mz" match; others are skipped. For "123mzcat.png"
                        // the label is "cat mp4" and the time comes from getTime("123").
                        Matcher matcherjg = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).png").matcher(fi.getName());
                        while (matcherjg.find()) {
                            item.setLabel(matcherjg.group(2)+" mp4");
                            item.setTime(getTime(matcherjg.group(1)));
                            item.settpljst(tplj2.get(i));
                            videosItemInfo.add(item);
                        }

                    }
                    if(lrzjlx.equals("gif")){
                        // Same split for GIFs. "123mzcat.gif" gives the label "cat gif" with the
                        // same time handling.
                        Matcher matcherjg = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).gif").matcher(fi.getName());
                        while (matcherjg.find()) {
                            item.setLabel(matcherjg.group(2)+" gif");
                            item.setTime(getTime(matcherjg.group(1)));
                            item.settpljst(tplj2.get(i));
                            videosItemInfo.add(item);
                        }
                    }

                }
                // The list is filled in a local variable and assigned only at the end, so the
                // shared field never exposes a half-built list.
                MainActivity.this.videosItemInfo = videosItemInfo;

                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Parses the text as epoch milliseconds and formats it as yyyy-MM-dd HH:mm:ss in the default
     * time zone. Text that is not a number returns an empty string.
     */
    private String getTime(String time) {
        long aLong = 0;
        try {
            aLong = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format(Object) accepts a Number and treats it as milliseconds, so the long is
        // passed directly.
        return spf.format(aLong);
    }

    /**
     * 查看该视频
     */
    private void openThumbnail(int position) {
        // position indexes the current videosItemInfo list. An index outside its size throws
        // IndexOutOfBoundsException.
        String tplj = videosItemInfo.get(position).gettpljst();

        File fi = new File(tplj);

        String title = null;
        String videoorgiflj = null;
        boolean isvideo = false;

        // If the thumbnail file is gone, videoorgiflj stays null and the method does nothing.
        if (fi.exists()){
            String lrzjlx = tplj.substring(tplj.lastIndexOf(".")+1,tplj.length()).toLowerCase();
            if (lrzjlx.equals("png")){
                // A PNG preview stands for a video: the target is the app-folder mp4 with the same
                // stem, and isvideo is true.
                isvideo = true;
                Matcher matcherjg = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).png").matcher(fi.getName());
                while (matcherjg.find()){
                    videoorgiflj = Hqmlxgif.getapplj()+matcherjg.group(1)+"mz"+matcherjg.group(2)+".mp4";
                    title = matcherjg.group(2);
                }
            }

            // For a GIF the target is the same-named GIF in the app folder, and isvideo is false.
            if (lrzjlx.equals("gif")){
                isvideo = false;
                Matcher matcherjg = Pattern.compile("([\\s\\S]*)mz([\\s\\S]*).gif").matcher(fi.getName());
                while (matcherjg.find()){
                    videoorgiflj = Hqmlxgif.getapplj()+matcherjg.group(1)+"mz"+matcherjg.group(2)+".gif";
                    title = matcherjg.group(2);
                }
            }

        }

        if (videoorgiflj!=null){
            File ornotexists = new File(videoorgiflj);
            if (ornotexists.exists()){
                Intent intent = new Intent(MainActivity.this,CkVideoorgif.class);
                // The viewer receives its extras inside a Bundle stored under "bd", with keys
                // videoorgiflj, bt and isvideo, so it must read them from that bundle.
                Bundle bd = new Bundle();
                bd.putString("videoorgiflj",videoorgiflj);
                bd.putString("bt",title);
                bd.putBoolean("isvideo",isvideo);
                intent.putExtra("bd",bd);
                startActivity(intent);
            }else {
                // The work behind the thumbnail is missing, so the thumbnail path is passed to
                // FileScan.deleteDirectoryContent and the list is rebuilt.
                toast("不存在");
                //删除数据
                try {
                    FileScan.deleteDirectoryContent(tplj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reloadThumbnails();
            }
        }
    }

    /**
     * 生成缩略图
     */
    private void buildVideoThumbnails(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigns an empty list at once; the later reloadThumbnails call replaces it with
                // the full list.
                videosItemInfo = new ArrayList<VideosItemInfo>();
                String tplj = Hqmlxgif.getapplj();
                File file = new File(tplj);
                if (!file.exists()){
                    file.mkdirs();
                }

                List<String> LljMp4 = FileScan.getImagePathFromSD(tplj,"mp4","mp4");
                for (int i1 = 0;i1<=LljMp4.size()-1;i1++){
                    File  fi= new File(LljMp4.get(i1));

                    String lrzjlx = LljMp4.get(i1).substring
                            (LljMp4.get(i1).lastIndexOf(".")+1,LljMp4.get(i1).length()).toLowerCase();
                    if (lrzjlx.equals("mp4")){

                        //扫描到目标文件

                        Matcher matcherjg = Pattern.compile("([\\s\\S]*).mp4").matcher(fi.getName());
                        while (matcherjg.find()){

                            File pngFile = new File(Hqmlxgif.getScYLlj()+matcherjg.group(1)+".png");
                            // A preview is made only when none exists, so existing previews are
                            // reused. A null frame from the video skips that file.
                            if (!pngFile.exists()){
                                //生成缩略图到指定文件夹
                                Bitmap bitmap = ScreenUtils.getVideoThumbnail(LljMp4.get(i1));
                                if (bitmap != null){
                                    FileScan.bcphoto(GetBitmap.setSizebitmap(bitmap,400),Hqmlxgif.getScYLlj(),matcherjg.group(1)+".png");
                                }
                            }
                        }
                    }
                }
                // Called on this worker thread; it starts its own thread for the rebuild.
                reloadThumbnails();
            }
        }).start();
    }

    /**
     * 权限检测
     */
    private void requestPermission(String[]... group) {
        // Each String[] in the varargs is one permission group; onCreate passes PERMISSIONS as a
        // single group.
        if (mRationale == null) {
            mRationale = new DefaultRationale();
        }

        AndPermission.with(this)
                .permission(group)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Opens system settings only when a permission was denied with "don't ask
                        // again", because the dialog can no longer be shown.
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                            mSetting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    public void requestPermissionb(String[]... group) {
        if (mRationaleb == null) {
            mRationaleb = new DefaultRationale();
        }

        AndPermission.with(this)
                .permission(group)
                .rationale(mRationaleb)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The recorder opens only from the grant callback, after every requested
                        // permission is granted.
                        Intent intent = new Intent(MainActivity.this,RecorderActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Converts permission ids to readable names and lists one per line in the
                        // toast, before settings are offered for permanent denials.
                        List<String> permissionNames =
                                Permission.transformText(MainActivity.this, permissions);
                        String message = TextUtils.join(",\n", permissionNames);
                        toast("请添加以下几个必要的权限，您才能正常使用此功能！\n" + message);
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                            mSettingb.showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    /**
     *
     * 选取相册内视频,选取照片,选取能制作的照片
     */

    public void startBjVideo(){
        // Video gallery in single-selection mode, so only one video comes back despite
        // maxSelectNum 500. The result arrives under code 11.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(500)//最大500,
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)//是否可预览
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(true)//是否可播放音频
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)//是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(11);//结果回调onActivityResult
    }

    public void startVideoMV() {
        // Image gallery in multiple mode with a fixed 1:1 crop ratio. Up to 500 images come back
        // under code 301.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(500)//最大500,
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)//是否可预览
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(true)//是否可播放音频
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)//是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(301);//结果回调onActivityResult
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // 视频选择结果回调
                    List<LocalMedia> selectVideoList = PictureSelector.obtainMultipleResult(data);
                    // 如果同时开启裁剪和压缩，则取压缩路径为准因为是先裁剪后压缩
                    String videoPath = null;
                    // An empty selection leaves without touching the working folder.
                    if (selectVideoList.size() == 0) break;
                    LocalMedia media = selectVideoList.get(0);
                    // Picks the processed path: cut but not compressed uses the cut path, not
                    // compressed uses the original, and compressed uses the compress path. For
                    // example, cut=true, compressed=true gives getCompressPath().
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        videoPath = media.getCutPath();
                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                        // 原图
                        videoPath = media.getPath();
                    } else {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        videoPath = media.getCompressPath();
                    }

                    if (selectVideoList.size() > 0 ) {

                        if (videoPath != null){

                            // Clears the "zhizuo/" working folder, recreates it if needed, and
                            // copies the video in as zhizuo0.mp4, so the editor always gets the
                            // same fixed path with no leftovers.
                            FileScan.deleteDirectoryContent(Hqmlxgif.getapphcpslj()+"zhizuo/");

                            String lj = Hqmlxgif.getapphcpslj()+"zhizuo/";
                            File fi = new File(lj);
                            if (!fi.exists()){
                                fi.mkdirs();
                            }

                            FileScan.copyFile(new File(videoPath),new File(Hqmlxgif.getapphcpslj()+"zhizuo/"),"zhizuo"+0+".mp4");

                            Intent intent = new Intent(MainActivity.this,EditVideoActivity.class);
                            intent.putExtra("path",Hqmlxgif.getapphcpslj()+"zhizuo/"+"zhizuo"+0+".mp4");
                            startActivityForResult(intent, REQUEST_KEY);
                        }
                    }
                    break;

                case 301:

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Decoding happens on a worker thread inside addPickedImages, so this callback
                    // returns at once.
                    MainActivity.this.addPickedImages(selectList);

                    break;
            }
        }
    }

    /**
     * Shows the progress dialog, then decodes each picked image on a worker thread and appends it
     * to Qjbl.bit. An out-of-memory error stops there and posts 3; otherwise message 2 is posted
     * after the loop. Both messages close the dialog.
     */
    private void addPickedImages(List<LocalMedia> selectList) {
        // 处理选择的图片

        kqzzjzk("处理...","正在处理您选择的图片...");

        new Thread(new Runnable() {
            @Override
            public void run() {

                // selectList is read from the worker thread. It is used without modification after
                // being handed over.
                for (int i = 0;i<selectList.size();i++){

                    LocalMedia media = selectList.get(i);
                    String path = null;
                    // Same path choice as the video case in onActivityResult. A null path skips
                    // that image.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                        // 原图
                        path = media.getPath();
                    } else {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    }

                    if (path!=null){

                        try {
                            //把获取的选取的图片进行压缩处理转成bitmap
                            Bitmap bitmap = GetBitmap.strgetbit(path,900);

                            // Qjbl.bit is a static list that is appended to and not cleared here,
                            // so images from earlier picks stay unless cleared elsewhere.
                            Qjbl.bit.add(bitmap);
                        }catch(OutOfMemoryError e) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                            return;
                        }
                    }
                }

                Message msg = new Message();
                msg.what=2;
                myHandler.sendMessage(msg);

            }
        }).start();
    }


    /**
     * 版本更新
     */

    private void updateApp(){
        // Reads up to 1000 rows of the settings table, newest first by created_at, but only the
        // first (latest) row is used.
        Table table = new Table("gifzzq_shezhi");
        Query query = new Query().offset(0).limit(1000);
        query.orderBy("-created_at");//从最新更新的开始计算

        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> records) {
                if (records !=null && records.getObjects()!=null && records.getObjects().size()>0) {
                    Log.i("sddsp_GuangGao_Type数据", records.getObjects().get(0).toString());

                    // Compares integer version codes: a remote 12 against an installed 10 shows
                    // the dialog, while an equal or lower value only logs.
                    if (records.getObjects().get(0).getInt("AppVersionCode") > Gongju.getAppVersionCode(MainActivity.this)){
                        Log.i("sddsp","更新");

                        MainActivity.this.showUpdateDialog(records.getObjects().get(0).getString("GxNr"),records.getObjects().get(0).getString("GxUrl"));

                    }else {
                        Log.i("sddsp", "无更新");
                    }
                } else {
                    // A null or empty result is logged the same way as a failed query.
                    Log.i("sddsp", "更新加载失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i("sddsp", "更新加载失败");
            }
        });
    }

    private void showUpdateDialog(String nr, final String url){
        View v=null ;//先获取视图，才能对视图中的控件进行操作
        updateDialog=new Zidydhk(MainActivity.this,R.layout.dhk_gengxin);

        v=updateDialog.mView();
        TextView Gxnr = v.findViewById(R.id.Gxnr);
        Gxnr.setText(nr);

        Button ckgx = v.findViewById(R.id.dhkck);
        ckgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the update URL in a viewer. The dialog stays open afterwards; only the
                // cancel button dismisses it.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));

            }
        });

        Button qx = v.findViewById(R.id.dhkquxiao);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        updateDialog.show();
    }

    /**
     * Update-check callback. onCheckComplete closes the progress dialog built in initview;
     * onNoUpdateFound does nothing.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            dialog.dismiss();
        }

        @Override
        public void onNoUpdateFound() {
        }
    }

}
