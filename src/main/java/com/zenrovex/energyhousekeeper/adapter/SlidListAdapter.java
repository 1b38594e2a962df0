/*
 * Builds the side menu rows from two parallel arrays, one label and one icon per entry, and hides
 * the divider under the final row. The constructor reads the user type from Self once; type 2 gets
 * a three-entry menu without the first entry, so every later entry sits one position earlier for
 * those users. The menu does not follow a later type change until a new adapter is built.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Self;

public class SlidListAdapter extends BaseAdapter {
	/**
	 * strs and images must keep the same length and order, because getView indexes both with the
	 * same position.
	 */
	private String[] strs = {"缴	费","设	置","帮	助","关	于"};
	private int[] images = {R.drawable.slid_money,R.drawable.slid_set,R.drawable.slid_help,R.drawable.slid_about};
	private Context context;
	public SlidListAdapter(Context context){
		this.context=context;
		Self self=new Self(context);
		//类型2的用户不显示缴费
		if(2==self.getType()){
			strs =new String[]{"设	置","帮	助","关	于"};
			images =new int[]{R.drawable.slid_set,R.drawable.slid_help,R.drawable.slid_about};
		}
	}
	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the label text shown for that row.
		return strs[arg0];
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

    static class ViewHolder{
		TextView lv_divider;
		ImageView slid_list_image;
		TextView slid_list_text;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.list_slid_item, null);
			//初始化控件
			viewHolder.slid_list_image=(ImageView)convertView.findViewById(R.id.slid_list_image);
			viewHolder.slid_list_text=(TextView)convertView.findViewById(R.id.slid_list_text);
			viewHolder.lv_divider=(TextView)convertView.findViewById(R.id.lv_divider);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		//数据设置
		viewHolder.slid_list_image.setImageResource(images[position]);
		viewHolder.slid_list_text.setText(strs[position]);
		// Comparing against strs.length keeps the last row divider-free for both the four-entry
		// and the three-entry menu.
		if(position ==(strs.length-1)){
			viewHolder.lv_divider.setVisibility(View.GONE);
		}else{
			viewHolder.lv_divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
