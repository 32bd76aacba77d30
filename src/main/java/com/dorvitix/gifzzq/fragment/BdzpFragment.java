/*
 * Shows saved mp4 and gif items from the app's folders in a grid, and opens one when it is tapped.
 * On start, pull-to-refresh or load-more, and only while mainActivity.isDXQX() is true,
 * generateThumbnails runs on a worker thread. It saves a png preview frame for each mp4 that lacks
 * one, then calls loadThumbnailList on a second thread. That thread parses the preview and gif
 * names into items, sorts them, and posts message 33. The handler then swaps videosItemInfo,
 * refreshes the adapter and stops both refresh spinners. A tap rebuilds the source path from the
 * preview name and opens CkVideoorgif, or deletes the stale preview and rescans.
 */
package com.dorvitix.gifzzq.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvitix.gifzzq.CkVideoorgif;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.DateUtils;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.gongju.utils.ScreenUtils;
import com.dorvitix.gifzzq.tpmb.GetBitmao;
import com.dorvitix.gifzzq.view.mainview.BDMyAdapterm;
import com.dorvitix.gifzzq.view.mainview.DragSortGridViewB;
import com.dorvitix.gifzzq.view.mainview.VideosItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BdzpFragment extends Fragment {

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so handleMessage runs there and not on the scan threads.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 33 is the only message handled; loadThumbnailList posts it with its
                // sorted list as msg.obj.
                case 33://适配
                    // The scan's finished list replaces the shown one only here, on the main
                    // thread, right before the adapter is told.
                    videosItemInfo = (ArrayList<VideosItemInfo>) msg.obj;
                    // Before onCreateView has built the adapter, the list is still replaced, but
                    // no view or spinner is touched.
                    if (mDragAdapter != null) {
                        mDragAdapter.notifyDataSetChanged();
                        // Both spinners are closed whichever gesture started the scan, since
                        // refresh and load-more end in this same message.
                        refreshLayout.finishRefresh(true);// 传入false表示刷新失败
                        refreshLayout.finishLoadMore(true);
                        Log.i("spzzq", "结束刷新i" + videosItemInfo.size());

                        // The hint text is shown only when the new list is empty and hidden as
                        // soon as it holds an item.
                        if (main_list_text != null) {
                            main_list_text.setText("请点击右下角按钮制作属于你的视频!");
                            if (videosItemInfo != null) {
                                if (videosItemInfo.size() > 0) {
                                    main_list_text.setVisibility(View.GONE);
                                } else {
                                    main_list_text.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    break;
            }
        }

    };
    private BDMyAdapterm mDragAdapter;
    private DragSortGridViewB dragGrid;
    private TextView main_list_text;
    RefreshLayout refreshLayout;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_tab_bdzp, container, false);

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        main_list_text = view.findViewById(R.id.main_list_text);

        mDragAdapter = new BDMyAdapterm(BdzpFragment.this);

        dragGrid = view.findViewById(R.id.dragGridViewm);
        dragGrid.setmainactivity(mainActivity);
        dragGrid.setAdapter(mDragAdapter);
        dragGrid.setDragModel(3);

        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps are ignored while mainActivity.isLongAn is true.
                if (!mainActivity.isLongAn) {
                    setbf(position);
                }


            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without storage permission no scan starts; the user gets a toast, and the hint
                // text asks for storage read/write permission.
                if (mainActivity.isDXQX()) {
                    generateThumbnails();
                } else {
                    mainActivity.toast("亲，请开启读写手机储存权限！");
                    if (main_list_text != null) {
                        main_list_text.setText("亲，请开启读写手机储存权限！");
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mainActivity.isDXQX()) {
                    generateThumbnails();
                } else {
                    mainActivity.toast("亲，请开启读写手机储存权限！");
                    if (main_list_text != null) {
                        main_list_text.setText("亲，请开启读写手机储存权限！");
                    }
                }
            }
        });
        // Pull-to-refresh is allowed only when the grid is at its top, and load-more only when it
        // is at its bottom; before the grid is found, neither is allowed.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                if (dragGrid == null) {
                    return false;
                }
                if (isViewReachTopEdge(dragGrid)) {
                    return true;
                }

                return false;
            }


            @Override
            public boolean canLoadMore(View content) {
                if (dragGrid == null) {
                    return false;
                }
                if (isViewReachBottomEdge(dragGrid)) {

                    return true;
                }
                return false;
            }
        });


        return view;
    }

    /**
     * 判断View是否滑到最上边了
     */

    public static boolean isViewReachTopEdge(View view) {
        if (view instanceof ViewGroup) {
            if (view.canScrollVertically(-1)) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (!isViewReachTopEdge(childAt)) {
                    return false;
                }
            }
        }

        // For a plain View this check alone decides the result; for a group it repeats the earlier
        // check after all children have passed.
        return !view.canScrollVertically(-1);
    }

    /**
     * Below API 14, an AbsListView counts as able to scroll up when its first visible position is
     * past 0 or its first child sits above the top padding. Other views also count when
     * getScrollY() is positive. From API 14 on, ViewCompat alone decides.
     */
    public boolean canChildScrollUp(View target) {
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(target, -1) || target.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(target, -1);
        }
    }

    /**
     * 判断View是否划至最底端
     */
    public static boolean isViewReachBottomEdge(View view) {
        if (view instanceof ViewGroup) {
            if (view.canScrollVertically(1)) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (!isViewReachBottomEdge(childAt)) {
                    return false;
                }
            }
        }

        return !view.canScrollVertically(1);
    }




    @Override
    public void onPause() {
        Log.i("spzzq", "f_onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("spzzq", "f_onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.i("spzzq", "f_onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i("spzzq", "f_onStart");
        // A fresh scan runs each time the fragment starts. mainActivity was set in onCreateView,
        // which runs before onStart.
        if (mainActivity.isDXQX()) {

            generateThumbnails();

        } else {
            mainActivity.toast("亲，请开启读写手机储存权限！");
            if (main_list_text != null) {
                main_list_text.setText("亲，请开启读写手机储存权限！");
            }
        }

        super.onStart();
    }

    /**
     * Replaced as a whole object by message 33 rather than changed in place. Until the first scan
     * finishes it stays empty.
     */
    public ArrayList<VideosItemInfo> videosItemInfo = new ArrayList<>();
    /**
     * 生成图片
     */
    public void generateThumbnails() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String mp4path = Hqmlxgif.getapplj();

                File file = new File(mp4path);
                // The folder is created so the scan and later saves have a directory even on first
                // run.
                if (!file.exists()) {
                    file.mkdirs();
                }


                List<String> mp4ls = FileScan.getImagePathFromSD(mp4path, "mp4", "mp4");
                for (int i = 0; i <= mp4ls.size() - 1; i++) {
                    File mp4f = new File(mp4ls.get(i));
                    // The extension is the text after the last dot, lower-cased, so "a.MP4" gives
                    // "mp4". A path with no dot yields the whole path, which fails the check.
                    String spzm = mp4ls.get(i).substring(mp4ls.get(i).lastIndexOf(".") + 1, mp4ls.get(i).length()).toLowerCase();
                    if (spzm.equals("mp4")) {
                        // The dot before mp4 is unescaped and the group is greedy. For
                        // "1500000000000mzcat.mp4", group(1) is "1500000000000mzcat", so the
                        // preview keeps the same base name.
                        Matcher mc = Pattern.compile("([\\s\\S]*).mp4").matcher(mp4f.getName());
                        while (mc.find()) {
                            String pngsyfj = Hqmlxgif.getScYLlj() + mc.group(1) + ".png";
                            File pngf = new File(pngsyfj);
                            // Existing previews are reused; a frame is extracted only for mp4s
                            // whose png is missing.
                            if (!pngf.exists()) {
                                Bitmap bitmap = ScreenUtils.getVideoThumbnail(mp4ls.get(i));
                                if (bitmap != null) {
                                    // The preview is saved as the bitmap returned by
                                    // GetBitmao.setSizebitmap(bitmap, 400) under the mp4's base
                                    // name plus ".png". A null frame leaves no preview, so that
                                    // video gets no grid item.
                                    FileScan.bcphoto(GetBitmao.setSizebitmap(bitmap, 400), Hqmlxgif.getScYLlj(), mc.group(1) + ".png");
                                }
                            }

                        }
                    }

                }

                // Chained at the end of the worker thread so the list is read only after every new
                // preview has been written.
                loadThumbnailList();
            }


        }).start();
    }

    /**
     * 查询生成好的图片
     */
    private void loadThumbnailList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each scan fills its own list; the grid's list is left alone until message 33.
                final ArrayList<VideosItemInfo> scanned = new ArrayList<>();
                String pngpath = Hqmlxgif.getScYLlj();

                File file = new File(pngpath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ArrayList<String> tplj = new ArrayList<>();
                List<String> pngls = FileScan.getImagePathFromSD(pngpath, "png", "png");
                // Gifs are listed straight from the app folder and act as their own previews; no
                // png is made for them.
                List<String> gifls = FileScan.getImagePathFromSD(Hqmlxgif.getapplj(), "gif", "gif");

                for (int i = 0; i <= pngls.size() - 1; i++) {
                    tplj.add(pngls.get(i));
                }
                for (int i = 0; i <= gifls.size() - 1; i++) {
                    tplj.add(gifls.get(i));
                }

                Log.i("spzzq", "tplj.size" + tplj.size());
                for (int i = 0; i <= tplj.size() - 1; i++) {
                    // Paths whose name has no "mz" never match, so no item is added for them.
                    VideosItemInfo vii = new VideosItemInfo();
                    File pngf = new File(tplj.get(i));
                    String spzm = tplj.get(i).substring(tplj.get(i).lastIndexOf(".") + 1, tplj.get(i).length()).toLowerCase();
                    if (spzm.equals("png")) {
                        // The first group is lazy, so it ends at the first "mz". For
                        // "1500000000000mzcat.png", group(1) is "1500000000000" and group(2) is
                        // "cat"; a title that itself contains "mz" stays whole in group(2).
                        Matcher mc = Pattern.compile("([\\s\\S]*?)mz([\\s\\S]*).png").matcher(pngf.getName());
                        while (mc.find()) {
                            vii.setLabel(mc.group(2) + " mp4");
                            // group(1) must be all digits, or Long.parseLong throws and this
                            // thread ends without posting message 33.
                            vii.setTime(getTime(mc.group(1)));
                            vii.setTimeChuo(mc.group(1));
                            vii.settpljst(tplj.get(i));
                            scanned.add(vii);
                        }
                    }

                    if (spzm.equals("gif")) {
                        // Same split as the png case; the label gets " gif" in place of " mp4".
                        Matcher mc = Pattern.compile("([\\s\\S]*?)mz([\\s\\S]*).gif").matcher(pngf.getName());
                        while (mc.find()) {
                            vii.setLabel(mc.group(2) + " gif");
                            vii.setTime(getTime(mc.group(1)));
                            vii.setTimeChuo(mc.group(1));
                            vii.settpljst(tplj.get(i));
                            scanned.add(vii);
                        }
                    }


                }

                // Newest first by comparing timestamp strings in reverse. With equal lengths this
                // is numeric order, so "1600000000000" comes before "1500000000000". Strings of
                // different length compare by characters, so "999" comes before "1000".
                Collections.sort(scanned, new Comparator<VideosItemInfo>() {
                    @Override
                    public int compare(VideosItemInfo videosItemInfo, VideosItemInfo t1) {
                        return t1.getTimeChuo().compareTo(videosItemInfo.getTimeChuo());
                    }
                });


                Message msg = new Message();
                msg.what = 33;
                msg.obj = scanned;
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    private String getTime(String time) {
        // The name stamp is taken as milliseconds and divided to seconds before formatting;
        // "1500000000000" becomes 1500000000.
        return DateUtils.convertTimeToFormat(Long.parseLong(time) / 1000);
    }

    /**
     * png previews map back to an mp4 in the app folder with the same name; gifs map to their own
     * path.
     */
    private void setbf(int position) {
        // position indexes the list the adapter shows: a rescan replaces videosItemInfo only on the
        // main thread, together with notifyDataSetChanged.
        String svpnglj = videosItemInfo.get(position).gettpljst();
        File pngf = new File(svpnglj);
        String videolj = null;
        String btstr = null;
        boolean isvideo = true;
        // When the preview file is gone, videolj stays null and the tap does nothing.
        if (pngf.exists()) {
            String spzm = svpnglj.substring(svpnglj.lastIndexOf(".") + 1, svpnglj.length()).toLowerCase();
            if (spzm.equals("png")) {
                Matcher mc = Pattern.compile("([\\s\\S]*?)mz([\\s\\S]*).png").matcher(pngf.getName());
                while (mc.find()) {
                    // For "1500000000000mzcat.png" this gives getapplj() +
                    // "1500000000000mzcat.mp4", and btstr is "cat".
                    videolj = Hqmlxgif.getapplj() + mc.group(1) + "mz" + mc.group(2) + ".mp4";
                    btstr = mc.group(2);
                }
            }

            if (spzm.equals("gif")) {
                isvideo = false;
                Matcher mc = Pattern.compile("([\\s\\S]*?)mz([\\s\\S]*).gif").matcher(pngf.getName());
                while (mc.find()) {
                    videolj = Hqmlxgif.getapplj() + mc.group(1) + "mz" + mc.group(2) + ".gif";
                    btstr = mc.group(2);
                }
            }


        }


        if (videolj != null) {
            File file = new File(videolj);
            if (file.exists()) {
                Intent it = new Intent(mainActivity, CkVideoorgif.class);
                Bundle bd = new Bundle();
                bd.putString("videoorgiflj", videolj);
                bd.putString("bt", btstr);
                // CkVideoorgif reads the path, title and media kind from the nested bundle under
                // key "bd".
                bd.putBoolean("isvideo", isvideo);
                it.putExtra("bd", bd);
                startActivity(it);
            } else {
                mainActivity.toast("不存在");
                try {
                    FileScan.deleteDirectoryContent(svpnglj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadThumbnailList();
            }

        }
    }


}
