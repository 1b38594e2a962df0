/*
 * Fills a grid with one cell per device, showing the device name, an image picked from the
 * device's type id, and the first meter's reading with its parameter name. The span method joins
 * the reading and unit into one styled string: a large orange value followed by a small grey unit.
 * Cells reuse inflated views through a holder stored in the view tag. The adapter works on the
 * caller's list directly and writes empty units back into its meters.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Meter;
import com.zenrovex.energyhousekeeper.entity.MyDevice;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表adapter
 * @ClassName: MainGridAdapter 
 */
public class MainGridAdapter extends BaseAdapter {

     private Context context;
     /**
      * Holds the caller's list itself, and grid positions index straight into it.
      */
     private List<MyDevice> dList = new ArrayList<MyDevice>();
     public MainGridAdapter(Context context, List<MyDevice> list) {
            this.context = context;
            this.dList = list;
     }
     public int getCount() {
            return dList.size();
    }
    public Object getItem(int arg0) {
          return dList.get(arg0);
        
    }
    public long getItemId(int arg0) {
            return arg0;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
     	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Views are inflated and looked up only for a new cell. Recycled cells get their holder
    	// back from the tag.
    	if(convertView==null){
    		holder = new ViewHolder();
      		convertView = mInflater.inflate(R.layout.grid_main_item, null);
    		holder.deviceName = (TextView)convertView.findViewById(R.id.main_deviceName_tv);
    		holder.deviceKWH = (TextView)convertView.findViewById(R.id.main_deviceKWH_tv);
    		holder.unit = (TextView)convertView.findViewById(R.id.main_unit);
    		holder.paraName = (TextView)convertView.findViewById(R.id.main_paraName);
    		holder.main_grid_image = (ImageView)convertView.findViewById(R.id.main_grid_image);
    		convertView.setTag(holder);
     	 }else{
     		holder = (ViewHolder)convertView.getTag();
     	 }
    	holder.deviceName.setText(dList.get(position).getDeviceName());
    	Log.e("test", "position---<>"+position);
    	// Only the first meter is shown. For a device with no meters the texts are cleared, since
    	// a recycled cell would otherwise keep the previous device's values.
    	if(dList.get(position).getMeters().size()>0){
    		// A null unit, or the literal string "null", is replaced by an empty string on the
    		// meter object itself. Later binds then see the empty unit, and span never appends the
    		// word null.
    		if(dList.get(position).getMeters().get(0).getUnit()==null||"null".equals(dList.get(position).getMeters().get(0).getUnit())){
    			dList.get(position).getMeters().get(0).setUnit("");
    		}
    		// Adding "" turns the show text into a String, and a null show text becomes the text
    		// null.
    		holder.deviceKWH.setText(span(dList.get(position).getMeters().get(0).getShowText()+"", dList.get(position).getMeters().get(0).getUnit()));
        	holder.paraName.setText(dList.get(position).getMeters().get(0).getParmName()+"  :");
    	}else{
    		holder.deviceKWH.setText("");
    		holder.unit.setText("");
    		holder.paraName.setText("");
    	}
    	holder.main_grid_image.setImageResource(JsonUtil.getMeterImage(dList.get(position).getTypeId()));
    	
      return convertView;
    }
    
	 /**
	  * Builds text, a space and unit, then styles the two parts separately. For text 12.5 and unit
	  * kWh the message is "12.5 kWh": characters 0 to 4 get 20dp orange, characters 5 to 8 get
	  * 12dp grey, and the space between them gets neither. With an empty unit the second range
	  * runs from 5 to 5 and styles nothing.
	  */
	 public SpannableString  span(String text,String unit){
		  String message = text+" "+unit;
		  SpannableString span = new SpannableString(message);
		  /*
		  *参数2--开始位置
		  *参数3--结束位置
		  */
		  span.setSpan(new AbsoluteSizeSpan(20,true),0, text.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  // The unit ranges start at text.length()+1 to skip the separating space. The true
		  // argument makes the size density-independent.
		  span.setSpan(new AbsoluteSizeSpan(12,true), text.length()+1,message.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  span.setSpan(new ForegroundColorSpan(Color.rgb(255, 135, 31)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  span.setSpan(new ForegroundColorSpan(Color.rgb(142, 142, 142)), text.length()+1, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  return span;
      }
    
    
    class ViewHolder {
               TextView deviceName;
               TextView deviceKWH;
               TextView unit;
               TextView paraName;
               ImageView main_grid_image;
    }
}
