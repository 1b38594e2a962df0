/*
 * Grid adapter that shows one line per meter parameter as name, display text and unit. getView
 * recycles item views through ViewHolder and blanks a null or "null" unit on the list item itself.
 * It then builds the visible line from getShowText. getText maps a parameter number and an integer
 * state to a word through getOn, getDWType, getRunMode and getWindMode, returning "" for numbers
 * it does not handle; here its result reaches only the log.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.MeterInfo;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DinfoGridListAdapter extends BaseAdapter {

	private Context context;
	private List<MeterInfo> pList = new ArrayList<MeterInfo>();

	public DinfoGridListAdapter(Context context, List<MeterInfo> pList) {
		this.context = context;
		// The caller's list is kept by reference, so its changes show after notifyDataSetChanged,
		// and the unit cleanup in getView writes back into it.
		this.pList = pList;
	}

	class ViewHolder { // GridView item 显示的模板
		TextView dinfo_grid_text;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) { // 如果GridView item 为空，加载显示模板，id为dinfo_grid_text，说明文本显示到哪个TextView中
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.device_info_grid_item, null);
			holder.dinfo_grid_text = (TextView) convertView.findViewById(R.id.dinfo_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The current reading is cast to int before the lookup, which truncates toward zero: 0.6
		// becomes 0 and reads as off for a parameter handled by getOn, while 1.2 becomes 1 and
		// reads as on.
		String str = getText(pList.get(position).getParamNum(), (int) pList.get(position).getCrrnumber());
		// Clearing the unit here keeps the word null from being appended to the displayed line.
		if (pList.get(position).getUnit() == null || "null".equals(pList.get(position).getUnit())) {
			pList.get(position).setUnit("");
		}
		
		// When str is empty the log line shows the reading formatted by JsonUtil.Number2 instead.
		Log.e("test", "Dinfo---str>" + str);
		Log.e("test", "Dinfo---str------>" + pList.get(position).getParmName() + ":\t\t"
				+ ("".equals(str) ? JsonUtil.Number2(pList.get(position).getCrrnumber()) : str)
				+ pList.get(position).getUnit());

		holder.dinfo_grid_text.setText(pList.get(position).getParmName()
				+ ": " + pList.get(position).getShowText() + pList.get(position).getUnit());
		return convertView; // 返回给GridView item一个视图，UI显示的就是这个视图，作为一个对象返回
	}

		// Text for a parameter's value, or "" when the parameter has no text form
		private String getText(int paramNum, int state) {
			String text = "";
			switch (paramNum) {
			case 133:
				text = getOn(state);
				break;
			case 233:
				text = getOn(state);
				break;
			case 333:
				text = getOn(state);
				break;
			case 433:
				text = getOn(state);
				break;
			case 435:
				if (state == 0) {
					text = "禁止";
				} else {
					text = "允许";
				}
				break;
			case 436:
				text = getDWType(state);
				break;
			case 437:
				if (state == 0) {
					text = "阀关";
				} else {
					text = "阀开";
				}
				break;
			case 439:
				text = getRunMode(state);
				break;
			case 440:
				text = getWindMode(state);
				break;
			case 533:
				text = getOn(state);
				break;
			case 833:
				text = getOn(state);
				break;
			case 933:
				text = getOn(state);
				break;
			case 1033:
				text = getOn(state);
				break;
			case 1035:
				if (state == 0) {
					text = "禁止";
				} else {
					text = "允许";
				}
				break;
			case 1037:
				text = getRunMode(state);
				break;
			case 1038:
				text = getWindMode(state);
				break;
			case 2201:
				if (state == 0) {
					text = "断开";
				} else {
					text = "闭合";
				}
				break;
			case 2233:
				text = getOn(state);

				break;
			}
			return text;
		}

	/**
	 * Only exactly 0 gives off (关); every other value, negative ones included, gives on (开).
	 */
	private String getOn(int state) {
		String text;
		if (state == 0) {
			text = "关";
		} else {
			text = "开";
		}
		return text;
	}

	/**
	 * States 0 to 9 each have a word. Any other state keeps the initial value, which is the same
	 * word as state 0.
	 */
	private String getDWType(int state) {
		String text = "断线";
		switch (state) {
		case 0:
			text = "断线";
			break;
		case 1:
			text = "短路";
			break;
		case 2:
			text = "高档";
			break;
		case 3:
			text = "中档";
			break;
		case 4:
			text = "低档";
			break;
		case 5:
			text = "停机";
			break;
		case 6:
			text = "关机";
			break;
		case 7:
			text = "初始";
			break;
		case 8:
			text = "未知";
			break;
		case 9:
			text = "关断";
			break;
		}
		return text;
	}

	private String getRunMode(int state) {
		// 系统工作模式设定
		String text = "通风";
		// Out-of-range states fall back to the state-0 word, as in getDWType and getWindMode.
		switch (state) {
		case 0:
			text = "通风";
			break;
		case 1:
			text = "自动";
			break;
		case 2:
			text = "制冷";
			break;
		case 3:
			text = "制热";
			break;
		case 4:
			text = "除湿";
			break;
		}
		return text;
	}

	private String getWindMode(int state) {
		// 风机转速设定 0 自动, 1 低风, 2 中风, 3 高风
		String text = "自动";
		switch (state) {
		case 0:
			text = "自动";
			break;
		case 1:
			text = "低风";
			break;
		case 2:
			text = "中风";
			break;
		case 3:
			text = "高风";
			break;
		}
		return text;
	}
}
