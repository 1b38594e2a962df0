/*
 * Backs a two-level question list where each QuestionBean is a group showing its name and an arrow
 * icon, and the bean's QuestionItemBeans are its children, each showing a title. Group and child
 * rows are inflated once and reused through holders stored in the view tag. Tapping a child's
 * layout opens QuestionInfoActivity with that item's title and answer, type name and the start of
 * its creation time. The adapter keeps the caller's list itself rather than a copy, so changes to
 * it appear once the list view is refreshed.
 */
package com.zenrovex.energyhousekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.QuestionBean;
import com.zenrovex.energyhousekeeper.entity.QuestionItemBean;
import com.zenrovex.energyhousekeeper.ui.QuestionInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题中心adapter
 * @ClassName: ExpandableListViewAdapter 
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

     /**
      * Used both to look up the layout inflater and to start QuestionInfoActivity from child
      * clicks.
      */
     private Context context;
     /**
      * The empty default is always replaced by the constructor's list. Group positions index this
      * list, and child positions index each bean's item list.
      */
     private List<QuestionBean> pList = new ArrayList<QuestionBean>();
     public ExpandableListViewAdapter(Context context, ArrayList<QuestionBean> list) {
            this.context = context;
            this.pList = list;
     }

     @Override
     public int getGroupCount() {
            return pList.size();
     }

     @Override
     public int getChildrenCount(int groupPosition) {
            // Every QuestionBean must carry a non-null item list. A bean with an empty list
            // expands to no children.
            return pList.get(groupPosition).getQuestionItemBeans().size();
     }

     @Override
      public Object getGroup(int groupPosition) {
            return pList.get(groupPosition);
      }
      @Override
      public Object getChild(int groupPosition, int childPosition) {
            return pList.get(groupPosition).getQuestionItemBeans().get(childPosition);
    }
      /**
       * Ids are plain positions, which is why hasStableIds reports false: after the list changes,
       * the same id can name a different bean.
       */
      @Override
      public long getGroupId(int groupPosition) {
            return groupPosition;
     }

      @Override
      public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
      }

      @Override
      public boolean hasStableIds() {
            return false;
      }

      @Override
      public View getGroupView(final int groupPosition, boolean isExpanded,
               View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated and its views looked up only once. The holder goes into the
            // view tag, so recycled rows skip findViewById.
            if(convertView==null){
               holder = new ViewHolder();
               convertView = mInflater.inflate(R.layout.question_listview_item_layout, null);
               holder.act_questionTextView = (TextView)convertView.findViewById(R.id.act_questionTextView);
               holder.question_actRelativeLayoutpushb = (RelativeLayout) convertView.findViewById(R.id.question_actRelativeLayoutpushb);
               holder.act_questionImageViewa = (ImageView) convertView.findViewById(R.id.act_questionImageViewa);
               convertView.setTag(holder);
            }else{
               holder = (ViewHolder)convertView.getTag();
            }
            holder.act_questionTextView.setText(pList.get(groupPosition).getName());
            // The icon follows the bean's own expand flag, not the isExpanded argument. It changes
            // only when that flag is updated and the group is re-bound.
            if(pList.get(groupPosition).isExpand()){
                   holder.act_questionImageViewa.setImageResource(R.drawable.icon_jianxia);
            }else{
            	holder.act_questionImageViewa.setImageResource(R.drawable.icon_jiantou);
            }
            //可以在此处实现细化，每个Group有不同的布局
            return convertView;
      }

      @Override
     public View getChildView(final int groupPosition, final int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
    	  	ViewHolders holder = null;
    	  	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	  	// Child rows use their own layout and holder type, cached in the tag the same way as
    	  	// group rows.
    	  	if(convertView==null){
    	  		holder = new ViewHolders();
    	  		convertView = mInflater.inflate(R.layout.question_item_listview_item_layout, null);
    	  		holder.act_item_questionTextView = (TextView)convertView.findViewById(R.id.act_item_questionTextView);
    	  		holder.act_item_questionImageViewa = (ImageView) convertView.findViewById(R.id.act_item_questionImageViewa);
    	  		holder.question_actRelativeLayoutpushb = (RelativeLayout) convertView.findViewById(R.id.question_actRelativeLayoutpushb);
    	  		convertView.setTag(holder);
    	  	}else{
    	  		holder = (ViewHolders)convertView.getTag();
    	  	} 
    	  	holder.act_item_questionTextView.setText(pList.get(groupPosition).getQuestionItemBeans().get(childPosition).getTitle());
            // A new listener is set on every bind, so a recycled row always opens the item at the
            // positions it shows now. Those positions are captured as final parameters.
            holder.question_actRelativeLayoutpushb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,QuestionInfoActivity.class);
					// The detail text is the title, a space, a carriage return and line feed, then
					// the answer. For example, title A and answer B give A, space, CR, LF, B.
					intent.putExtra("content", pList.get(groupPosition).getQuestionItemBeans().get(childPosition).getTitle()+" \r\n"+pList.get(groupPosition).getQuestionItemBeans().get(childPosition).getAnswer());
					intent.putExtra("name", pList.get(groupPosition).getQuestionItemBeans().get(childPosition).getPtypeName());
					// Only the first ten characters of the creation time are passed on. A shorter
					// string makes substring throw when the row is tapped.
					intent.putExtra("time", pList.get(groupPosition).getQuestionItemBeans().get(childPosition).getCreateTime().substring(0, 10));
					context.startActivity(intent);
				}
			});
            //可以在此处实现细化，每个Group有不同的布局
           return convertView;
     }
      /**
       * Returning true lets child rows receive the list's child selection and click events.
       */
      @Override 
      public boolean isChildSelectable(int arg0, int arg1) { 
            return true; 
      } 


      class ViewHolder {
            TextView act_questionTextView;
            ImageView act_questionImageViewa;
            RelativeLayout question_actRelativeLayoutpushb;
            RelativeLayout qusesiton_item_rr;
            ListView question_listview_item_listView;
      }

      
      class ViewHolders {
           
          TextView act_item_questionTextView;
          ImageView act_item_questionImageViewa;
          RelativeLayout question_actRelativeLayoutpushb;
    }

}
