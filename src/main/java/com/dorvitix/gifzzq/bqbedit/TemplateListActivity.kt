/*
 * Shows the available templates in a two-column grid and opens the editor for the one tapped. On
 * creation it asks FileUtilsAsset to copy the templates asset folder. Only the success callback
 * builds the RecyclerView, attaches the adapter and starts parsing, while a failure just shows a
 * toast. The list reaches the adapter through LiveData from the view model. A tap passes that
 * item's JSON and file path to GifEditActivity.
 */
package com.dorvitix.gifzzq.bqbedit

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.dorvitix.gifzzq.R
import com.dorvitix.gifzzq.MyApplication
import com.dorvitix.gifzzq.gongju.FileUtilsAsset

class TemplateListActivity : BaseActivity() {
    /**
     * Created lazily on first use inside onSuccess, and scoped to this activity.
     */
    private val model by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TemplateListViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.gifzzq_style_kejihei)
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.dorvitix.gifzzq.BaseActivity.translucentStatusBar(this, true)
        }
        MyApplication.getInstance().addActivity(this)
        setContentView(R.layout.activity_bqbzz)
        val addl = findViewById<LinearLayout>(R.id.bqbzz_addl)

        findViewById<RelativeLayout>(R.id.guanyu_rfh).setOnClickListener { finish() }
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.hui))

        // The destination matches where the adapter looks for covers: the external files dir, then
        // Assets/, then the item's templates/... path.
        FileUtilsAsset.getInstance(getApplicationContext()).copyAssetsToSD(
            "templates",
            "Assets/templates"
        )
            .setFileOperateCallback(object : FileUtilsAsset.FileOperateCallback {
                override fun onSuccess() {
                    val adapter = TemplateListAdapter(this@TemplateListActivity)
                    val rv = RecyclerView(this@TemplateListActivity)
                    addl.addView(rv)
                    rv.layoutManager = GridLayoutManager(this@TemplateListActivity, 2)
                    rv.adapter = adapter
                    rv.setOnItemClickListener {
                        // Never null at this point, because getItemCount reports zero rows while
                        // list is null, so no row exists to tap.
                        val item = adapter.list!![it]
                        Intent(this@TemplateListActivity, GifEditActivity::class.java)
                            .putExtra("json", item.json)
                            .putExtra("file", item.file)
                            .let { i -> startActivity(i) }
                    }
                    // Each call starts a fresh parse. Observing with the activity stops updates
                    // once the activity is destroyed.
                    model.parseList(applicationContext).observe(this@TemplateListActivity, Observer {
                        adapter.list = it
                    })
                }

                override fun onFailed(error: String) {
                    Toast.makeText(this@TemplateListActivity, "模板复制失败：$error", Toast.LENGTH_LONG).show()
                }
            })
    }
}
