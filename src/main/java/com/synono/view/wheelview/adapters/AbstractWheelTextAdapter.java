package com.synono.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Gives a WheelView one text item view per index. Items are inflated from itemResource; the text
 * goes into the TextView itemTextResource (0: the item view itself is the TextView). The item at
 * currentItem starts with selectedTextSize, the others with normalTextSize.
 */
public abstract class AbstractWheelTextAdapter {

	private Context context;
	private int itemResource;
	private int itemTextResource;
	private int currentItem;
	private int selectedTextSize;
	private int normalTextSize;
	/** Every text view handed out, so a picker can resize them on a change. */
	private ArrayList<View> itemViews = new ArrayList<View>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentItem, int selectedTextSize, int normalTextSize) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		this.currentItem = currentItem;
		this.selectedTextSize = selectedTextSize;
		this.normalTextSize = normalTextSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public ArrayList<View> getItemViews() {
		return itemViews;
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		if (text != null) {
			if (!itemViews.contains(text)) {
				itemViews.add(text);
			}
			text.setText(getItemText(index));
			text.setTextSize(index == currentItem ? selectedTextSize : normalTextSize);
		}
		return view;
	}
}
