/*
 * Builds a preview from images, lets the user choose an animation style, a frame and background
 * music, and records the preview into an MP4 file. The preview view supplies the recorder. The
 * activity configures that recorder and listens for its state changes. Music names come from a
 * Bmob query, or from the files already in the local music folder when the query fails. A chosen
 * track is downloaded into that folder if it is not there yet, then looped with a MediaPlayer.
 * Bmob callbacks and the recorder report back through message codes 32, 33 and 34 on a main-thread
 * Handler. The index bjyyid holds the music choice and is read by the list, the label, the
 * playback and the path lookup.
 */
package com.dorvitix.gifzzq;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;
import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;
import cn.milalia.recorder.impl.GLRecorder;

import com.dorvitix.gifzzq.bmob.music;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.tpmb.MusicAdspter;
import com.dorvitix.gifzzq.tpmb.SquareRelativeLayout;
import com.dorvitix.gifzzq.tpmb.Tpmbview;
import com.dorvitix.gifzzq.view.Zidydhk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the recorder's state listener in startRecorder, so onStateChange receives
 * the end of each recording.
 */
public class TpmbActivity extends BaseActivity implements OnRecorderStateListener {

    /**
     * Replaced by a fresh instance on every onResume, so any reference to it must be read again
     * after a resume.
     */
    private Tpmbview tpmbview;
    private SquareRelativeLayout sv_liner;
    /**
     * Always the recorder of the current tpmbview; it is fetched again whenever the view is
     * rebuilt.
     */
    private GLRecorder recorder;
    private ProgressDialog progressDialog;

    //视频名称
    String vname=null;

    private Gallery tpmb_donghua;//动画
    private Gallery tpmb_biankuang;//边框
    private TextView tpmb_peiyue;//配音
    /**
     * Animation style index from 0 to 5, matching the six labels of DonghuaAdapter; it is set both
     * by click and by gallery selection.
     */
    public int idd;
    /**
     * Frame index into bkbit, from 0 to 23, set by both click and selection in the frame gallery.
     */
    public int bkid;
    String Zdymusic;//自定义的音频
    MusicAdspter musicAdspter;
    ListView listView;
    /**
     * Music row index: 0 is "无", 1 to n are the entries of musiclist, and n+1 is "自定义". For
     * example, with three names, row 2 means musiclist.get(1) and row 4 means the custom file.
     */
    int bjyyid=0;
    private DonghuaAdapter donghuaAdapter;//动画ADA
    private BkAdapter bianKuangAdapter;//边框ADA

