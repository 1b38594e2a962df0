/*
 * Supplies list rows for QuestionItemBean entries, writing each entry's ptype name into the row's
 * text view. Inflated rows keep their looked-up views in a ViewHolder tag so recycled rows skip
 * the findViewById calls.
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
import com.zenrovex.energyhousekeeper.entity.QuestionItemBean;

import java.util.ArrayList;

public class QuestionItemListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor swaps this for the caller's list, which is then read directly on every
	 * getCount and getView call.
	 */
	private ArrayList<QuestionItemBean> pList=new ArrayList<QuestionItemBean>();
	public QuestionItemListAdapter(Context context,ArrayList<QuestionItemBean> pList){
		this.context=context;
		this.pList=pList;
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
	public long getItemId(int position) {
		// Returns 0 for every position, so row ids carry no meaning.
		return 0;
	}

    static class ViewHolder{
		TextView act_item_questionTextView;
		ImageView act_item_questionImageViewa;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// A null root means the item layout's own root layout params are not applied.
			convertView=mInflater.inflate(R.layout.question_item_listview_item_layout, null);
			//初始化控件
			viewHolder.act_item_questionTextView=(TextView)convertView.findViewById(R.id.act_item_questionTextView);
			viewHolder.act_item_questionImageViewa=(ImageView)convertView.findViewById(R.id.act_item_questionImageViewa);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.act_item_questionTextView.setText(pList.get(position).getPtypeName());
		return convertView;
	}

}
