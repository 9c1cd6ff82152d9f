/*
 * Shows the member's score total and a paged list of score records fetched with
 * UserApi.getMemberScore, 25 per page. reloadScores resets the page to 1 and replaces the list;
 * loadMoreScores moves to the next page and appends. Both change the scores list the adapter was
 * built over, then call notifyDataSetChanged. Each onResume shows a loading dialog and reloads
 * from page 1, and the request callbacks close that dialog. An empty first page hides the list
 * behind a no-data text that reloads when tapped.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.member.adapter.ScoreAdapter;
import com.synono.model.MemberScore;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;

/**
 * 我的积分
 */
public class MyScoreActivity extends AbActivity implements View.OnClickListener,
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Each annotated field holds the view with the given id; every use of these fields comes after
	 * setAbContentView in onCreate.
	 */
	@AbIocView(id = R.id.tv_score)
	TextView scoreText;
	@AbIocView(id = R.id.tv_nodata)
	TextView noDataText;
	@AbIocView(id = R.id.tv_scoredetail)
	TextView scoreDetailText;
	@AbIocView(id = R.id.title_score)
	TextView titleScoreText;

	@AbIocView(id = R.id.title_text)
	TextView titleText;
	@AbIocView(id = R.id.left_back_button)
	LinearLayout backLayout;
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id = R.id.right_text)
	TextView rightText;
	@AbIocView(id = R.id.right_text2)
	TextView rightSecondText;
	@AbIocView(id = R.id.right_img_button)
	LinearLayout rightImageLayout;
	private MyApplication app;
	private Context context;
	private ListView listView;
	private ScoreAdapter adapter;
	private List<MemberScore> scores;
	private AbPullToRefreshView refreshView = null;
	private String userId;
	/**
	 * Current page, counted from 1; reloadScores sets it to 1, and loadMoreScores moves it forward
	 * or back.
	 */
	private int page = 1;
	private int pageSize = 25;
	/**
	 * Chinese defaults; localizeTitles replaces them in English mode before initHeader and
	 * reloadScores read them.
	 */
	private String title = "我的积分", noDataMessage = "暂无数据！";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_score);
		app = (MyApplication) abApplication;
		userId = app.user.getUser_id();
		context = this;
		// localizeTitles must come before initHeader, which writes title into the header; in the
		// other order the Chinese title would remain.
		localizeTitles();
		initHeader();
		initList();
	}

	private void initHeader() {
		titleText.setText(title);
		rightLayout.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightSecondText.setVisibility(View.GONE);
		rightImageLayout.setVisibility(View.GONE);
		rightText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		if (app.language.equals("en")) {
			rightText.setText("Reward Policies");
		} else {
			rightText.setText("积分规则");
		}
		rightText.setBackgroundColor(Color.rgb(255, 255, 255));
		rightText.setTextColor(Color.rgb(100, 100, 100));
	}

	private void localizeTitles() {
		if (app.language.equals("en")) {
			title = "Rewards";
			scoreDetailText.setText("Details");
			titleScoreText.setText("Reward");
			noDataMessage = "No Data!";
		}
	}

	private void initList() {
		scoreText.setText(app.user.getScore());
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// These listeners call the same methods as the activity's own onHeaderRefresh and
		// onFooterLoad.
		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				reloadScores();
			}
		});
		refreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						loadMoreScores();
					}
				});
		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		scores = new ArrayList<MemberScore>();
		listView = (ListView) findViewById(R.id.mListView);
		adapter = new ScoreAdapter(scores, this, app.language);
		listView.setAdapter(adapter);
		noDataText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadScores();
			}
		});
	}

	/**
	 * Clears scores before adding the response, so afterwards the list holds only page 1. The
	 * response list is emptied once its items are copied. An empty result shows noDataMessage and
	 * hides the pull view.
	 */
	public void reloadScores() {
		page = 1;
		UserApi.getInstance(context).getMemberScore(userId, pageSize, page,
				new AbHttpListener() {
					@Override
					public void onSuccess(List<?> datas) {
						scores.clear();
						if (datas != null && datas.size() > 0) {
							scores.addAll((List<MemberScore>) datas);
							adapter.notifyDataSetChanged();
							datas.clear();
						}
						if (scores.size() == 0) {
							noDataText.setText(noDataMessage);
							noDataText.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						} else {
							noDataText.setVisibility(View.GONE);
							refreshView.setVisibility(View.VISIBLE);
						}
						refreshView.onHeaderRefreshFinish();
						refreshView.onFooterLoadFinish();
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFailure(String msg) {
						// On failure the rows already loaded stay, and only the header spinner is
						// finished.
						AbToastUtil.showToast(context, msg);
						refreshView.onHeaderRefreshFinish();
						AbDialogUtil.removeDialog(context);
					}
				});
	}

	/**
	 * The page number advances before the request and is kept when the request returns nothing,
	 * so the next pull asks for the page after it. A failed request steps it back.
	 */
	public void loadMoreScores() {
		page += 1;
		final int requestedPage = page;
		UserApi.getInstance(context).getMemberScore(userId, pageSize, page,
				new AbHttpListener() {
					@Override
					public void onSuccess(List<?> datas) {
						if (datas != null && datas.size() > 0) {
							scores.addAll((List<MemberScore>) datas);
							adapter.notifyDataSetChanged();
							datas.clear();
						}
						refreshView.onFooterLoadFinish();
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFailure(String msg) {
						// Steps back only if nothing else has changed the page since this request.
						// For example, page 2 becomes 3, the request fails, and it returns to 2;
						// if reloadScores has reset it to 1 in the meantime, 1 is kept.
						if (page == requestedPage) {
							page -= 1;
						}
						refreshView.onFooterLoadFinish();
						AbDialogUtil.removeDialog(context);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown before every reload on resume; both reloadScores callbacks remove it.
		AbDialogUtil.showLoadDialog(this, R.mipmap.ic_load, "Loading...");
		reloadScores();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreScores();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		reloadScores();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_button:
			finish();
			break;
		case R.id.right_text:
			startActivity(new Intent(context, UserScoreRoleActivity.class));
			break;
		}
	}
}
