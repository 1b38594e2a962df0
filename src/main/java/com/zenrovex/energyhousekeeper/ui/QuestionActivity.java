/*
 * Shows the frequently asked questions as groups of entries in an expandable list. onCreate runs
 * findViews, initValues and bindEvents in that order. initValues builds the adapter over qList
 * before it calls getQuestions, so the adapter exists by the time a reply arrives. The reply
 * callbacks close the dialog if it is showing and refill qList in place from the parsed JSON.
 * Group clicks flip a flag on the same list. Any of the header's three back controls finishes the
 * screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.adapter.ExpandableListViewAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.config.Urls;
import com.zenrovex.energyhousekeeper.entity.QuestionBean;
import com.zenrovex.energyhousekeeper.entity.QuestionItemBean;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class QuestionActivity extends BaseActivity {
	private TextView title, leftText;
	private ImageButton ibBack;
	private ExpandableListView question_elv;
	private ExpandableListViewAdapter adapter;
	/**
	 * This list object is never replaced: the reply handler clears and refills it, and group
	 * clicks read from it by position, so both always work on the data last given to the adapter.
	 */
	private ArrayList<QuestionBean> qList = new ArrayList<QuestionBean>();
	private AlertDialog dialog;
	private QuestionActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		// The image button, the text and the layout around them each send their clicks here, and
		// all three ids lead to the same finish().
		switch (v.getId()) {
		case R.id.top_menu_left_ib:
			finish();
			break;
		case R.id.top_menu_left_tv:
			finish();
			break;
		case R.id.top_menu_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		question_elv = (ExpandableListView) findViewById(R.id.question_elv);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		// The layout's listener is set here, not in bindEvents, so its click handling depends on
		// findViews running first.
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.question);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// The adapter must be built before getQuestions runs below, because the success callback
		// calls notifyDataSetChanged on it.
		adapter = new ExpandableListViewAdapter(context, qList);
		question_elv.setAdapter(adapter);
		dialog = Constants.Dialog(context);
		getQuestions();
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		question_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				QuestionBean bean = qList.get(groupPosition);
				// Flips the bean's flag to match the expand or collapse. Returning false keeps the
				// list's default handling, so the view still expands or collapses the group on its
				// own.
				bean.setExpand(!bean.isExpand());
				adapter.notifyDataSetChanged();
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if it is still showing when the screen goes away, so it does not stay
		// attached to a destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getQuestions() {
		// The POST is sent with no parameters. Only the cookies held in the shared static cookie
		// store go with it.
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.problem, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Both callbacks close the dialog before anything else, so it closes
						// whether the request succeeds or fails.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The old data is dropped before parsing. A malformed reply therefore
						// leaves a shorter or empty list and does not keep the earlier groups.
						qList.clear();
						qList.addAll(getQuestionList(arg0.result));
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Expects
	 * {"data":[{"ptypeName":…,"problemList":[{"ptypeName","title","answer","createTime"}…]}…]}.
	 * Every key is read with a getter that throws if the key is missing, and the catch ends all
	 * parsing. Groups finished before the fault are kept, and the group in progress is dropped.
	 * For example, if the second of three groups has no problemList, only the first group is
	 * returned.
	 */
	private List<QuestionBean> getQuestionList(String json) {
		List<QuestionBean> list = new ArrayList<QuestionBean>();
		try {
			JSONObject o = new JSONObject(json);
			JSONArray array = o.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject group = array.getJSONObject(i);
				List<QuestionItemBean> items = new ArrayList<QuestionItemBean>();
				JSONArray problems = group.getJSONArray("problemList");
				for (int j = 0; j < problems.length(); j++) {
					JSONObject problem = problems.getJSONObject(j);
					QuestionItemBean item = new QuestionItemBean();
					item.setPtypeName(problem.getString("ptypeName"));
					item.setTitle(problem.getString("title"));
					item.setAnswer(problem.getString("answer"));
					item.setCreateTime(problem.getString("createTime"));
					items.add(item);
				}
				QuestionBean bean = new QuestionBean();
				bean.setName(group.getString("ptypeName"));
				// Every group starts collapsed after a reload, whatever its state was before.
				bean.setExpand(false);
				bean.setQuestionItemBeans(items);
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
