/*
 * Shows rows of the sc_gif table in a grid, twenty per page, and opens a tapped row in
 * XzVideoorgif. Each full reload first reads the gifzzq_shezhi settings record, which can
 * overwrite the path constants in Constant and rebuilds the tag row, and then calls getscgifdata
 * from offset zero. Load-more calls getscgifdata directly. getscgifdata appends each page to
 * recordPagedListv and moves offset_ys on, while a tag click sets Bq_string so later pages come
 * from one gif_wjj folder. The refresh indicator is closed only from the sc_gif query callbacks.
 */
package com.dorvitix.gifzzq.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.dorvitix.gifzzq.Constant;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.XzVideoorgif;
import com.dorvitix.gifzzq.view.mainzyview.DragSortGridViewz;
import com.dorvitix.gifzzq.view.scgifview.MyAdapterScgif;

import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class SCGIFFragment extends Fragment {

    /**
     * Rows shown by the grid, in display order, and item clicks index into it by position. It
     * stays null until a page query starts, and after that it is cleared in place rather than
     * replaced.
     */
    public ArrayList<Record> recordPagedListv;
    private MainActivity mainActivity;
    private DragSortGridViewz dragGrid;
    private MyAdapterScgif mDragAdapterz;
    RefreshLayout refreshLayout;
    private TagView tagview;
    /**
     * Name filter for getscgifdata: when non-empty, only rows whose name contains it are fetched.
     */
    private String Sous_string = "";
    /**
     * gif_wjj value picked through the tag row; empty or 全部 means no folder filter. It is taken
     * from tags_lj, not from the visible tag text.
     */
    private String Bq_string = "";
    /**
     * Labels of the tag row, paired by index with tags_lj: the tag at position i filters on
     * tags_lj.get(i). getgifzzq_shezhi replaces both lists.
     */
    List<String> tags= new ArrayList<String>();
    List<String> tags_lj= new ArrayList<String>();

    /**
     * Offset of the next sc_gif page. It grows by 20 only after a non-empty page and is set to 0
     * before every full reload.
     */
    private int offset_ys = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_tab_scgif, container, false);
        mainActivity = (MainActivity) getActivity();
        mDragAdapterz = new MyAdapterScgif(SCGIFFragment.this);
        dragGrid = view.findViewById(R.id.dragGridViewz);
        dragGrid.setAdapter(mDragAdapterz);
        // Dragging is turned off, so the grid is only shown and tapped.
        dragGrid.setDragModel(DragSortGridViewz.DRAG_NONE);
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into recordPagedListv, so the grid must
                // list rows in the same order as that list.
                String void_im_path = recordPagedListv.get(position).getString("void_im_path");
                String gif_wjj = recordPagedListv.get(position).getString("gif_wjj");
                String gif_name = recordPagedListv.get(position).getString("name");
                String size = recordPagedListv.get(position).getString("size");
                int redu = recordPagedListv.get(position).getInt("redu");
                String videoorgif_path = "";
                // A row with a void_im_path opens that path as it is. Otherwise the path joins the
                // current SC_GIF_Path, the folder and the name with no separator added, so base
                // "p/", folder "cats/" and name "a.gif" give "p/cats/a.gif".
                if (void_im_path == null || void_im_path.equals("")) {
                    videoorgif_path = Constant.SC_GIF_Path + gif_wjj + gif_name;
                } else {
                    videoorgif_path = void_im_path;
                }

                // Every detail travels in one nested Bundle under the key bd. isvideo is fixed to
                // false, and tiezi_id carries the row's id.
                Intent intent = new Intent(mainActivity, XzVideoorgif.class);
                Bundle bd = new Bundle();
                bd.putString("videoorgiflj", videoorgif_path);
                bd.putString("bt", gif_name);
                bd.putString("size", size);
                bd.putBoolean("isvideo", false);
                bd.putInt("redu", redu);
                bd.putString("tiezi_id", recordPagedListv.get(position).getString("id"));
                intent.putExtra("bd", bd);
                startActivity(intent);
            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableNestedScroll(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {         //下拉
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied at once so the grid clears while the settings and the first
                // page load.
                if (recordPagedListv != null) {
                    recordPagedListv.clear();
                    mDragAdapterz.notifyDataSetChanged();
                }
                // getgifzzq_shezhi calls getscgifdata itself once it answers.
                getgifzzq_shezhi();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {     //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the next page at the current offset_ys without resetting it, so the tag
                // and name filters stay in force.
                getscgifdata();
            }
        });

        tagview = view.findViewById(R.id.tagview);
        tagview.setOnTagClickListener( new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                // The filter value is read from tags_lj at the same index, so tags_lj needs at
                // least as many entries as tags or this get throws.
                Bq_string = tags_lj.get(position);
                // Every tag is rebuilt so that only the clicked one gets the dark selected style
                // and the rest get the white one. These are the same two styles getgifzzq_shezhi
                // uses.
                tagview.removeAllTags();
                for(int bb=0;bb<tags.size();bb++){
                    if(position == bb){
                        Tag tag_sec = new Tag(tags.get(bb));
                        tag_sec.tagTextColor = Color.parseColor("#FFFFFF");
                        tag_sec.layoutColor = Color.parseColor("#444153");
                        tag_sec.layoutColorPress = Color.parseColor("#383547");
                        tag_sec.radius = 20f;
                        tag_sec.tagTextSize = 14f;
                        tag_sec.layoutBorderSize = 1f;
                        tag_sec.layoutBorderColor = Color.parseColor("#444153");
                        tag_sec.isDeletable = false;
                        tagview.addTag(tag_sec);
                    }else{
                        Tag tag_sub = new Tag(tags.get(bb));
                        tag_sub.tagTextColor = Color.parseColor("#99000000");
                        tag_sub.layoutColor = Color.parseColor("#FFFFFF");
                        tag_sub.layoutColorPress = Color.parseColor("#B8B8B8");
                        tag_sub.radius = 20f;
                        tag_sub.tagTextSize = 14f;
                        tag_sub.layoutBorderSize = 1f;
                        tag_sub.layoutBorderColor = Color.parseColor("#99000000");
                        tag_sub.isDeletable = false;
                        tagview.addTag(tag_sub);
                    }
                }

                // Clearing the list and resetting offset_ys before the query makes the new filter
                // start at its first page instead of appending after rows of the old one.
                if (recordPagedListv != null) {
                    recordPagedListv.clear();
                    mDragAdapterz.notifyDataSetChanged();
                }
                offset_ys = 0;
                getscgifdata();
            }
        });
        // The first load goes through the settings so that paths and tags are set before the first
        // page arrives. It starts again from offset 0, so rows kept from an earlier view are dropped.
        if (recordPagedListv != null) {
            recordPagedListv.clear();
        }
        getgifzzq_shezhi();

        return view;
    }

    /**
     * 判断RecyclerView是否滑动到顶部
     *
     * @param view
     * @return true表示view已经滑动到顶部并且不能再滑动
     */
    public static boolean isViewReachTopEdge(final View view) {
        // Recursive: returns true only when this view and every view beneath it cannot scroll
        // further toward the top (direction -1). A group that can scroll itself returns false at
        // once; otherwise any child that can still scroll up makes the result false. For example,
        // a fixed layout holding a list scrolled down returns false.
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
        // For a plain view this is the whole test. A group reaches it only after it was found
        // unable to scroll, so for a group it returns true.
        return !view.canScrollVertically(-1);
    }

    /**
     * Bottom-edge twin of isViewReachTopEdge, using direction 1: true only when neither the view
     * nor any descendant can scroll further down.
     */
    public static boolean isViewReachBottomEdge(final View view) {
        if (view instanceof ViewGroup) {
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
     * These lifecycle callbacks only log under the spzzq tag before handing on to Fragment.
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
     * Each time the provider asks for new credentials, this builds session credentials from the
     * fixed values in Constant, with start and expiry times also read from Constant.
     */
    public static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            String tmpSecretId = Constant.COS_SECRETID;
            String tmpSecretKey = Constant.COS_SECRETKEY;
            String sessionToken = Constant.COS_SESSIONTOKEN;
            long expiredTime = Constant.expiredTime;
            long startTime = Constant.startTime;
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, startTime, expiredTime);
        }
    }

    /**
     * Lists the bucket named in Constant through the COS SDK. Requests are signed with short-lived
     * signatures valid for 300 seconds, are sent over HTTPS with path-style addressing, and ask
     * for at most 100 keys. The result is only logged.
     */
    private void getfbtzdata_c(){
        String secretId = Constant.COS_secretId; //云 API 密钥 SecretId
        String secretKey = Constant.COS_secretKey; //云 API 密钥 SecretKey
        long durationSecond = 300;  //每次请求中携带的签名的有效期

        ShortTimeCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId, secretKey, durationSecond);

        String region = Constant.COS_REGION; //存储桶所在的区域
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)  // 设置一个默认的存储桶地域
                .isHttps(true)  // 使用 HTTPS 请求
                .setPathStyle(true)
                .builder();
        CosXmlService cosXmlService = new CosXmlService(mainActivity, serviceConfig, credentialProvider);

        String bucketName = Constant.bucketName; //存储桶名称
        GetBucketRequest getBucketRequest = new GetBucketRequest(bucketName);


        getBucketRequest.setMaxKeys(100);
        cosXmlService.getBucketAsync(getBucketRequest, new CosXmlResultListener() {
            // 请求成功
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GetBucketResult getBucketResult = (GetBucketResult) result;
                Log.i("spzzq1", result.printResult());
                Log.i("spzzq2", getBucketResult.printResult());
                boolean is = getBucketResult.listBucket.isTruncated;
            }
            // 请求失败
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // The listener gets a client exception or a service exception. The client one is
                // printed when present, otherwise the service one.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    /**
     * 读取的表是 sc_gif 每次读 20 条
     */
    private void getscgifdata() {
        // Created on first use; later calls append to this same list.
        if (recordPagedListv == null) {
            recordPagedListv = new ArrayList<>();
        }

        Table table = new Table("sc_gif");

        // type >= 0 is always applied. The name and folder filters are added only when they are
        // set.
        Where where = new Where();
        where.greaterThanOrEqualTo("type",0);

        if (!Sous_string.equals("")) {
            where.contains("name", Sous_string);
        }
        // 全部 stands for every folder, so it adds no filter, just like an empty Bq_string.
        if (!Bq_string.equals("") && !Bq_string.equals("全部")) {
            where.equalTo("gif_wjj", Bq_string);
        }

        // offset_ys is read here, while the request is built, so the page fetched is the one after
        // the rows already appended.
        Query query = new Query().offset(offset_ys).limit(20);
        // Every page uses the same sort, so offsets line up from one call to the next.
        query.orderBy("-redu","-created_at");
        query.put(where);

        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> recordPagedList) {
                Log.i("spzzq", "" + recordPagedList.getObjects().size());
                // Only a non-empty page advances offset_ys, and always by the full 20 even when
                // fewer rows came. For example, from 40, a page of 7 rows moves it to 60; the next
                // call returns nothing, shows the 到底啦 toast and leaves 60 in place.
                if (recordPagedList.getObjects().size() > 0) {

                    for (int c = 0; c < recordPagedList.getObjects().size(); c++) {
                        recordPagedListv.add(recordPagedList.getObjects().get(c));
                    }
                    mDragAdapterz.notifyDataSetChanged();
                    offset_ys = offset_ys + 20;
                } else {
                    mDragAdapterz.notifyDataSetChanged();
                    mainActivity.toast("到底啦");
                }

                // Both finish calls are made because this one method serves pull-to-refresh and
                // load-more alike.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i("sddsp_查询失败了", throwable.toString());

                // On failure neither offset_ys nor the list changes, so the next load-more asks
                // for the same page again.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);

            }
        });
    }

    /**
     * Fetches up to 100 settings rows ordered on -created_at but uses only the first one. It
     * applies that row before any grid page is requested.
     */
    private void getgifzzq_shezhi() {
        Table table = new Table("gifzzq_shezhi");

        Query query = new Query().offset(0).limit(100);
        query.orderBy("-created_at");

        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> recordPagedList) {
                // Each step is checked, so a null page, a null list or an empty list all skip to
                // the data load instead of failing.
                if (recordPagedList != null && recordPagedList.getObjects() != null && recordPagedList.getObjects().size() > 0) {
                    String SC_GIF_Path = recordPagedList.getObjects().get(0).getString("SC_GIF_Path");
                    String SC_Video_Path = recordPagedList.getObjects().get(0).getString("SC_Video_Path");
                    // A missing field keeps the value already held in Constant, and that value is
                    // what item clicks use to build GIF paths.
                    if (SC_GIF_Path != null) {
                        Constant.SC_GIF_Path = SC_GIF_Path;
                    }
                    if (SC_Video_Path != null) {
                        Constant.SC_Video_Path = SC_Video_Path;
                    }
                    Log.i("sddsp_SC_GIF_Path", Constant.SC_GIF_Path);
                    Log.i("sddsp_SC_Video_Path", Constant.SC_Video_Path);

                        // Both tag lists are replaced from the same record, so they stay paired by
                        // index.
                        tags = recordPagedList.getObjects().get(0).getArray("SC_GIF_tags", String.class);
                tags_lj = recordPagedList.getObjects().get(0).getArray("SC_GIF_tags_lj", String.class);
                    tagview.removeAllTags();
                    for(int aa=0;aa<tags.size();aa++){
                        // The first tag is drawn as selected while the reload below clears
                        // Bq_string, which means no folder filter.
                        if(aa == 0){
                            Tag tag = new Tag(tags.get(aa));
                            tag.tagTextColor = Color.parseColor("#FFFFFF");
                            tag.layoutColor = Color.parseColor("#444153");
                            tag.layoutColorPress = Color.parseColor("#383547");
                            tag.radius = 20f;
                            tag.tagTextSize = 14f;
                            tag.layoutBorderSize = 1f;
                            tag.layoutBorderColor = Color.parseColor("#444153");
                            tag.isDeletable = false;
                            tagview.addTag(tag);
                        }else{
                            Tag tag = new Tag(tags.get(aa));
                            tag.tagTextColor = Color.parseColor("#99000000");
                            tag.layoutColor = Color.parseColor("#FFFFFF");
                            tag.layoutColorPress = Color.parseColor("#B8B8B8");
                            tag.radius = 20f;
                            tag.tagTextSize = 14f;
                            tag.layoutBorderSize = 1f;
                            tag.layoutBorderColor = Color.parseColor("#99000000");
                            tag.isDeletable = false;
                            tagview.addTag(tag);
                        }
                    }
                } else {
                    Log.i("sddsp3", "没有SC_GIF_Path");
                }

                // Reached even when no settings record exists, so the grid still loads. On failure
                // it loads too, with the paths and tag filter already held.
                offset_ys = 0;
                Bq_string = "";
                getscgifdata();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i("sddsp3", "SC_GIF_Path获取失败");
                // getscgifdata closes the refresh indicator when its page arrives.
                offset_ys = 0;
                getscgifdata();
            }
        });
    }

    private void Searchdata(String searchStr) {

        // Starts over from the first page with only the type filter, ordered like getscgifdata.
        offset_ys = 0;

        // The list is emptied in place, or created if no load has run yet, before the query, so
        // the page that arrives replaces the old rows.
        if (recordPagedListv != null) {
            recordPagedListv.clear();
        } else {
            recordPagedListv = new ArrayList<>();
        }

        Table table = new Table("sc_gif");

        Where where = new Where();
        where.greaterThanOrEqualTo("type",0);

        Query query = new Query().offset(offset_ys).limit(20);
        query.orderBy("-redu","-created_at");
        query.put(where);

        table.queryInBackground(query, new BaseCallback<PagedList<Record>>() {
            @Override
            public void onSuccess(PagedList<Record> recordPagedList) {
                Log.i("spzzq", "" + recordPagedList.getObjects().size());
                // Paging follows the same rule as getscgifdata: offset_ys grows by 20 only after a
                // non-empty page.
                if (recordPagedList.getObjects().size() > 0) {

                    for (int c = 0; c < recordPagedList.getObjects().size(); c++) {
                        recordPagedListv.add(recordPagedList.getObjects().get(c));
                    }
                    mDragAdapterz.notifyDataSetChanged();
                    offset_ys = offset_ys + 20;
                } else {
                    // Unlike getscgifdata, an empty result does not notify the adapter.
                    mainActivity.toast("到底啦");
                }

                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i("sddsp_查询失败了", throwable.toString());

                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);

            }
        });
    }

    private void txyinit(){
    }
}
