/*
 * Binds template entries to grid cells that show the name and a cover loaded by Glide from the
 * copied file in external storage. Assigning list redraws every cell.
 */
package com.dorvitix.gifzzq.bqbedit

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvitix.gifzzq.R
import java.io.File

class TemplateListAdapter(private val fa: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: List<TemplateItemEntity>? = null
        set(value) {
            field = value
            // Refreshes the whole list, since no diffing is done.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.template_list_item, parent, false)
        ) {}
    }

    /**
     * Shows zero rows until the view model delivers a list.
     */
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list?.get(position) ?: return
        holder.itemView.apply {
            findViewById<TextView>(R.id.title).text = item.name
            // For file templates/wave.mp4, the path becomes <external files
            // dir>/Assets/templates/wave.mp4.
            Glide.with(fa)
                .load("${File(fa.getExternalFilesDir(null), "Assets/").path}/${item.file}")
                .into(findViewById<ImageView>(R.id.cover))
        }
    }
}