    /**
     * Tab index set by setkjyc_xs: 0 is animation, 1 is frame, 2 is music.
     */
    private int xzann=0;//0:动画，1：边框，2：配音

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread; worker threads and callbacks post codes here instead of touching views directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 32 comes from stopRecorder, so the stop runs on the main thread whichever
            // thread asked for it.
            if(msg.what==32){//停止录制
                if(recorder.isAvailable()){
                    recorder.stopRecorder();
                }
            }else if(msg.what==33){//视频合成成功
                // Code 33 is posted by onStateChange after the MP4 has been copied; the loading
                // dialog opened by startRecorder is closed here.
                dhk_ts("视频合成成功，已保存到手机内存/Gifzzq/\n可返回到软件主界面查看该视频.");
                gbzzjzk();
            }
            // Kept as a separate if because 34 is only the close-loading signal, used by the query
            // and download paths.
            if(msg.what==34){//关闭加载框
                gbzzjzk();
            }
        }

    };

    @Override
    protected void onDestroy(){
        // The player is created lazily in playRing, so it is null if no track was ever played.
        if(player!=null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
        tpmbview.onPause();

        if(tpmbview!=null){
            // Cleared so the view can stop its own loop while the activity is in the background.
            tpmbview.isrunxc=false;
        }

        // Pauses the music rather than stopping it, so onResume can start it again without
        // preparing.
        if(player!=null&&player.isPlaying()){
            player.pause();
        }
    }
    @Override
    public void onResume(){
        // Empties the recorder cache folder on a worker thread. onStateChange later copies the
        // first MP4 it finds there, so leftover files would be picked instead.
        initData();

        tpmbview.onResume();
        tpmbview.onResume();

        if(tpmbview!=null){
            tpmbview=null;
            // Builds a new preview view and swaps it into sv_liner, so the recorder must be
            // fetched and configured again below with the same settings as in initview.
            tpmbview = new Tpmbview(this);
            tpmbview.requestFocus();
            tpmbview.setFocusableInTouchMode(true);
            sv_liner.removeAllViews();
            sv_liner.addView(tpmbview);
            // Reapplies the last chosen animation and the seek bar speed, because the new view
            // starts with its own defaults.
            tpmbview.setDonghua(idd);
            // Uses the same +5 offset as the seek listener, so a progress of 0 gives a span of 5.
            tpmbview.setspan(((SeekBar) findViewById(R.id.tpmb_seek)).getProgress()+5);
            recorder = tpmbview.getRecorder();
            recorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_1280_720);//设置最大视频尺寸
            recorder.setVideoQuality(Recorder.LevelVideoQuality.LEVEL_HIGH);//设置视频质量
            recorder.setMinDuration(1000);//设置最小视频长度
            recorder.setCacheFolder(Hqmlxgif.getapphctplj());//设置缓存路径（用户自定义）
            recorder.setForceSoftwareEncoding(true, true);//关闭所有的硬件编码器
        }
        // The music goes on only if a track is chosen; with "无" the player stays paused.
        if(player!=null&&!getmusictextLJ().equals("null")){
            // Restarts the player paused in onPause; it plays the track that was last prepared.
            player.start();
        }
        super.onResume();
    }

    /**
     * onResume runs after onCreate, so the preview view built in initview is replaced once right
     * at startup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tpmb);

        initdata();
        initview();
    }

    /**
     * 初始化- 数据
     */
    private void initdata(){
        // finish() only schedules the close; the rest of this method still runs.
        if(Qjbl.bit.size()==0){
            finish();
        }

        // Clears the cache and fills musicnamehc off the main thread, so the list of local tracks
        // is ready a little after the screen opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileScan.deleteDirectoryContent(Hqmlxgif.getapphctplj());
                runmusic();
            }
        }).start();

        // Fills bkbit before initview gives it to BkAdapter, whose count and images depend on it.
        initbiankuangrun();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileScan.deleteDirectoryContent(Hqmlxgif.getapphctplj());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化- 视图
     */
    private void initview(){
        SeekBar seekBar= findViewById(R.id.tpmb_seek);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {//进度条改变了

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//更新进度
                // The span passed to the view is always progress+5, so it never goes below 5.
                tpmbview.setspan(progress+5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {//开始拖动

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动

            }
        });

        RelativeLayout tpmb_rfh=findViewById(R.id.tpmb_rfh);
        tpmb_rfh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout tpmb_dc=findViewById(R.id.tpmb_dc);
        tpmb_dc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Export begins by asking for a video name; recording starts only after a name is
                // confirmed.
                dhk_bq();
            }
        });

        tpmbview=new Tpmbview(this);
        tpmbview.requestFocus();
        tpmbview.setFocusableInTouchMode(true);
        sv_liner=findViewById(R.id.tpmb_liner);
        sv_liner.addView(tpmbview);
        // The recorder belongs to the view, so it can only be configured after the view has been
        // created.
        recorder = tpmbview.getRecorder();

        recorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_1280_720);//设置最大视频尺寸
        recorder.setVideoQuality(Recorder.LevelVideoQuality.LEVEL_HIGH);//设置视频质量
        recorder.setMinDuration(1000);//设置最小视频长度
        recorder.setCacheFolder(Hqmlxgif.getapphctplj());//设置缓存路径（用户自定义）
        recorder.setForceSoftwareEncoding(true, true);//关闭所有的硬件编码器

        LinearLayout tpmbl_dh=findViewById(R.id.tpmbl_dh);
        tpmbl_dh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setkjyc_xs(0);
            }
        });

        LinearLayout tpmbl_bk=findViewById(R.id.tpmbl_bk);
        tpmbl_bk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setkjyc_xs(1);
            }
        });

        LinearLayout tpmbl_py=findViewById(R.id.tpmbl_py);
        tpmbl_py.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setkjyc_xs(2);
            }
        });

        //动画
        tpmb_donghua = findViewById(R.id.tpmb_donghua);
        donghuaAdapter=new DonghuaAdapter(this);
        tpmb_donghua.setAdapter(donghuaAdapter);
        tpmb_donghua.setOnItemSelectedListener(new DonghuaOnItemSelectedListener());
        // Selection and click both set the animation, so scrolling the gallery alone already
        // changes the preview.
        tpmb_donghua.setOnItemClickListener(new OnItemClickListener() {//处理点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                idd=position;
                tpmbview.setDonghua(idd);
            }
        });
        tpmb_donghua.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        //边框
        tpmb_biankuang = findViewById(R.id.tpmb_biankuang);
        bianKuangAdapter=new BkAdapter(this);
        tpmb_biankuang.setAdapter(bianKuangAdapter);
        tpmb_biankuang.setOnItemSelectedListener(new BiankuangOnItemSelectedListener());
        tpmb_biankuang.setOnItemClickListener(new OnItemClickListener() {//处理点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                bkid=position;
            }
        });

        //配音
        tpmb_peiyue=findViewById(R.id.tpmb_peiyue);
        tpmb_peiyue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap runs a new query, then builds and shows a new music dialog.
                ChaXunMusic();
            }
        });

        // Opens on the animation tab, so only that gallery is visible at first.
        setkjyc_xs(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(recorder!=null){
            if(recorder.isAvailable()){

            }
        }
    }

    /**
     * Shows one of the three controls and hides the others; any value other than 0, 1 or 2 updates
     * xzann but leaves the visibility unchanged.
     */
    private void setkjyc_xs(int i){
        xzann=i;
        if(i==0){
            tpmb_donghua.setVisibility(View.VISIBLE);
            tpmb_biankuang.setVisibility(View.INVISIBLE);
            tpmb_peiyue.setVisibility(View.INVISIBLE);
        }else if(i==1){
            tpmb_biankuang.setVisibility(View.VISIBLE);
            tpmb_donghua.setVisibility(View.INVISIBLE);
            tpmb_peiyue.setVisibility(View.INVISIBLE);
        }else if(i==2){
            tpmb_peiyue.setVisibility(View.VISIBLE);
            tpmb_donghua.setVisibility(View.INVISIBLE);
            tpmb_biankuang.setVisibility(View.INVISIBLE);
        }
    }

    /**
     *动画-适配器
     */
    public class DonghuaAdapter extends BaseAdapter {
        private Context mContext;

        public DonghuaAdapter(Context c) {
            mContext = c;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Fixed at 6 to match the six labels in getView and the range of idd.
         */
        public int getCount() {
            return 6;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on each call and ignores convertView; the labels come only
            // from the position.
            TextView txview = new TextView(mContext);
            if(position==0){
                txview.setText("简单过渡");
            }else if(position==1){
                txview.setText("镜头变换");
            }else if(position==2){
                txview.setText("平移变换");
            }else if(position==3){
                txview.setText("旋转变换");
            }else if(position==4){
                txview.setText("立体旋转");
            }else if(position==5){
                txview.setText("随机");
            }
            txview.setTextSize(18);
            // ARGB colour: black with alpha 0x99, about 60% opaque.
            txview.setTextColor(0x99000000);
            txview.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            return txview;
        }
    }

    /**
     * 动画-选中
     *
     */
    private class DonghuaOnItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Gallery fires this when an item is centred, not only on a tap.
            idd=position;
            tpmbview.setDonghua(idd);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Public so that code outside this class can stop recording; the message makes the stop run on
     * the main thread.
     */
    public void stopRecorder() {
        Message msg = new Message();
        msg.what = 32;
        myHandler.sendMessage(msg);
    }

    /**
     * Drawable ids of the 24 frames, in the same order as the frame gallery.
     */
    private int []bkbit=new int[24];
    private void initbiankuangrun(){
        bkbit[0]= R.drawable.tpbk_aaa;
        bkbit[1]= R.drawable.tpbk_a;
        bkbit[2]= R.drawable.tpbk_c;
        bkbit[3]= R.drawable.tpbk_d;
        bkbit[4]= R.drawable.tpbk_e;
        bkbit[5]= R.drawable.tpbk_f;
        bkbit[6]= R.drawable.tpbk_g;
        bkbit[7]= R.drawable.tpbk_h;
        bkbit[8]= R.drawable.tpbk_i;
        bkbit[9]= R.drawable.tpbk_j;
        bkbit[10]= R.drawable.tpbk_k;
        bkbit[11]= R.drawable.tpbk_l;
        bkbit[12]= R.drawable.tpbk_m;
        bkbit[13]= R.drawable.tpbk_n;
        bkbit[14]= R.drawable.tpbk_o;
        bkbit[15]= R.drawable.tpbk_p;
        bkbit[16]= R.drawable.tpbk_q;
        bkbit[17]= R.drawable.tpbk_s;
        bkbit[18]= R.drawable.tpbk_t;
        bkbit[19]= R.drawable.tpbk_aa;
        bkbit[20]= R.drawable.tpbk_ag;
        bkbit[21]= R.drawable.tpbk_ah;
        bkbit[22]= R.drawable.tpbk_ai;
        bkbit[23]= R.drawable.tpbk_b;
    }

    public class BkAdapter extends BaseAdapter {
        private Context mContext;

        public BkAdapter(Context c) {
            mContext = c;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            // Tied to bkbit, so the gallery shows exactly as many frames as the array holds.
            return bkbit.length;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imgView = new ImageView(mContext);
            // The position indexes bkbit directly, so it must stay below getCount().
            imgView.setImageResource(bkbit[position]);
            imgView.setAdjustViewBounds(true);
            // Fixed 50 by 50 pixel cells, with each image centre-cropped to fill its cell.
            imgView.setLayoutParams(new Gallery.LayoutParams(
                    50,
                    50));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imgView.setBackgroundColor(0x00000000);

            return imgView;
        }
    }

    /**
     * 边框-选中
     *
     */
    private class BiankuangOnItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Only records the index; nothing in this class pushes the frame to the preview view.
            bkid=position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //音频选择框
    Zidydhk dhk_hbcx;
    /**
     * Keeps the given list as musiclist and sorts it in place. That list is musicnamecx or
     * musicnamehc, so those lists are reordered too. Rows are 0 for none, 1..n for the names and
     * n+1 for the custom entry.
     */
    private void dhk_music(List<String> musiclist){

        this.musiclist = musiclist;

        //加载音频名
        dhk_hbcx=new Zidydhk(this, R.layout.dhk_music_list);
        View mView=dhk_hbcx.mView();
        // Not cancelable, so only the confirm button closes the dialog and updates the label.
        dhk_hbcx.setCancelable(false);

        //排序
        Collections.sort(this.musiclist);
        listView= mView.findViewById(R.id.dhk_music_list);
        musicAdspter=new MusicAdspter(this,getData());
        listView.setAdapter(musicAdspter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row,
                                    long id) {
                // Any row past the last name is the custom entry, which opens the system audio
                // picker.
                if(row>=TpmbActivity.this.musiclist.size()+1){
                    getaudio();
                }else{
                    //判断是否缓存该音频
                    if(IsMusicXz(row)){
                        // Rebuilds the adapter so the selection mark in getData moves to the
                        // tapped row.
                        bjyyid=row;
                        musicAdspter=new MusicAdspter(TpmbActivity.this,getData());
                        listView.setAdapter(musicAdspter);
                        listView.setSelection(bjyyid);

                        playRing();
                    }else{
                        //下载音频
                        bjyyid=row;
                        // Row numbers are one higher than list indexes because row 0 is "无"; for
                        // example, row 2 downloads musiclist.get(1).
                        XiaZaiMusic(TpmbActivity.this.musiclist.get(bjyyid-1));
                    }
                }
            }
        });

        Button dhk_music_qd= mView.findViewById(R.id.dhk_music_qd);
        dhk_music_qd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the label changes here; the track that is already playing keeps playing.
                tpmb_peiyue.setText(getmusictext());
                dhk_hbcx.dismiss();
            }
        });

        dhk_hbcx.show();
    }

    /**
     * 获取音频列表
     * @return
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("music_text","无");
        if(bjyyid==0){
            map1.put("music_isyc","1");
        }else{
            map1.put("music_isyc","0");
        }
        list.add(map1);

        if(musiclist!=null&&musiclist.size()!=0){
            for (int i = 0; i < musiclist.size(); i++) {
                File file=new File(musiclist.get(i));

                Map<String, Object> map = new HashMap<String, Object>();
                // Only the file-name part of each entry is shown, so a path and a bare name
                // display alike.
                map.put("music_text",file.getName());
                if(bjyyid==i+1){//显示选中的音频
                    map.put("music_isyc","1");
                }else{
                    map.put("music_isyc","0");
                }
                list.add(map);
            }
        }

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("music_text","自定义");
        // Any index at or past n+1 marks the custom row as selected.
        if(bjyyid>=this.musiclist.size()+1){//显示选中的音频
            map2.put("music_isyc","1");
        }else{
            map2.put("music_isyc","0");
        }
        list.add(map2);
        return list;
    }

    /**
     * 返回 音频名称
     * @return
     */
    private String getmusictext(){
        if(bjyyid==0){
            return "无";
        }else if(bjyyid>=musiclist.size()+1){
            if(Zdymusic!=null){
                return Zdymusicname;
            }else{
                return "null";
            }
        }else{
            return (new File(musiclist.get(bjyyid-1))).getName();
        }
    }

    //获取音频路径
    private String getmusictextLJ(){
        if(bjyyid==0){
            return "null";
        }else if(bjyyid>=musiclist.size()+1){
            return Zdymusicname;
        }else{
            return musiclist.get(bjyyid-1);
        }
    }

    //判断是否已缓存该音频
    private boolean IsMusicXz(int row){
        // When musicnamecx is empty (the query failed or found nothing), the list comes from local
        // files, so every row counts as cached.
        if(musicnamecx!=null&&musicnamecx.size()>0){
            if(row==0){
                return true;
            }else{
                if(row>=musiclist.size()+1){
                    //自定的音频不做判断
                    return true;
                }else{
                    boolean isHave=false;

                    for(int i=0;i<=musicnamehc.size()-1;i++){
                        // A cloud name counts as cached only if it equals a local file name
                        // exactly; one match is enough.
                        if(musiclist.get(row-1).equals(musicnamehc.get(i))){
                            isHave=true;
                        }
                    }
                    return isHave;
                }
            }
        }else{
            return true;
        }
    }

    /**
     * 获取系统图库中的音频
     */
    private void getaudio(){
        // Request code 1 is the one handled in onActivityResult.
        Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        i.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");

        startActivityForResult(i, 1);
    }

    //音频播放器
    MediaPlayer player=null;

    /**
     * Plays the current choice in a loop from the local music folder. A missing file leaves the
     * player as it is. Choosing "无" pauses it.
     */
    public void playRing(){
        if(!getmusictextLJ().equals("null")){
            // The file path is the music folder plus the name from getmusictextLJ, so cloud names
            // must equal the saved file names.
            File file=new File(Hqmlxgif.getScMusiclj()+getmusictextLJ());
            if(file.exists()){
                if(player==null){
                    player = new MediaPlayer();
                }
                try {
                    // Resetting first lets one player be reused for each new track; prepare() runs
                    // synchronously before start().
                    player.reset();
                    //选择音频文件
                    player.setDataSource(file.getAbsolutePath());
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            if(player!=null){
                if(player.isPlaying()){
                    player.pause();
                }
            }
        }
    }

    // 音频名字集合
    List<String> musiclist = new ArrayList<String>();

    //已经下载到本地的音频名
    List<String> musicnamehc = new ArrayList<String>();
    /**
     * Rebuilds musicnamehc from the music folder, creating the folder if it does not exist. It
     * runs on a worker thread from initdata and on the main thread after a download.
     */
    private void runmusic(){
        if(musicnamehc!=null){
            musicnamehc.clear();
        }else{
            musicnamehc = new ArrayList<String>();
        }

        String lujing = Hqmlxgif.getScMusiclj();

        File file = new File(lujing);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Only file names are kept, which IsMusicXz compares with the cloud names.
        List<String> list = FileScan.getImagePathFromSD(lujing,"mp3","wav");
        for (int i = 0; i <= list.size() - 1; i++) {
            musicnamehc.add(new File(list.get(i)).getName());
        }
    }

    @Override
    public void onStateChange(Recorder recorder, int state) {
        // State 0 counts as completion only after a name was entered in dhk_bq, which sets vname.
        if(state==0&&vname!=null){//录制完成
            // Timestamp, then "mz", then the name: for example, time 1234 and name "cat" give
            // "1234mzcat.mp4".
            String fileName=gettime()+"mz"+vname+".mp4";
            String lujing = Hqmlxgif.getapphctplj();//缓存路径
            File file=new File(lujing);
            if(!file.exists()){
                file.mkdirs();
            }

            List<String> list = FileScan.getImagePathFromSD(lujing,"mp4","mp4");
            if(list.size()>0){
                // Copies only the first MP4 found in the cache, which is why the cache is emptied
                // on each resume.
                FileScan.copyFile(new File(list.get(0)),new File( Hqmlxgif.getapplj()),fileName);//复制
            }

            Message msg = new Message();
            msg.what=33;
            myHandler.sendMessage(msg);
        }
    }

    private String gettime(){
        // Milliseconds since the epoch as a decimal string, used as the file name prefix.
        return System.currentTimeMillis()+"";
    }

    private Zidydhk dhk_bjbq;
    /**
     * 编辑视频名称
     */
    private void dhk_bq() {
        //编辑标签
        dhk_bjbq=new Zidydhk(this, R.layout.dhk_bjbq);
        View mView=dhk_bjbq.mView();
        final EditText ed=mView.findViewById(R.id.dhkbjbqet);

        Button dhkbjbqbu=mView.findViewById(R.id.dhkbjbqbu);
        dhkbjbqbu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String et=ed.getText().toString();
                if(et.equals("")){
                    toast("内容不能为空");
                }else{
                    vname=et;
                    playRing();//播放音频
                    startRecorder();//开始录制
                    dhk_bjbq.dismiss();
                }
            }
        });

        dhk_bjbq.show();
    }

    /**
     * 开始录制
     */
    private void startRecorder() {
        // If the recorder is not available, nothing happens, and no loading dialog appears.
        if (recorder.isAvailable()) {
            if (tpmbview != null) {
                kqzzjzk("生成视频中...","正在生成视频(可能需要几分钟！)...\n不要切换到后台，请耐心等待！");
                tpmbview.setlz(true);
                // The listener is registered before the start so that no state change is missed.
                recorder.setOnRecorderStateListener(this);
                recorder.startRecorder();
            }
        }
    }

    Zidydhk dhk_ts;
    /**
     * Shows a message whose confirm button closes this screen and opens MainActivity.
     */
    private void dhk_ts(String text){
        dhk_ts=new Zidydhk(this, R.layout.dhk_ts);
        View mView=dhk_ts.mView();
        TextView dhk_ts_text=mView.findViewById(R.id.dhk_ts_text);
        dhk_ts_text.setText(text);
        Button dhk_ts_qd=mView.findViewById(R.id.dhk_ts_qd);
        dhk_ts_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束当前Activity，返回主界面
                dhk_ts.dismiss();
                finish();
                startActivity(new Intent(TpmbActivity.this, MainActivity.class));
            }
        });
        dhk_ts.show();
    }

    List<String> musicnamecx = new ArrayList<String>();
    /**
     * Shows the loading dialog and queries up to 50 music records. On success the names go into
     * musicnamecx and the dialog lists them. On failure it lists the local names instead. Both
     * branches post 34 to close the loading dialog.
     */
    public void ChaXunMusic(){
        kqzzjzk("加载中...","正在从网络加载...");
        // Cleared on every query, so IsMusicXz sees an empty list whenever the latest query
        // failed.
        if(musicnamecx!=null){
            musicnamecx.clear();
        }else{
            musicnamecx = new ArrayList<String>();
        }

        BmobQuery<music> query = new BmobQuery<music>();
        query.setLimit(50);
        query.findObjects(new FindListener<music>() {
            @Override
            public void done(List<music> tracks, BmobException e) {
                if(e==null){
                    for (music track : tracks) {
                        musicnamecx.add(track.getName());
                    }

                    dhk_music(musicnamecx);

                    Message msg = new Message();
                    msg.what=34;
                    myHandler.sendMessage(msg);
                }else{
                    //继续生成列表
                    toast("无网络"+e.getMessage()+","+ e.getErrorCode());

                    dhk_music(musicnamehc);

                    Message msg = new Message();
                    msg.what=34;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Starts as an empty string, so getmusictextLJ has a value to return before any file has been
     * picked.
     */
    String Zdymusicname="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1||requestCode==1002) {
                Uri uri = data.getData();
                if(uri!=null){
                    String audioPath=Gongju.getRealFilePath(this,uri);
                    Zdymusicname=new File(audioPath).getName();
                    FileScan.copyFile(new File(audioPath),new File(Hqmlxgif.getScMusiclj()),Zdymusicname);
                    Zdymusic=Hqmlxgif.getScMusiclj()+Zdymusicname;

                    // Selects the custom row, which is always one past the last name in musiclist.
                    bjyyid=musiclist.size()+1;

                    musicAdspter=new MusicAdspter(this,getData());
                    listView.setAdapter(musicAdspter);
                    listView.setSelection(bjyyid);
                    playRing();
                }
            }
        }
    }

    /**
     * 下载音频
     * @param name
     */
    private void XiaZaiMusic(String name){
        toast(""+name);

        kqzzjzk("下载...","正在下载音频...");

        BmobQuery<music> query = new BmobQuery<music>();
        query.setLimit(50);
        query.addWhereEqualTo("name", name);
        query.findObjects(new FindListener<music>() {
            @Override
            public void done(List<music> tracks, BmobException e) {
                // Every outcome except a result with a file closes the loading dialog here. For a
                // file, downloadFile closes it.
                if(e!=null||tracks.size()>0){
                    if(e==null){
                        // Each matching record starts its own download, and each download posts
                        // its own close message.
                        for (music track : tracks) {
                            BmobFile musicFile = track.getMusicfile();
                            if(musicFile!=null){
                                downloadFile(musicFile);
                            }else{
                                // No file to download, so nothing else closes the loading dialog.
                                Message msg = new Message();
                                msg.what=34;
                                myHandler.sendMessage(msg);
                            }
                        }
                    }else{
                        toast("下载失败："+e.getMessage());

                        Message msg = new Message();
                        msg.what=34;
                        myHandler.sendMessage(msg);
                    }
                }else{
                    //不存在此字体！
                    toast("没有此字体！");

                    Message msg = new Message();
                    msg.what=34;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Saves the file into the music folder under its stored file name. It posts 34 first, whatever
     * the outcome, so the loading dialog always closes.
     */
    private void downloadFile(BmobFile file) {
        toast("下载...");

        file.download(new File(Hqmlxgif.getScMusiclj(), file.getFilename()), new DownloadFileListener() {

            @Override
            public void onStart() {
                toast("开始下载...");
            }

            @Override
            public void done(String savePath, BmobException e) {
                Message msg = new Message();
                msg.what=34;
                myHandler.sendMessage(msg);

                if(e==null){
                    toast("下载成功,保存路径:" + savePath);

                    //刷新已经下载到本地的音频名
                    if(dhk_hbcx!=null){
                        // Rescans the folder so that IsMusicXz counts the new file as cached.
                        runmusic();//刷新

                        musicAdspter=new MusicAdspter(TpmbActivity.this,getData());
                        listView.setAdapter(musicAdspter);

                        listView.setSelection(bjyyid);
                        // Plays the track only if the downloaded file name equals the name that
                        // getmusictextLJ returns.
                        playRing();
                    }

                }else{
                    toast("下载失败：" + e.getErrorCode() + "," + e.getMessage());
                }
            }

            @Override
            public void onProgress(Integer value, long newworkSpeed) {

            }

        });
    }
}
