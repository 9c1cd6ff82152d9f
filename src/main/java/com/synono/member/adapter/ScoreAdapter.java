/*
 * Lists a member's score records; each row shows the comment, creation date and a signed, colored
 * score. The constructor picks a language-dependent label. getView reuses recycled rows through a
 * ViewHolder tag, fills them from the list at that position and writes each row's values to the
 * log.
 */
package com.synono.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.MemberScore;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {

	private List<MemberScore> scores = null;
	private Context context;
	private static String TAG = "b";
	private String language = 	"";
	private String dailyAttendanceLabel = "";

	/**
	 * equals is called on language, so it must not be null; any value other than "en" selects the
	 * Chinese label.
	 */
	public ScoreAdapter(List<MemberScore> scores, Context context, String language){
		this.scores = scores;
		this.context = context;
		this.language = language;
		if(this.language.equals("en")){
			this.dailyAttendanceLabel = "Daily Attendance";
		}else{
			this.dailyAttendanceLabel = "每日签到";
		}
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		if (scores != null) {
			return scores.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View v;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.member_score_item, null);
			holder.scoreText = (TextView) v.findViewById(R.id.tv_score);
			// The comment text goes into the view with id tv_name.
			holder.commentText = (TextView) v.findViewById(R.id.tv_name);
			holder.dateText = (TextView) v.findViewById(R.id.tv_date);

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
	
		// The list is indexed directly by position; getItem is not used for this.
		MemberScore ms = scores.get(position);
		holder.commentText.setText(ms.getComments());
		 Log.e(TAG, "fuck_bean_comments: "+ms.getComments());
		
		holder.dateText.setText(ms.getCreate_date());
		Log.e(TAG, "fuck_tv_date: "+ms.getCreate_date()+" "+" tv_score: "+ms.getScore());
		
		// Data type 2 is shown as a deduction: a minus sign in grey, so score 5 reads "-5". Every
		// other type, unknown ones included, is shown as a gain with a plus sign in orange.
		if(ms.getDataType()==2){
			holder.scoreText.setText("-"+ms.getScore());
			holder.scoreText.setTextColor(Color.rgb(100, 100, 100));
			}
			else
			{
				holder.scoreText.setText("+"+ ms.getScore());
				holder.scoreText.setTextColor(Color.rgb(230, 95, 5));
			}
		return v;
	}

	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	class ViewHolder {
		private TextView scoreText;
		private TextView commentText;
		private TextView dateText;
	}

}
