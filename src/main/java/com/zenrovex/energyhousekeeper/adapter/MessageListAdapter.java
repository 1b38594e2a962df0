/*
 * Binds a message list whose rows have a slide-out delete view, an optional checkbox mode and a
 * dot marker. Selection mode and per-position check states are static fields, so every instance
 * shares them; the constructor resets the check map to false for each current position. Deleting
 * is handed to a DeleteListener supplied by the owner. Tapping a row opens MessageDetailActivity,
 * sets the message's type to 1 locally and posts its id to the server using the shared cookie
 * store.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.custom.SlidingView;
import com.zenrovex.energyhousekeeper.entity.Message;
import com.zenrovex.energyhousekeeper.ui.MessageDetailActivity;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 */
public class MessageListAdapter extends BaseAdapter{
	private List<Message> mList = new ArrayList<Message>();
	private Context context;
	//删除回调
	private DeleteListener refresh;
	/**
	 * When true, every row shows its checkbox in place of the arrow. Because the field is static,
	 * it applies to all instances, and rows change only once they are re-bound.
	 */
	private static boolean flag;
	/**
	 * Keyed by row position, not message id. Entries therefore stop matching messages once items
	 * are removed or reordered, until the map is filled again.
	 */
	private static HashMap<Integer, Boolean> isSelected;//用于存储消息列表各位置的选中状态
	public MessageListAdapter(Context context,List<Message> mList,DeleteListener refresh) {
		this.context = context;
		this.mList = mList;
		this.refresh = refresh;
		// A new map replaces any earlier one, so constructing a second adapter discards the first
		// one's check states.
		isSelected = new HashMap<Integer, Boolean>(); 
		initData();
	}
	
	public static boolean isFlag() {
		return flag;
	}
	public static void setFlag(boolean flag) {
		MessageListAdapter.flag = flag;
	}
	/**
	 * Puts false for positions 0 through size-1 only. Positions added to mList later have no
	 * entry.
	 */
	private void initData(){   
	     for(int i = 0; i < mList.size(); i++) {   
	          getIsSelected().put(i,false);   
	     }   
	}  
	//checkbox选中与不选中
	public static HashMap<Integer, Boolean> getIsSelected() {  
		return isSelected;  
	}  
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
		MessageListAdapter.isSelected = isSelected;  
	}
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	public long getItemId(int arg0) {
		return  0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_list_item, null);
			holder.message_iv = (ImageView)convertView.findViewById(R.id.message_iv);
			holder.message_dot_iv = (ImageView)convertView.findViewById(R.id.message_dot_iv);
			holder.message_jiantou_iv = (ImageView)convertView.findViewById(R.id.message_jiantou_iv);
			holder.message_name = (TextView)convertView.findViewById(R.id.message_name);
			holder.message_time = (TextView)convertView.findViewById(R.id.message_time);
			holder.message_content = (TextView)convertView.findViewById(R.id.message_content);
			holder.sv = (SlidingView)convertView.findViewById(R.id.sv);
			holder.deleteImageView = (TextView)convertView.findViewById(R.id.deleteImageView);
			holder.rl_all = (RelativeLayout)convertView.findViewById(R.id.rl_all);
			holder.mess_cb = (CheckBox)convertView.findViewById(R.id.mess_cb);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.sv.scrollResetFast();
		holder.message_iv.setImageResource(mList.get(position).getImage());
		holder.message_name.setText(mList.get(position).getTitle());
		holder.message_time.setText(mList.get(position).getTime());
		holder.message_content.setText(mList.get(position).getmContent());
		if(flag){
			holder.mess_cb.setVisibility(View.VISIBLE); 
			// This unboxes the stored Boolean, so while flag is true the map needs an entry for
			// every position shown. The position is kept in the checkbox tag.
			holder.mess_cb.setChecked(getIsSelected().get(position)); 
			holder.mess_cb.setTag(position); 
			holder.message_jiantou_iv.setVisibility(View.INVISIBLE);
		}else{
			holder.mess_cb.setVisibility(View.GONE);
			holder.message_jiantou_iv.setVisibility(View.VISIBLE);
		}
		// Messages with type id 4 get a red title, and all others get the grey 57,57,57. The grey
		// has to be set explicitly so a recycled row loses an earlier red.
		if(this.mList.get(position).getTypeId()==4){
			holder.message_name.setTextColor(Color.RED);
		}else{
			int rgb = Color.rgb(57, 57, 57);
            holder.message_name.setTextColor(rgb);
		}
		// Type 0 shows the dot. A row tap sets type 1, which hides the dot on the next bind.
		if(this.mList.get(position).getType()==0){
			holder.message_dot_iv.setVisibility(View.VISIBLE);
		}else{
			holder.message_dot_iv.setVisibility(View.INVISIBLE);
		}
		
		// Stores the checkbox's new state in the shared map by position, so the setChecked call
		// above restores it when the row is bound again.
		holder.mess_cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;   
                if (cb.isChecked()) {   
                    getIsSelected().put(position, true);   
                } else {   
                	getIsSelected().put(position, false);  
                } 
				
			}
		});
		
		holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh.delete(mList.get(position).getId(),position);
			}
		});
		holder.rl_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen, then sets type 1 in memory and reports the read state
				// to the server. The local change stays even if the request fails.
				Intent intent = new Intent(context,MessageDetailActivity.class);
				intent.putExtra("content", mList.get(position).getmContent());
				intent.putExtra("name", mList.get(position).getName());
				intent.putExtra("title", mList.get(position).getTitle());
				intent.putExtra("time",mList.get(position).getTime());
				context.startActivity(intent);
				mList.get(position).setType(1);
				setMinfoState(mList.get(position).getId()+"");
			}
		});
		return convertView;
	}
	/**
	 * 向服务器提交消息状态
	 * @param id
	 */
	public void setMinfoState(String id){
		// The id travels as a POST body parameter, and the request carries the cookies held in
		// MyCookieStore. A failure shows a toast, and a success needs no further action.
		RequestParams params = new  RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST,"https://api.example:8080/app/creationAppUserMessState.shtml",params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastErrorUtils.Show(context, exception, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseMsg) {
			}
		});
	}
	/**
	 * 删除消息
	 */
	public interface DeleteListener{
		public void delete(int id,int position);
	}
	
	public static class ViewHolder {
		ImageView message_iv;
		ImageView message_dot_iv;
		ImageView message_jiantou_iv;
		TextView message_name;
		TextView message_time;
		TextView message_content;
		public TextView deleteImageView;
		public SlidingView sv;
		RelativeLayout rl_all;
		CheckBox  mess_cb;
	}
}
