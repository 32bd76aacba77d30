/*
 * List adapter that shows one row per map in data: the "music_text" value as the label, plus a
 * check image shown only when "music_isyc" equals "1". Rows are reused through the Zujian holder
 * stored as the view tag, so each inflated row does its view lookups once.
 */
package com.dorvitix.gifzzq.tpmb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.gifzzq.R;

import java.util.List;
import java.util.Map;

public class MusicAdspter extends BaseAdapter{
	
    private List<Map<String,Object>> data;
	private LayoutInflater layoutInflater;
	private Context context;
	public MusicAdspter(Context context,List<Map<String,Object>> data)    
	{  
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
	}  
	
	@Override    
	public int getCount() {      
	    return data.size();           
	} 
	
	@Override    
	public Object getItem(int position) {        
	    return data.get(position);       
		}  
	
	@Override    
	public long getItemId(int position) { 
	    return position;
		}
	
	public final class Zujian{
        public  TextView music_text;
        public ImageView music_ok;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Zujian holder = null;
        if (convertView == null) {
            holder = new Zujian();
            convertView = layoutInflater.inflate(R.layout.music_list_item, null);
            holder.music_ok = convertView.findViewById(R.id.music_list_ok);
            holder.music_text = convertView.findViewById(R.id.music_item_text);
            convertView.setTag(holder);
        }else {

            holder = (Zujian)convertView.getTag();
        }
		holder.music_text.setText((String) this.data.get(position).get("music_text")); 
		// Both branches set visibility because a reused row may still carry the previous row's
		// state; the music_isyc value must be non-null, since equals is called on it.
		if(this.data.get(position).get("music_isyc").equals("1")){
	        	holder.music_ok.setVisibility(View.VISIBLE);
	        	}else{
	        	holder.music_ok.setVisibility(View.GONE);
	            }
		return convertView;       
	}
}
