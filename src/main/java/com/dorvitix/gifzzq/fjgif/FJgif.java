/*
 * Lets the user pick one GIF, previews it, and splits it into per-frame PNG images in one of two
 * modes. A pick through the picker (request 11) sets giffile, fileBaseName and the preview. The
 * split button then opens a dialog whose two buttons set isbcwj, show a non-cancelable progress
 * dialog and start a GifDecoder with this activity as its GifDecoderAction. parseOk, called per
 * frame and once with index -1, saves each frame and posts the outcome to handler. On the main
 * thread, handler dismisses the progress dialog and either shows a tip or hands the frames to
 * Gifzz.
 */
package com.dorvitix.gifzzq.fjgif;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorvitix.gifzzq.BaseActivity;
import com.dorvitix.gifzzq.Gifzz;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.gongju.FileScan;
import com.dorvitix.gifzzq.gongju.Hqmlxgif;
import com.dorvitix.gifzzq.view.Zidydhk;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FJgif extends BaseActivity implements View.OnClickListener,GifDecoderAction{

    RelativeLayout fjgif_fh;
    Button fjgif_xzgif,fjgif_fjgif;//分解gif添加按钮
    SharedPreferences preferences;
    ListView list;
    SimpleAdapter adapter;
    /**
     * Split mode shared by parseOk and handler. True writes frames under the output folder and
     * shows a tip. False writes them to a temp folder, lists them in Gifzz.gifzz_ZtLj and opens
     * Gifzz. The choose dialog sets it before the decoder starts.
     */
    boolean isbcwj=true;
    /**
     * giffile stays null until a pick succeeds, and onClick refuses to split while it is null.
     */
    String preferencePath,giffile;
    /**
     * Picked file name without its last extension; it names both the output folder and the frame
     * files.
     */
    private String fileBaseName;
    AlertDialog.Builder adlog;
    Bitmap bitmapItem = null;
    TextView fj_text;
    GifImageView gifImageView;
    ProgressDialog  progressDialog;
    GifDecoder gifDecoder;
    Zidydhk tipDialog,chooseTypeDialog;

    //初始化消息传递机制
    final String THIS_ACTION = "fjAction";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjgif);
        // Must follow setContentView so the layout exists, and must precede the next call because
        // it is what fills fjgif_fh; without it that call would throw.
        ButterKnife.bind(this);

        fjgif_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fjgif_xzgif= findViewById(R.id.fjgif_xzgif);
        fjgif_fjgif= findViewById(R.id.fjgif_fjgif);
        fjgif_xzgif.setOnClickListener(this);
        fjgif_fjgif.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(THIS_ACTION);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);//获取默认配置文件

        fj_text = findViewById(R.id.fj_text);
        gifImageView = findViewById(R.id.fjgifview);
    }

    //消息处理方法
    Handler handler=new Handler(){
        // Built while the activity is constructed on the main thread, so handleMessage runs there
        // and may touch dialogs and views whichever thread calls parseOk.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 分解成功
                progressDialog.dismiss();
                if( isbcwj ){
                    showTipDialog("图片分解成功，已保存到手机内存/Gifzzq/fjtp/"+fileBaseName+"\n");
                }else{
                    // Temp-mode success: the frames were collected in Gifzz.gifzz_ZtLj, so this
                    // opens Gifzz with gif_tpmb 0 inside the gifxztp bundle and closes this
                    // screen.
                    Intent intent = new Intent(FJgif.this,Gifzz.class );
                    Bundle bundle = new Bundle();
                    bundle.putInt("gif_tpmb", 0);
                    intent.putExtra("gifxztp",bundle);
                    startActivity(intent);
                    finish();
                }

            } else if (msg.what == 1) {// 分解失败
                progressDialog.dismiss();
                if( isbcwj ){
                    showTipDialog("分解失败，请检查gif是否过大。\n" );
                }else {
                    // In temp mode a failure only warns; frames already added to Gifzz.gifzz_ZtLj
                    // stay there and no screen is opened.
                    toast("内存不足，只分解了一部分！");

                }

            } else if (msg.what == 2) {// 更新进度提示
                progressDialog.setMessage(String.format("正在分解……"));
            }
        }
    };

    //gif解析回调，frameIndex为-1时表示解析完成
    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {

        if( frameIndex!=-1 ){//解析帧
                // Reread for every frame; a stored preference overrides the default folder under
                // Hqmlxgif.getapplj(). For example, fileBaseName cat gives .../fjtp/cat as the
                // folder, and frame 3 is saved in it as cat_3.png.
                preferencePath = preferences.getString("edit_output_path2", Hqmlxgif.getapplj()
                        + "fjtp/" + fileBaseName);
                try {
                    // Pulls one frame from the decoder per callback and pairs it with frameIndex.
                    Bitmap image=gifDecoder.next().image;//取出当前索引的bitmap
                    if( isbcwj ){
                        IO.saveBitmap(image , preferencePath+"/" + fileBaseName + "_"
                                + frameIndex + ".png");
                    }else{
                        if( image!=null ){//保存图片
                            // Names join the current millisecond and frameIndex, e.g.
                            // <millis>_3.png, so frames saved in the same millisecond still
                            // differ; only paths that come back non-null are listed.
                            String savedPath= FileScan.bcphoto(image, Hqmlxgif.getapphcgifzzzt(), gettime() + "_" + frameIndex + ".png");
                            if( savedPath!=null ){
                                Gifzz.gifzz_ZtLj.add(savedPath);
                            }
                        }
                    }
                }catch (Exception e){
                    handler.sendEmptyMessage(1);  // 分解失败
                    return;
                }

            }
            if( frameIndex==-1 ) {//解析完成
                if( isbcwj ){
                    // In save mode the decoder is released and the field cleared here, before the
                    // outcome is posted.
                    if( gifDecoder!=null ){
                        gifDecoder.free();gifDecoder=null;
                    }
                }
                handler.sendEmptyMessage(parseStatus ? 0 : 1);  // 分解成功；不是gif或读不出时分解失败

            }
        }

    @Override
    public void onClick(View view) {
        if( view.getId()==R.id.fjgif_xzgif ){//选择gif图片
            // Opens the picker in single-selection mode with GIFs shown; its result comes back to
            // onActivityResult with request code 11.
            PictureSelector.create(FJgif.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(500)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(1)// 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .isDragFrame(true)// 是否可拖动裁剪框(固定)
                    .cropCompressQuality(90) // 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .forResult(11);//结果回调onActivityResult code

        }else if( view.getId()==R.id.fjgif_fjgif ){//分解gif
            if( giffile!=null ){
                showChooseTypeDialog(this);
            }else{
                toast("请先添加图片");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //提示对话框
    private void showTipDialog(String string){
        // A new dialog is built on every call and the field keeps only the latest one; its OK
        // button just dismisses it.
        tipDialog = new Zidydhk(FJgif.this, R.layout.dhk_ts);//实例化自定义的对话框
        View view = tipDialog.mView();
        TextView dhk_ts_text = view.findViewById(R.id.dhk_ts_text);
        dhk_ts_text.setText(string);
        final Button dhk_ts_qd = view.findViewById(R.id.dhk_ts_qd);
        dhk_ts_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * Changes only FLAG_TRANSLUCENT_STATUS: OR sets the bit, and AND with its complement clears
     * it. Other window flags keep their values, and then the attributes are reapplied.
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

    //启动主菜单
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    //返回时回到主菜单
    @Override
    public void onBackPressed() {
        // Unlike the back arrow, which only finishes, the back key also starts MainActivity.
        finish();
        returnToMain();

    }

    //回传结果数组
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick leaves giffile and the preview
        // unchanged.
        if( resultCode == RESULT_OK ){
            switch (requestCode) {
                // 图片选择、拍照结果回调
                case 11:
                    List<LocalMedia> selectListpic = PictureSelector.obtainMultipleResult(data);

                    // Selection is single, so only the first item is used.
                    LocalMedia media = selectListpic.get(0);
                    String path = "";
                    // A cropped, uncompressed item uses its crop path; any compressed item uses
                    // its compress path; otherwise the original path is used.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }

                    if( selectListpic.size()>0 && path!=null ){
                        giffile = path;
                        toast(path);
                        // Strips only the last extension: cat.gif gives cat, a.b.gif gives a.b,
                        // and a name with no dot is kept whole.
                        fileBaseName = new java.io.File(path).getName().replaceFirst("\\.[^.]*$", "");
                        fj_text.setText(fileBaseName);
                        try {
                            // Opening the file as a GifDrawable also tests that it decodes; an
                            // IOException closes the whole activity.
                            GifDrawable gifDrawable = new GifDrawable(giffile);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    //选择分解方式对话框
    private void showChooseTypeDialog(final GifDecoderAction action){
        // Both buttons do the same work except for isbcwj. It must be set before the decoder
        // starts because parseOk reads it for every frame. action is passed so that frames come
        // back to parseOk.
        chooseTypeDialog = new Zidydhk(FJgif.this, R.layout.dhk_xzfjlx);//实例化自定义的对话框
        View view = chooseTypeDialog.mView();

        final Button dhk_xzfil_zt = view.findViewById(R.id.dhk_xzfil_zt);
        dhk_xzfil_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseTypeDialog.dismiss();
                isbcwj = false;
                progressDialog = ProgressDialog.show(FJgif.this, null,
                        String.format("正在分解……"));
                // Not cancelable, so the user waits until handler dismisses it on success or
                // failure.
                progressDialog.setCancelable(false);
                gifDecoder=new GifDecoder(IO.readStream(giffile),action);
                gifDecoder.start();
            }
        });
        final Button dhk_xzfil_tp = view.findViewById(R.id.dhk_xzfil_tp);
        dhk_xzfil_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseTypeDialog.dismiss();
                isbcwj=true;
                progressDialog = ProgressDialog.show(FJgif.this, null,
                        String.format("正在分解……"));
                progressDialog.setCancelable(false);
                gifDecoder=new GifDecoder(IO.readStream(giffile),action);
                gifDecoder.start();
            }
        });

        chooseTypeDialog.show();
    }

    //返回时间戳
    private String gettime(){
        // Milliseconds since the epoch as a decimal string; it keeps temp frame names distinct
        // between runs.
        return ""+System.currentTimeMillis();
    }

}
