package com.synono.view.mpchart;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.synono.R;
import com.synono.model.bean.healthModel;

import java.util.List;

/**
 * The bubble shown over a highlighted chart point: the time of the item the point stands for (with
 * the date in front for a day chart, dateType 1), then "title1: val unit" and, when title2 is set,
 * "title2: val2 unit". Steps are shown without a fraction.
 */
public class MyMarkerView extends MarkerView {

	private TextView content;
	private String keyword, unit, title1, title2, date;
	private List<healthModel.DataBean.ItemBean> items;
	private int dateType;

	public MyMarkerView(Context context, int layoutResource, String keyword,
			List<healthModel.DataBean.ItemBean> items, String unit, String title1, String title2,
			int dateType, String date) {
		super(context, layoutResource);
		content = (TextView) findViewById(R.id.tvContent);
		this.keyword = keyword;
		this.items = items;
		this.unit = unit == null ? "" : unit;
		this.title1 = title1;
		this.title2 = title2;
		this.dateType = dateType;
		this.date = date;
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		StringBuilder text = new StringBuilder();
		int index = (int) e.getX();
		healthModel.DataBean.ItemBean item = items != null && index >= 0 && index < items.size() ? items.get(index) : null;
		if (dateType == 1 && !TextUtils.isEmpty(date)) {
			text.append(date).append(' ');
		}
		if (item != null && item.getTime() != null) {
			text.append(item.getTime());
		}
		String value = "step".equals(keyword) ? String.valueOf((int) e.getY()) : String.valueOf(e.getY());
		text.append('\n').append(TextUtils.isEmpty(title1) ? "" : title1 + ": ").append(value).append(unit);
		if (!TextUtils.isEmpty(title2) && item != null && !TextUtils.isEmpty(item.getVal2())) {
			text.append('\n').append(title2).append(": ").append(item.getVal2()).append(unit);
		}
		content.setText(text.toString().trim());
		super.refreshContent(e, highlight);
	}

	@Override
	public MPPointF getOffset() {
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}
}
