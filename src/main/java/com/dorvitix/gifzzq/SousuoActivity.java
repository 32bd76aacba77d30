/*
 * A search screen that looks up rows of the remote "sc_gif" table in pages of 20 and shows them in
 * a grid; tapping a cell opens XzVideoorgif with that row's details. onCreate first starts a
 * background read of the "gifzzq_shezhi" settings table, which fills Constant.SC_GIF_Path, then
 * wires the views. A new search or a pull-to-refresh clears recordPagedListv, resets offset_ys to
 * 0 and calls getscgifdata. Load-more calls it with the current offset. getscgifdata sends no
 * query while the path is still empty and starts another settings read instead.
 */
package com.dorvitix.gifzzq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.database.query.Where;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvitix.gifzzq.view.mainzyview.DragSortGridViewz;
import com.dorvitix.gifzzq.view.sousuoview.MyAdapterSousuo;

import java.util.ArrayList;

public class SousuoActivity extends BaseActivity {

    private DragSortGridViewz dragGrid;
    private MyAdapterSousuo mDragAdapterz;
    /**
     * Every page loaded for the current search, in arrival order; item clicks index it by grid
     * position. It stays null until the first query is sent.
     */
    public ArrayList<Record> recordPagedListv;
    RefreshLayout refreshLayout;
    /**
     * Empty means no name filter is added; set only from non-empty search text.
     */
    private String Sous_string = "";//搜索
    /**
     * When non-empty, results are limited to rows whose gif_wjj equals it; empty adds no filter.
     */
    private String Bq_string = "";//表情包
    /**
     * Offset of the next page to request; it grows by 20 only after a page that returned rows.
     */
    private int offset_ys = 0;//分页偏移量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_souzuo);

