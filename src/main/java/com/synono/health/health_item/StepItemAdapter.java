/*
 * ListView adapter that shows one row per health record with its date, value and reference. It
 * compares the value with the reference to pick an icon and a text color. Inflated rows are reused
 * through a ViewHolder stored as the view tag. For that reason each getView call resets the color
 * and the icon before applying this record's outcome, so a recycled row does not keep the previous
 * row's look.
 */
package com.synono.health.health_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;

import java.util.List;

public class StepItemAdapter extends BaseAdapter {

    private Context context;
    private List<HealthSummary.HealthRecord> items;
    /**
     * 1 hides the reference text and the icon by default; any other value shows them.
     */
    private int displayMode;
    private String dataType;

    public StepItemAdapter(List<HealthSummary.HealthRecord> items, Context context, int flag, String dataType) {
        this.items = items;
        this.context = context;
        this.dataType = dataType;
        this.displayMode = flag;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.step_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            holder.targetText = (TextView) convertView.findViewById(R.id.tv_target);
            holder.valueColors = holder.valueText.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HealthSummary.HealthRecord item = items.get(position);

        // This sets only the starting visibility; the reference check below can override it. In
        // mode 1 a positive reference turns the icon back on, and in the other mode an empty
        // reference hides it.
        if (displayMode == 1) {
            holder.targetText.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.targetText.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }

        holder.dateText.setText(item.getDate());
        holder.valueText.setText(item.getValue());
        holder.targetText.setText(item.getReference());
        holder.valueText.setTextColor(holder.valueColors);
        holder.icon.setImageDrawable(null);

        // The value is parsed only when the reference is non-empty and above 0. A reference of "0"
        // or less leaves the drawable cleared. Example: value "8000" against reference "6000"
        // gives ic_xiaolian with dark gray text. Value "4000" gives ic_kulian with red text
        // (201,43,43).
        if (!TextUtils.isEmpty(item.getReference())) {
            float referenceValue = Float.parseFloat(item.getReference());
            if (referenceValue > 0) {
                float actualValue = Float.parseFloat(item.getValue());
                if (actualValue >= Float.parseFloat(item.getReference())) {
                    holder.icon.setImageResource(R.drawable.ic_xiaolian);
                    holder.valueText.setTextColor(Color.rgb(51, 51, 51));
                } else {
                    holder.icon.setImageResource(R.drawable.ic_kulian);
                    holder.valueText.setTextColor(Color.rgb(201, 43, 43));
                }
                holder.icon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * One holder per inflated row, attached with setTag and read back when the row is reused.
     */
    class ViewHolder {
        private ImageView icon;
        private TextView dateText, valueText, targetText;
        private ColorStateList valueColors;
    }

}
