/*
 * Feeds a list view with one row per Pay record, showing its time and two amounts plus a pay
 * button whose look and enabled state follow isPay. Rows are recycled through a ViewHolder stored
 * as the view tag, so getView rebinds every field on each call. Tapping an enabled button opens
 * PaymentActivity with the record's formatted money and its id as string extras.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Pay;
import com.zenrovex.energyhousekeeper.ui.PaymentActivity;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that list
	 * directly; edits to it show after notifyDataSetChanged, and a null list makes getCount throw.
	 */
	private List<Pay> pList=new ArrayList<Pay>();
	public PayListAdapter(Context context,List<Pay> pList){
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
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

    static class ViewHolder{
		TextView pay_time_tv;
		TextView pay_wMoney_tv;
		TextView pay_nMoney_tv;
		TextView pay_btn_tv;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// Inflating with a null parent means the item layout's root layout params are not
			// applied.
			convertView=mInflater.inflate(R.layout.pay_list_item, null);
			//初始化控件
			viewHolder.pay_time_tv=(TextView)convertView.findViewById(R.id.pay_time_tv);
			viewHolder.pay_wMoney_tv=(TextView)convertView.findViewById(R.id.pay_wMoney_tv);
			viewHolder.pay_nMoney_tv=(TextView)convertView.findViewById(R.id.pay_nMoney_tv);
			viewHolder.pay_btn_tv=(TextView)convertView.findViewById(R.id.pay_btn_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		//数据设置
		viewHolder.pay_time_tv.setText(pList.get(position).getTime()); 
		viewHolder.pay_wMoney_tv.setText("￥"+JsonUtil.Number2(pList.get(position).getwMoney()));
		viewHolder.pay_nMoney_tv.setText("￥"+JsonUtil.Number2(pList.get(position).getnMoney()));
		// Both branches set enabled state, background and text because a recycled row keeps
		// whatever the previous position left on the button.
		if(pList.get(position).isPay()){
			viewHolder.pay_btn_tv.setEnabled(false);
			viewHolder.pay_btn_tv.setBackgroundResource(R.drawable.pay_btn_selector);
			viewHolder.pay_btn_tv.setText(R.string.pay_text4);
		}else{
			viewHolder.pay_btn_tv.setEnabled(true);
			viewHolder.pay_btn_tv.setBackgroundResource(R.drawable.pay_btn_press_selector);
			viewHolder.pay_btn_tv.setText(R.string.pay_text3);
		}
		// A fresh listener is attached on every bind so a recycled button uses the current
		// position, not the one its row was first created for.
		viewHolder.pay_btn_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PaymentActivity.class);
				intent.putExtra("money", JsonUtil.Number2(pList.get(position).getMoney()));
				intent.putExtra("id", pList.get(position).getId()+"");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
