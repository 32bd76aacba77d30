/*
 * Shows rows of the fabu_tiezi table whose type is 1 in a grid that cannot be dragged, ordered on
 * -created_at, twenty per page. getfbtzdata appends each page to recordPagedListv and moves
 * offset_ys on. Pull-to-refresh empties the list and sets the offset to 0 before calling it, while
 * load-more calls it as it stands. The first page is requested while the view is created, and
 * tapping a cell does nothing.
 */
package com.dorvitix.gifzzq.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.database.query.Where;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.view.mainzyview.DragSortGridViewz;
import com.dorvitix.gifzzq.view.mainzyview.MyAdapterz;

import java.util.ArrayList;

public class ZhuYeFragment extends Fragment {

    /**
     * Rows shown by the grid, in page order. It is null until getfbtzdata first runs, and
     * pull-to-refresh empties it in place.
     */
    public ArrayList<Record> recordPagedListv;
    private MainActivity mainActivity;
    RefreshLayout refreshLayout;
    private DragSortGridViewz dragGrid;
    private MyAdapterz mDragAdapterz;
    /**
     * Offset of the next page; only pull-to-refresh resets it to 0.
     */
    private int offset_ys = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_tab_zhuye, container, false);
        mainActivity = (MainActivity) getActivity();
        mDragAdapterz = new MyAdapterz(ZhuYeFragment.this);
        dragGrid = view.findViewById(R.id.dragGridViewz);
        dragGrid.setAdapter(mDragAdapterz);
        dragGrid.setDragModel(DragSortGridViewz.DRAG_NONE);
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableNestedScroll(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {         //下拉
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying before the query blanks the grid at once, so the
                // refreshed first page is not appended after the old rows.
                if (recordPagedListv != null) {
                    recordPagedListv.clear();
                    mDragAdapterz.notifyDataSetChanged();
                }
                offset_ys = 0;
                getfbtzdata();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {     //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Continues from offset_ys without clearing anything.
                getfbtzdata();
            }
        });
        // Neither the list nor offset_ys is reset here, so when the view is created again for the
        // same fragment, the request is for the page after the rows already held.
        getfbtzdata();
        return view;
    }

    /**
     * 判断RecyclerView是否滑动到顶部
     *
     * @param view
     * @return true表示view已经滑动到顶部并且不能再滑动
     */
    public static boolean isViewReachTopEdge(final View view) {
        // Same recursive check as in SCGIFFragment: true only when the view and all its
        // descendants cannot scroll further up.
        if (view instanceof ViewGroup) {
            if (view.canScrollVertically(-1)) {  //当前View还能继续向下滑动
                return false;
            } else {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (!isViewReachTopEdge(viewGroup.getChildAt(i))) {
                        return false;
                    }
                }
            }
        }
        return !view.canScrollVertically(-1);
    }

    public static boolean isViewReachBottomEdge(final View view) {
        if (view instanceof ViewGroup) {
            // Bottom-edge counterpart, direction 1: any view in the tree that can still scroll
            // down makes the result false.
            if (view.canScrollVertically(1)) {  //当前View还能继续向上滑动
                return false;
            } else {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (!isViewReachBottomEdge(viewGroup.getChildAt(i))) {
                        return false;
                    }
                }
            }
        }
        return !view.canScrollVertically(1);
    }


    /**
     * These lifecycle callbacks only log before handing on to Fragment.
     */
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
        super.onStart();
    }

    /**
     * 读取的表是 fabu_tiezi 每次读 20 条
     */
    private void getfbtzdata() {
        if (recordPagedListv == null) {
            recordPagedListv = new ArrayList<>();
        }

        Table table = new Table("fabu_tiezi");

        // Only rows whose type is exactly 1 are fetched, ordered on -created_at and paged by
        // offset_ys.
        Where where = new Where();
        where.equalTo("type", 1);
        Query query = new Query().offset(offset_ys).limit(20);
        query.orderBy("-created_at");
        query.put(where);

        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> recordPagedList) {
                Log.i("spzzq", "" + recordPagedList.getObjects().size());
                // offset_ys grows by 20 only after a non-empty page. An empty one leaves it
                // unchanged, shows the 到底啦 toast and does not notify the adapter.
                if (recordPagedList.getObjects().size() > 0) {

                    for (int c = 0; c < recordPagedList.getObjects().size(); c++) {
                        recordPagedListv.add(recordPagedList.getObjects().get(c));
                    }
                    mDragAdapterz.notifyDataSetChanged();
                    offset_ys = offset_ys + 20;
                } else {
                    mainActivity.toast("到底啦");
                }

                // Both indicators are finished because this method serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed query leaves offset_ys and the list as they were, so a retry asks for
                // the same page; nothing is logged.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
