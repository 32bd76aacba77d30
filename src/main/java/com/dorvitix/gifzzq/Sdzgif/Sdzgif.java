/*
 * Screen that shows a scene in a MySurfaceView, lets the user pick an effect, a picture and a
 * background picture, and records the scene to video. The record button starts the GLRecorder and
 * schedules a MyTimerTask on timer. After 15000 ms the task stops the recorder and replaces timer
 * and task under the lock on this activity, which myHandler and onDestroy also take. When the
 * recorder reports state 0, the first mp4 in its cache folder is copied to a fixed file, and that
 * file's path goes to EditVideoActivity. On create, the cache folder is emptied in the background,
 * and a remote table query decides whether a promotion dialog opens.
 */
package com.dorvitix.gifzzq.Sdzgif;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;
import cn.milalia.recorder.impl.GLRecorder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvidor.android.sdk.database.Record;
import com.ralvidor.android.sdk.database.Table;
import com.ralvidor.android.sdk.database.query.Query;
import com.ralvidor.android.sdk.util.BaseCallback;
import com.ralvidor.android.sdk.util.PagedList;
import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.view.MySurfaceView;
import com.dorvitix.gifzzq.Sdzgif.view.SzSeekBar;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Gongju;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.paishesp.bianjisp.EditVideoActivity;
import com.dorvitix.gifzzq.view.Zidydhk;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Sdzgif extends BaseActivity implements AdapterView.OnItemSelectedListener,
        OnRecorderStateListener{
    RelativeLayout sd_zgif;
    RelativeLayout sd_fh;
    /**
     * Holds 0 to SV_SIZE - 1 in order and is filled by initdata; with SV_SIZE 5 that is
     * {0,1,2,3,4}.
     */
    private int[] dhid;
    private MySurfaceView mysv;
    /**
     * Adapter for the effect gallery; its positions are the values passed to mysv.sethuizhi.
     */
    private svAdapter adapter;
    public int ztsize;
    private Zidydhk dhk_tuiguang;

    /**
     * Taken from mysv in initview, so it is set once onCreate has run; onResume, onPause and
     * onDestroy rely on that.
     */
    private GLRecorder recorder;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled there. Message 289 calls kqzzjzk with the same title and text as the
     * record button, and 290 and 292 reset the timer and call gbzzjzk.
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 289) {
                kqzzjzk("获取祓图","正在获取3D场景祓图");
            }
            if(msg.what == 290 ){
                // A cancelled Timer cannot schedule again, so a new one replaces it. Clearing task
                // makes the next start create a new task. The timer thread replaces them too, so
                // this runs under the same lock.
                synchronized (Sdzgif.this) {
                    timer.cancel();
                    timer=null;
                    timer=new Timer(true);
                    task=null;
                }
                gbzzjzk();
            }
            // Same reset as 290, followed by a toast.
            if(msg.what == 292 ){
                synchronized (Sdzgif.this) {
                    timer.cancel();
                    timer=null;
                    timer=new Timer(true);
                    task=null;
                }
                gbzzjzk();
                toast("内存不足，已获取部分帧图！");
            }
        };
    };
    //录制超时停止的task
    private MyTimerTask task = null;
    /**
     * Its thread is a daemon because of the true argument; it is read and replaced only under the
     * lock on this activity.
     */
    private Timer timer =  new Timer(true);
    /**
     * With on true the translucent-status bit is ORed into the flags; with false it is masked out
     * with ~bits. Other flags stay as they were, and the change applies only once the attributes
     * are passed back through setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The recorder pauses before super.onPause and resumes after super.onResume, so it runs only
     * while the activity is resumed.
     */
    @Override
    public void onPause() {
        recorder.pauseRecorder();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recorder.resumeRecorder();

    }

    @Override
    protected void onDestroy() {
        // The timer thread ends with the screen. A recording still running is stopped here, as the
        // timer task would have stopped it, but it no longer reports to this screen.
        synchronized (this) {
            timer.cancel();
        }
        recorder.setOnRecorderStateListener(null);
        recorder.stopRecorder();
        super.onDestroy();
    }
    /**
     * ButterKnife.bind must come before initview, which sets listeners on sd_fh and sd_zgif.
     * initview also creates recorder, which onResume uses right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdzgif);
        ButterKnife.bind(this);
        initdata();
        initview();
        getGuangGao_Type();

    }

    /**
     * kqzzjzk is called on the UI thread before the work, the recorder cache folder is emptied on
     * a background thread, and gbzzjzk runs on the UI thread afterwards. Emptying the folder first
     * keeps old mp4 files out of the scan in onStateChange.
     */
    private void initdata() {
        //使用int型数组初始化
        dhid = new int[Constant.SV_SIZE];
        for(int i=0; i<Constant.SV_SIZE; i++){
            dhid[i]=i;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                kqzzjzk("初始化","正在初始化...");
            }
            // 后台处理部分
            @Override
            protected Boolean doInBackground(Void... params) {
                FileScan.deleteDirectoryContent(Hqmlxgif.getapphcsdzgiflj());
                return true;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                gbzzjzk();
            }

        }.execute();
    }

    private void initview() {
        //返回
        sd_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //保存制作GIF
        sd_zgif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts recording, and the timer task stops it after 15000 ms. A task that is
                // already scheduled is left to run, so a second tap schedules nothing. The timer
                // thread replaces timer and task too, so both are read and written under the lock.
                kqzzjzk("获取祓图","正在获取3D场景祓图");
                // The listener is set before starting so that state changes reach this screen;
                // onDestroy sets it back to null.
                recorder.setOnRecorderStateListener(Sdzgif.this);
                recorder.startRecorder();
                synchronized (Sdzgif.this) {
                    if(task == null){
                        task = new MyTimerTask();
                        //定时启动
                        timer.schedule(task, 15000, 1000);
                    }
                }
            }
        });
        Button sv_ghtp = findViewById(R.id.sv_ghtp);
        sv_ghtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 brings the picked image back to onActivityResult, which passes
                // its path to mysv.settp.
                PictureSelector.create(Sdzgif.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)// 主题样式
                        .maxSelectNum(500)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高
                        .withAspectRatio(0, 0)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(true)// 是否显示裁剪矩形网格
                        .openClickSound(false)// 是否开启点击声音
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(11);//结果回调onActivityResult code
            }
        });
        //背景图片
        Button sv_ghbjtp = findViewById(R.id.sv_ghbjtp);
        sv_ghbjtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 12 brings the picked image back to onActivityResult, which passes
                // its path to mysv.setbjtp as the background.
                PictureSelector.create(Sdzgif.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)// 主题样式
                        .maxSelectNum(500)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高
                        .withAspectRatio(0, 0)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(true)// 是否显示裁剪矩形网格
                        .openClickSound(false)// 是否开启点击声音
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(12);//结果回调onActivityResult code
            }
        });
        // recorder is configured here, before any tap can start it. Its cache folder is the folder
        // initdata empties and onStateChange scans for mp4 files.
        mysv = findViewById(R.id.sv_liner);
        mysv.setco(this);
        recorder = mysv.getRecorder();
        recorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_1280_720);
        recorder.setVideoQuality(Recorder.LevelVideoQuality.LEVEL_HIGH);
        recorder.setMinDuration(1000);
        recorder.setCacheFolder(Hqmlxgif.getapphcsdzgiflj());
        recorder.setForceSoftwareEncoding(true, true);
        //效果选择
        Gallery gallery = findViewById(R.id.sv_gallery);
        // Items are TextViews from svAdapter. Selecting an item and tapping it both pass its
        // position to sethuizhi, so either way the same effect is set.
        gallery.setAdapter(adapter = new svAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemSelected,
                                    int selectedItemPosition, long selectedId) {
                mysv.sethuizhi(selectedItemPosition);
            }
        });
        // Returning true marks the long press as handled, and nothing else is done with it.
        gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemSelected,
                                           int selectedItemPosition, long selectedId) {
                return true;
            }
        });
        SzSeekBar sv_seekbar = findViewById(R.id.sv_seekbar);
        sv_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(mysv!=null){
                    // Progress is divided by ten, so a progress of 25 passes 2.5f to setxiangjiy.
                    mysv.setxiangjiy(progress/10.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View itemSelected,
                               int selectedItemPosition, long selectedId) {
        // Does the same as onItemClick, so selection and tap lead to one sethuizhi call path.
        mysv.sethuizhi(selectedItemPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and codes 11 and 12 come from the two picker buttons. Only
        // the first selected item is read, which matches the single-selection mode. For example, a
        // cropped and compressed image fails the first test and takes its compressed path in the
        // second branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    //画筛选
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectList.get(0);
                    String path="";
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，需取压缩路径为准，因为是先裁剪后压缩的
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过,以取压缩路径为准,因为是先裁剪后压缩的
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    if (selectList.size() > 0 && path != null) {
                        mysv.settp(path);
                    }
                    break;
                // Same path choice as case 11, but the result goes to setbjtp.
                case 12:
                    //背景图
                    List<LocalMedia> bjSelectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia bjMedia = bjSelectList.get(0);
                    String bjPath;
                     if (bjMedia.isCut() && !bjMedia.isCompressed()) {
                        // 裁剪过
                        bjPath = bjMedia.getCutPath();
                    } else if (bjMedia.isCompressed() || bjMedia.isCut() && bjMedia.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过,以取压缩路径为准,因为是先裁剪后压缩的
                        bjPath = bjMedia.getCompressPath();
                    } else {
                        // 原图
                        bjPath = bjMedia.getPath();
                    }
                    if (bjSelectList.size() > 0 && bjPath != null) {
                        mysv.setbjtp(bjPath);
                    }
                    break;
            }
        }
    }

    /**
     * State 0 is the only state handled. The zhizuo folder is emptied and made to exist, the
     * recorder cache folder is made to exist, and then the first mp4 found there is copied in as
     * zhizuo0.mp4.
     */
    @Override
    public void onStateChange(Recorder recorder, int state) {
        // 录制完成
        if (state == 0) {
            FileScan.deleteDirectoryContent(Hqmlxgif.getapphcpslj() + "zhizuo/");
            final String zhizuopath = Hqmlxgif.getapphcpslj() + "zhizuo/";
            File dirFile = new File(zhizuopath);
            //如果文件夹不存在
            if (!dirFile.exists()) {
                //创建文件夹
                dirFile.mkdirs();
            }
            final String cachePath = Hqmlxgif.getapphcsdzgiflj();
            File cacheDir = new File(cachePath);
            //如果文件夹不存在
            if (!cacheDir.exists()) {
                //创建文件夹
                cacheDir.mkdirs();
            }
            // When the scan returns several mp4 files, only the first in the list is copied; when
            // it returns none, no copy is made.
            List<String> listall = FileScan.getImagePathFromSD(cachePath,"mp4","mp4");
            if (listall.size() > 0) {
                FileScan.copyFile(new File(listall.get(0)),new File(Hqmlxgif.getapphcpslj() + "zhizuo/"),"zhizuo0.mp4");
            }
            gbzzjzk();
            // The editor receives the fixed zhizuo0.mp4 path, and its result comes back under
            // request code 100.
            Intent intent = new Intent(Sdzgif.this,EditVideoActivity.class);
            intent.putExtra("path", Hqmlxgif.getapphcpslj() + "zhizuo/zhizuo0.mp4");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 创建推广渠道弹出框
     */
    private void dhk_tuiguang(){
        // Each call builds a new Zidydhk and stores it in the field, which the cancel button
        // dismisses. The other button opens a web page with ACTION_VIEW and leaves the dialog
        // open.
        dhk_tuiguang = new Zidydhk(this, R.layout.dhk_tuiguang);
        View dialogView = dhk_tuiguang.mView();
        Button dhkck = dialogView.findViewById(R.id.dhkck);
        dhkck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorvitix.sdspzz");
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
            }
        });
        Button dhkquxiao = dialogView.findViewById(R.id.dhkquxiao);
        dhkquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dhk_tuiguang.dismiss();
            }
        });
        dhk_tuiguang.show();
    }
    /**
     * 获取广告，推广渠道类型
     */
    private void getGuangGao_Type() {
        // 获取一个表实例
        Table table = new Table("gifzzq_shezhi");

        // 构造查询，这些API都支持链式调用
        Query q = new Query().offset(0).limit(1000);
        // Only the first record of the result is read below, so this ordering decides which row's
        // settings apply.
        q.orderBy("-created_at");

        table.queryInBackground(q, new BaseCallback<PagedList<Record>>() {

            @Override
            public void onSuccess(PagedList<Record> records) {
                // With at least one record, the dialog shows unless the current channel appears in
                // that record's TuiGuang_Type array. For example, entries ["a","b"] and channel
                // "b" suppress it. An empty or null result also shows the dialog.
                if (records != null
                        && records.getObjects() != null
                        && records.getObjects().size() > 0) {
                    Log.i("sddsp_GuangGao_Type数据",records.getObjects().get(0).toString());
                    //获取云数据
                    List<String> adtype = records.getObjects().get(0).getArray("TuiGuang_Type", String.class);
                    // showPromotion stays true unless an entry equals the channel. Duplicate entries change
                    // nothing.
                    boolean showPromotion = true;
                    for(int i = 0;i < adtype.size();i++){
                        if(adtype.get(i).equals(Gongju.getChannel(Sdzgif.this))){
                            showPromotion =false;
                        }
                    }
                    if(showPromotion){
                        Log.i("sddsp1","加载推广");
                        dhk_tuiguang();
                    }else{
                        Log.i("sddsp2","不加载推广");
                    }
                }
                else {
                    Log.i("sddsp4","加载推广");
                    dhk_tuiguang();
                }
            }

            // After a failed query the dialog shows for every channel except the one string
            // compared here.
            @Override
            public void onFailure(Throwable e) {
                Log.i("sddsp3","加载推广");
                if(!"huawei".equals(Gongju.getChannel(Sdzgif.this))){
                    dhk_tuiguang();
                }
            }

        });
    }
    ///////////////////////////////////////////////////////////////////////
    public class svAdapter extends BaseAdapter{
        private Context mContext;
        public svAdapter(Context context){
            mContext = context;
        }
        @Override
        public int getCount() {
            // The count follows SV_SIZE, but getView labels only positions 0 to 4. If SV_SIZE
            // grows, later items get empty text, so the labels and SV_SIZE must change together.
            return Constant.SV_SIZE;
        }
        @Override
        public Object getItem(int position) {
            // Item and id are both the position, which is the effect index later passed to
            // sethuizhi.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is made on each call, and convertView is not reused.
            TextView tv = new TextView(mContext);
            if (position==0){
                tv.setText("旗帜水平");
            }else if (position==1){
                tv.setText("旗帜斜角");
            }else if (position==2){
                tv.setText("旗帜水平垂直");
            }else if (position==3){
                tv.setText("立方体");
            }else if (position==4){
                tv.setText("球");
            }

            tv.setTextSize(18);
            // ARGB black with alpha 0x99, which is 153 of 255 or about 60% opacity.
            tv.setTextColor(0x99000000);
            tv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }
    }



    /**
     * Runs on timer's thread 15000 ms after a tap. It stops the recorder only when isAvailable
     * returns true, then cancels timer, which also ends the 1000 ms repeats. It then swaps in a
     * new Timer and a null task, so the next tap can schedule again.
     */
    class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            if(recorder.isAvailable()){
                recorder.stopRecorder();
            }
            synchronized (Sdzgif.this) {
                timer.cancel();
                timer=null;
                timer=new Timer(true);
                task=null;
            }
        }
    }
}
