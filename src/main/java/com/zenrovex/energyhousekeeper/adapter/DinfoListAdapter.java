/*
 * List adapter for parameter detail rows, each showing the name, display text and unit plus three
 * figures taken from lastmonthnumber, monthdata and lastdaydata. getView binds these through a
 * ViewHolder, formats each figure with JsonUtil.Number2 and styles it with span, so the number and
 * the unit get different sizes and colours. When the Self type is 1, the two labels are set here
 * and two of the figures are replaced by lastnumber and thisdata.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.MeterInfo;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DinfoListAdapter extends BaseAdapter {

	private Context context;
	private List<MeterInfo> pList = new ArrayList<MeterInfo>();

	public DinfoListAdapter(Context context, List<MeterInfo> pList) {
		this.context = context;
		this.pList = pList;
	}

	class ViewHolder {
		TextView paraName_tv;
		TextView crrnumber_tv;
		TextView unit_tv;
		TextView lastmonthnumber_tv;
		TextView last_unit_tv;
		TextView monthdata_tv;
		TextView monthdata_unit_tv;
		TextView lastdaydata_tv;
		TextView lastdaydata_unit_tv;
		TextView dInfo_lastMonth_tv;
		TextView dInfo_thisMonth_tv;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are display-only: no row can be clicked or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.device_info_list_item,
					null);
			holder.paraName_tv = (TextView) convertView
					.findViewById(R.id.paraName_tv);
			holder.crrnumber_tv = (TextView) convertView
					.findViewById(R.id.crrnumber_tv);
			holder.unit_tv = (TextView) convertView.findViewById(R.id.unit_tv);
			holder.lastmonthnumber_tv = (TextView) convertView
					.findViewById(R.id.lastmonthnumber_tv);
			holder.last_unit_tv = (TextView) convertView
					.findViewById(R.id.last_unit_tv);
			holder.monthdata_tv = (TextView) convertView
					.findViewById(R.id.monthdata_tv);
			holder.monthdata_unit_tv = (TextView) convertView
					.findViewById(R.id.monthdata_unit_tv);
			holder.lastdaydata_tv = (TextView) convertView
					.findViewById(R.id.lastdaydata_tv);
			holder.lastdaydata_unit_tv = (TextView) convertView
					.findViewById(R.id.lastdaydata_unit_tv);
			holder.dInfo_lastMonth_tv = (TextView) convertView
					.findViewById(R.id.dInfo_lastMonth_tv);
			holder.dInfo_thisMonth_tv = (TextView) convertView
					.findViewById(R.id.dInfo_thisMonth_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing a null or "null" unit writes back into the caller's list, so span never appends
		// the word null.
		if (pList.get(position).getUnit() == null
				|| "null".equals(pList.get(position).getUnit())) {
			pList.get(position).setUnit("");
		}

		holder.paraName_tv.setText(pList.get(position).getParmName());
		holder.crrnumber_tv.setText(pList.get(position).getShowText()+"");
		holder.unit_tv.setText(pList.get(position).getUnit());
		holder.lastmonthnumber_tv.setText(span(
				JsonUtil.Number2(pList.get(position).getLastmonthnumber()),
				pList.get(position).getUnit()));
		holder.monthdata_tv.setText(span(
				JsonUtil.Number2(pList.get(position).getMonthdata()),
				pList.get(position).getUnit()));
		holder.lastdaydata_tv.setText(span(
				JsonUtil.Number2(pList.get(position).getLastdaydata()),
				pList.get(position).getUnit()));

		Log.i("test","---"+new Self(context).getType());
		// This block must stay after the default assignments because it overwrites
		// lastmonthnumber_tv and monthdata_tv, while lastdaydata_tv keeps its value. The two
		// labels are set only here, so for other types they show the text the layout gives them.
		// Self is built twice per row, once for the log and once for this check.
		if( 1 == new Self(context).getType())
		{
			holder.dInfo_lastMonth_tv.setText("上次读数:");
			holder.dInfo_thisMonth_tv.setText("本次用量:");
			holder.lastmonthnumber_tv.setText(span(
					JsonUtil.Number2(pList.get(position).getLastnumber()),
					pList.get(position).getUnit()));
			holder.monthdata_tv.setText(span(
					JsonUtil.Number2(pList.get(position).getThisdata()),
					pList.get(position).getUnit()));
		}

		return convertView;
	}

	/**
	 * Joins number and unit with one space. The number is set at 16 dp in orange and the unit at
	 * 11 dp in black, and the space gets neither span. For "12.50" and "kWh" the text is "12.50
	 * kWh": the number spans cover 0 to 5 and the unit spans 6 to 9. With an empty unit, the unit
	 * spans are the empty range 6 to 6.
	 */
	public SpannableString span(String number, String unit) {
		// 创建一个 SpannableString对象
		String allStr = number + " " + unit;
		SpannableString sp = new SpannableString(allStr);
		// 设置字体大小
		sp.setSpan(new AbsoluteSizeSpan(16, true), 0, number.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(11, true), number.length() + 1,
				allStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// 设置字体前景色
		sp.setSpan(new ForegroundColorSpan(Color.rgb(255, 135, 31)), 0,
				number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)),
				number.length() + 1, allStr.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
}
