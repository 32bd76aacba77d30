/*
 * Reads every .json file in the templates asset folder on a background thread. It posts the
 * resulting entries through a new LiveData, which stays empty until parsing finishes.
 */
package com.dorvitix.gifzzq.bqbedit

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import org.json.JSONObject
import org.json.JSONTokener
import java.io.InputStreamReader

class TemplateListViewModel : ViewModel() {

    fun parseList(context: Context): LiveData<List<TemplateItemEntity>> {
        return MutableLiveData<List<TemplateItemEntity>>().also {
            // Uses postValue because this runs off the main thread.
            Thread {
                val manager = context.assets
                manager.list("templates")!!.filter {
                    it.endsWith(".json")
                }.map {
                    // For example, wave.json becomes wave, which then names both the JSON asset
                    // and the paired templates/wave.mp4.
                    it.substring(0, it.length - ".json".length)
                }.toList().map { s ->
                    InputStreamReader(
                        manager.open("templates/$s.json")
                    ).use { reader ->
                        reader.readText().let { str ->
                            val template = JSONTokener(str).nextValue() as JSONObject
                            // The top-level value must be an object with a name key. The full text
                            // is kept for the editor.
                            TemplateItemEntity(template.getString("name"), "templates/$s.mp4", str)
                        }
                    }
                }.let { list ->
                    it.postValue(list)
                }
            }.start()
        }
    }

}