        ButterKnife.bind(this);
        // The settings read is asynchronous, so a search typed straight away can still find the
        // path empty.
        getgifzzq_shezhi();
        init();

    }

    private void init() {
        RelativeLayout fh = findViewById(R.id.guanyu_rfh);
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SousuoActivity.this.finish();
            }
        });

        mDragAdapterz = new MyAdapterSousuo(this);
        dragGrid = findViewById(R.id.dragGridViewz);
        dragGrid.setAdapter(mDragAdapterz);
        // DRAG_NONE keeps the cells fixed, so clicks only open details.
        dragGrid.setDragModel(DragSortGridViewz.DRAG_NONE);
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击item打开详情页
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String ys_pz = recordPagedListv.get(i).getString("void_im_path");
                String ys_wjj = recordPagedListv.get(i).getString("gif_wjj");
                String ys_wj = recordPagedListv.get(i).getString("name");
                String ys_dx = recordPagedListv.get(i).getString("size");
                int ys_redu = recordPagedListv.get(i).getInt("redu");

                String lj = "";
                // A non-empty void_im_path wins; otherwise the path is joined with no separator,
                // e.g. "p/" + "a/" + "x.gif" gives "p/a/x.gif", so stored values must carry their
                // own slashes.
                if (ys_pz == null || ys_pz.equals("")) {
                    lj = Constant.SC_GIF_Path + ys_wjj + ys_wj;
                } else lj = ys_pz;

                Intent intent = new Intent(SousuoActivity.this, XzVideoorgif.class);
                Bundle bd = new Bundle();
                bd.putString("videoorgiflj", lj);
                bd.putString("bt", ys_wj);
                bd.putString("size", ys_dx);
                // Rows from "sc_gif" are passed on as gifs, not videos.
                bd.putBoolean("isvideo", false);
                bd.putInt("redu", ys_redu);
                bd.putString("tiezi_id", recordPagedListv.get(i).getString("id"));
                intent.putExtra("bd", bd);
                startActivity(intent);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableNestedScroll(true);//启用嵌套滚动
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is created lazily by the first query, hence the null check; clearing it
                // first removes stale pages before reloading from offset 0.
                if (recordPagedListv != null) {
                    recordPagedListv.clear();
                    mDragAdapterz.notifyDataSetChanged();
                }
                offset_ys = 0;
                getscgifdata();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here: the query resumes at offset_ys, after the rows already shown.
                getscgifdata();
            }
        });

        EditText content_et = findViewById(R.id.content_et);

        ImageView content_sousuo = findViewById(R.id.content_sousuo);
        content_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = content_et.getText().toString();
                // Blank input is ignored and the previous search term stays in force.
                if (!TextUtils.isEmpty(content)) { //检查搜索是否为空
                    Sous_string = content;
                    if (recordPagedListv != null) {
                        recordPagedListv.clear();
                        mDragAdapterz.notifyDataSetChanged();
                    }
                    offset_ys = 0;
                    getscgifdata();
                }
            }
        });

        //监听soft键盘搜索键
        content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends a down and an up event; running the search only on
                    // the up event (or when there is no event) stops it from running twice, while
                    // returning true consumes both.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        String content = content_et.getText().toString();
                        if (!TextUtils.isEmpty(content)) { //检查搜索是否为空
                            Log.i("spzzq", "content");
                            Sous_string = content;
                            if (recordPagedListv != null) {
                                recordPagedListv.clear();
                                mDragAdapterz.notifyDataSetChanged();
                            }
                            offset_ys = 0;
                            getscgifdata();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void getscgifdata() {//加载更多的记录
        // With no path nothing is queried; the user is asked to search again while the settings
        // are reloaded.
        if (!Constant.SC_GIF_Path.equals("")) {
            if (recordPagedListv == null) {
                recordPagedListv = new ArrayList<>();
            }
            Table table = new Table("sc_gif");
            Where where = new Where();
            where.greaterThanOrEqualTo("type", 0);

            if (!Sous_string.equals("")) {
                where.contains("name", Sous_string);
            }
            if (!Bq_string.equals("")) {
                where.equalTo("gif_wjj", Bq_string);
            }

            // The "-" prefix sorts descending: highest redu first, then newest created_at among
            // equal values.
            Query query = new Query().offset(offset_ys).limit(20);
            query.orderBy("-redu", "-created_at");
            query.put(where);
            // A reply that arrives after a new search, a refresh or another page has moved on
            // belongs to a finished request, and is dropped.
            final String sous = Sous_string;
            // Snapshots taken when the request is sent. Example: a search for "cat" at offset 0 is
            // still running when "dog" is searched; the "cat" reply sees "cat" differ from "dog"
            // and is dropped.
            final int offset = offset_ys;
            table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
                @Override
                public void onSuccess(PagedList<Record> result) {
                    if (!sous.equals(Sous_string) || offset != offset_ys) {
                        return;
                    }
                    Log.i("spzzq", result.getObjects().size() + "");
                    if (result.getObjects().size() > 0) {
                        for (int i = 0; i < result.getObjects().size(); i++) {
                            recordPagedListv.add(result.getObjects().get(i));
                        }
                        mDragAdapterz.notifyDataSetChanged();
                        // An empty page leaves the offset unchanged, so the next load-more asks
                        // for the same offset again.
                        offset_ys = offset_ys + 20;
                    } else {
                        toast("到底啦");
                    }

                    // Both are finished because the reply may answer either a refresh or a
                    // load-more gesture.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore(true);
                }

                //查询失败
                @Override
                public void onFailure(Throwable t) {
                    Log.i("sddsp_查询失败了", t.toString());
                    // The offset is not advanced on failure, so a retry asks for the same page.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }
            });

        } else {
            toast("请重新搜索！");
            getgifzzq_shezhi();
        }

    }

    private void getgifzzq_shezhi() {//动态读取gifzzq_shezhi表 获取后台设置数据
        Table table = new Table("gifzzq_shezhi");

        // Up to 100 rows are fetched newest-first, but only the first, most recent, row is read.
        Query query = new Query().offset(0).limit(100);
        query.orderBy("-created_at");
        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> result) {
                if (result != null && result.getObjects() != null && result.getObjects().size() > 0) {
                    String SC_GIF_Pathz = result.getObjects().get(0).getString("SC_GIF_Path");
                    String SC_Video_Pathz = result.getObjects().get(0).getString("SC_Video_Path");

                    // A missing field keeps the value the constant already held.
                    if (SC_GIF_Pathz != null) {
                        Constant.SC_GIF_Path = SC_GIF_Pathz;
                    }
                    if (SC_Video_Pathz != null) {
                        Constant.SC_Video_Path = SC_Video_Pathz;
                    }

                    Log.i("sddsp_SC_GIF_Path", Constant.SC_GIF_Path);
                    Log.i("sddsp_SC_Video_Path", Constant.SC_Video_Path);

                } else {
                    Log.i("sddsp3", "没有SC_GIF_Path");
                }
            }

            // On failure the constants keep their old values; while the path is still empty, each
            // search shows the prompt and tries this read again.
            @Override
            public void onFailure(Throwable t) {
                //查询失败
                Log.i("sddsp3", "SC_GIF_Path获取失败");
            }
        });
    }

}
