/*
 * Builds a captioned GIF from a template clip. The template JSON gives a title and timed caption
 * lines; onCreate adds an EditText per line and loads the FFmpeg binary, leaving the screen if the
 * device can't run it. makeGif writes the typed or default captions to an ASS file through
 * assText, then runs one FFmpeg command that burns them in and encodes the GIF while a progress
 * dialog blocks input.
 */
package com.dorvitix.gifzzq.bqbedit

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dorvitix.gifzzq.MyApplication
import com.dorvitix.gifzzq.R
import com.dorvitix.gifzzq.gongju.Hqmlxgif
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File

/**
 * Template editor: one EditText per caption line of the template json (extra "json"), whose hint
 * is the template's own text; confirm burns the captions as ASS subtitles into the copied clip
 * (extra "file", relative to <external files dir>/Assets/) and saves a GIF into the works folder.
 */
class GifEditActivity : BaseActivity() {
    /**
     * lazy defers creating the FFmpeg instance until onCreate first touches it.
     */
    private val ffmpeg by lazy { FFmpeg.getInstance(applicationContext) }
    private val items = ArrayList<AssItem>()
    private var name = ""
    private var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate to take effect, and requestWindowFeature has
        // to come before setContentView.
        setTheme(R.style.gifzzq_style_kejihei)
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.dorvitix.gifzzq.BaseActivity.translucentStatusBar(this, true)
        }
        MyApplication.getInstance().addActivity(this)
        setContentView(R.layout.activity_gif_edit)

        // A missing or malformed "json" extra throws here; "name" and "ass" are required keys, and
        // each line needs "start", "end" and "text".
        val template = JSONTokener(intent.getStringExtra("json")).nextValue() as JSONObject
        name = template.getString("name")
        findViewById<TextView>(R.id.gif_edit_title).text = name
        findViewById<RelativeLayout>(R.id.gif_edit_fh).setOnClickListener { finish() }

        val addl = findViewById<LinearLayout>(R.id.gif_edit_addl)
        val ass = template.getJSONArray("ass")
        for (i in 0 until ass.length()) {
            val line = ass.getJSONObject(i)
            val start = line.getString("start")
            val end = line.getString("end")
            val prompt = line.getString("text")
            addl.addView(TextView(this).apply { text = "第${i + 1}句 ($start - $end)" })
            val editText = EditText(this).apply { hint = prompt }
            addl.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip(48f)))
            // Each item keeps its EditText, so makeGif reads the text as it is at confirm time.
            items.add(AssItem(start, end, editText, prompt))
        }

        findViewById<Button>(R.id.gif_edit_qd).setOnClickListener { makeGif() }

        try {
            // onFailure also calls unsupported, so a device that fails to load the binary leaves
            // the screen just like one that throws.
            ffmpeg.loadBinary(object : LoadBinaryResponseHandler() {
                override fun onFailure() {
                    unsupported()
                }
            })
        } catch (e: FFmpegNotSupportedException) {
            unsupported()
        }
    }

    private fun unsupported() {
        Toast.makeText(this, "设备不支持FFmpeg", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun makeGif() {
        // An empty box keeps the template's own text.
        val lines = items.map {
            AssEntity(it.startTime, it.endTime, it.editText.text.toString().ifEmpty { it.prompt })
        }
        // The same cache file is overwritten on every confirm.
        val assFile = File(cacheDir, "bqb.ass")
        assFile.writeText(assText(lines))
        // The clip is read from the Assets/ folder in the app's external files dir, joined with
        // the relative name from the "file" extra.
        val video = "${File(getExternalFilesDir(null), "Assets/").path}/${intent.getStringExtra("file")}"
        // The millisecond prefix keeps names distinct, giving <millis>mz<name>.gif in the works
        // folder.
        val gif = File(Hqmlxgif.getapplj() + System.currentTimeMillis() + "mz" + name + ".gif")
        // -y overwrites without asking; after the subtitles are burned in, split feeds one copy to
        // palettegen to build a palette from the clip and the other to paletteuse, which maps the
        // frames onto it.
        val cmd = arrayOf(
            "-y", "-i", video,
            "-vf", "subtitles=${assFile.path},split[a][b];[a]palettegen[p];[b][p]paletteuse",
            gif.path
        )
        dialog = ProgressDialog(this).apply {
            setTitle("生成中...")
            setMessage("正在生成GIF...")
            // Not cancellable, so it stays up until onFinish or the already-running path dismisses
            // it.
            setCancelable(false)
            show()
        }
        try {
            ffmpeg.execute(cmd, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String) {
                    Toast.makeText(this@GifEditActivity, "GIF已保存到手机内存/Gifzzq/", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun onFailure(message: String) {
                    // A failed run can leave a partial file, so it is removed.
                    gif.delete()
                    Toast.makeText(this@GifEditActivity, "生成失败", Toast.LENGTH_SHORT).show()
                }

                // onFinish follows both success and failure, so the dialog closes either way.
                override fun onFinish() {
                    dialog?.dismiss()
                }
            })
        } catch (e: FFmpegCommandAlreadyRunningException) {
            // When a command is already running nothing new starts; only the dialog closes, with
            // no message.
            dialog?.dismiss()
        }
    }

    /**
     * One Dialogue line per caption at its template times; a line break typed in the box becomes
     * an ASS line break.
     */
    private fun assText(lines: List<AssEntity>) = buildString {
        // Start and end are inserted verbatim, so template times must already be in ASS form such
        // as 0:00:01.50; Text is the last field, so commas in a caption don't split it.
        append("[Script Info]\nScriptType: v4.00+\n\n")
        append("[V4+ Styles]\n")
        append("Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n")
        append("Style: Default,Noto Sans CJK SC,40,&H00FFFFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100,100,0,0,1,2,0,2,10,10,16,1\n\n")
        append("[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n")
        lines.forEach {
            append("Dialogue: 0,${it.start},${it.end},Default,,0,0,0,,${it.ass.replace("\n", "\\N")}\n")
        }
    }
}
