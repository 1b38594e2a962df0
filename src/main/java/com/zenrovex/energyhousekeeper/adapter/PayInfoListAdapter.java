/*
 * Shows one row per settlement entry, with the name, last and current readings, usage, amount,
 * ratio type, parameter name and the last seven characters of the meter number. Each row has two
 * looks chosen by the PayInfo's own flag. Tapping a row's header passes the current flag and
 * position to an OnClickList registered through setClickList. The adapter never changes the flag
 * itself, so a row changes look only after the owner updates the item and the list re-binds it.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.PayInfo;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算单列表adapter
 */
public class PayInfoListAdapter extends BaseAdapter {
	
	private List<PayInfo> pList = new ArrayList<PayInfo>();
	private Context context;
	/**
	 * Optional: while it is null, taps on a row header do nothing.
	 */
	OnClickList clickList;
	public PayInfoListAdapter(Context context,List<PayInfo> pList){
		this.context = context;
		this.pList = pList;
	}
	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parents) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 final ViewHolder holder;
		 // Views are looked up once per inflated row. Recycled rows take their holder from the
		 // tag.
		 if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pay_info_list_item, null);
			holder.dInfo_list_dname_tv = (TextView)convertView.findViewById(R.id.dInfo_list_dname_tv);
			holder.payinfo_text14_tv = (TextView)convertView.findViewById(R.id.payinfo_text14_tv);
			holder.payinfo_text3_tv = (TextView)convertView.findViewById(R.id.payinfo_text3_tv);
			holder.payinfo_text4_tv = (TextView)convertView.findViewById(R.id.payinfo_text4_tv);
			holder.payinfo_text5_tv = (TextView)convertView.findViewById(R.id.payinfo_text5_tv);
			holder.payinfo_text6_tv = (TextView)convertView.findViewById(R.id.payinfo_text6_tv);
			holder.info_bottom_text_tv = (TextView)convertView.findViewById(R.id.info_bottom_text_tv);
			holder.payinfo_num = (TextView)convertView.findViewById(R.id.payinfo_num);
			holder.info_content_tv = (TextView)convertView.findViewById(R.id.info_content_tv);
			holder.powerRatio_tv = (TextView)convertView.findViewById(R.id.powerRatio_tv);
			holder.payinfo_iv = (ImageView)convertView.findViewById(R.id.payinfo_iv);
			holder.payinfo_ll = (LinearLayout)convertView.findViewById(R.id.payinfo_ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.dInfo_list_dname_tv.setText(pList.get(position).getName());
		// Readings are followed by the parameter unit, while usage uses its own thisUnit.
		holder.payinfo_text3_tv.setText(JsonUtil.Number2(pList.get(position).getLastCopy())+pList.get(position).getParamunit());
		holder.payinfo_text4_tv.setText(JsonUtil.Number2(pList.get(position).getThisCopy())+pList.get(position).getParamunit());
		holder.payinfo_text5_tv.setText(JsonUtil.Number2(pList.get(position).getThisUse())+pList.get(position).getThisUnit());
	    holder.payinfo_text6_tv.setText("￥"+JsonUtil.Number2(pList.get(position).getThisMoney()));//保留两位小数
		holder.info_bottom_text_tv.setText(pList.get(position).getContent());
		// The same content text goes into two views, and the flag below decides which one is
		// visible.
		holder.info_content_tv.setText(pList.get(position).getContent());
		holder.payinfo_text14_tv.setText(pList.get(position).getRatioType());
		holder.powerRatio_tv.setText(pList.get(position).getParamName());
		// Keeps the last seven characters of the meter number; for example, "0012345678" gives
		// "2345678". A number shorter than seven characters makes substring throw here.
		holder.payinfo_num.setText(pList.get(position).getMeterNum().substring(pList.get(position).getMeterNum().length()-7, pList.get(position).getMeterNum().length()));
		
		// With the flag set, the bottom text is shown and the inline text becomes INVISIBLE, which
		// keeps its space. Otherwise the bottom text is GONE and takes no space.
		if(pList.get(position).isFlag()){
            holder.payinfo_iv.setImageResource(R.drawable.icon_jianxia);
            holder.info_bottom_text_tv.setVisibility(View.VISIBLE);
            holder.info_content_tv.setVisibility(View.INVISIBLE);
		}else{
        	holder.payinfo_iv.setImageResource(R.drawable.icon_jiantou);
        	holder.info_bottom_text_tv.setVisibility(View.GONE);
        	holder.info_content_tv.setVisibility(View.VISIBLE);
		}
		
		
		// The listener is recreated on each bind, so a recycled row reports the position it shows
		// now.
		holder.payinfo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickList!=null){
					clickList.toggle(pList.get(position).isFlag(), position);
				}
				
			}
		});
		return convertView;
	}
	
	/**
	 * 展开关闭点击
	 */
	public void setClickList(OnClickList clickList){
		this.clickList=clickList;
	}
	/**
	 * toggle receives the flag as it was before the tap, together with the row position.
	 */
	public interface OnClickList{
		public void toggle(boolean flag,int position);
	}
   class ViewHolder {
	   
	   TextView dInfo_list_dname_tv;
	   TextView payinfo_text14_tv;
	   TextView payinfo_text3_tv;
	   TextView payinfo_text4_tv;
	   TextView payinfo_text5_tv;
	   TextView payinfo_text6_tv;
	   TextView info_bottom_text_tv;
	   TextView payinfo_num;
	   TextView info_content_tv;
	   TextView powerRatio_tv;
	   ImageView payinfo_iv;
	   LinearLayout  payinfo_ll;
    } 
}
