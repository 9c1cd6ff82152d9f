/*
 * Lists emergency contact sort values, one row each, showing the value as text and a check icon
 * only on the row whose value equals the selected value given at construction. Rows are inflated
 * once, and a holder kept in the view tag lets them be reused.
 */
package com.synono.friend.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.bean.EmergencyContactSort;

import java.util.List;

public class EmergencyContactSortAdapter extends BaseAdapter {
    /**
     * Compared with each item's sort in getView. It is set only in the constructor, so moving the
     * check to another row needs a new adapter.
     */
    private int selectedSort;
    private List<EmergencyContactSort> sorts;
    private Context context;
    private static String TAG = "b";

    public EmergencyContactSortAdapter(List<EmergencyContactSort> sorts, Context context,int selectedSort) {
        this.sorts = sorts;
        this.context = context;
        this.selectedSort=selectedSort;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is then never called to read from it.
        if (sorts != null)
            return sorts.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        SortViewHolder holder;
        View v;
        // A null convertView means a fresh row must be inflated. Otherwise the holder that was
        // stored in the tag on first inflation is reused, which avoids repeated findViewById
        // lookups.
        if (view == null) {
            holder = new SortViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.dialog_emergency_contact__sort_item, null);
            holder.checkIcon = (ImageView) v.findViewById(R.id.iv_check);
            holder.sortText = (TextView) v.findViewById(R.id.tv_sort);
            v.setTag(holder);
        } else {
            holder = (SortViewHolder) view.getTag();
            v = view;
        }

        EmergencyContactSort sort = sorts.get(position);

        if (sort != null) {
            // Prefixing "" turns the sort value into a String, so setText shows the number instead
            // of treating it as a resource id.
            holder.sortText.setText("" + sort.getSort());
            // Both branches set the icon visibility because a reused row may still carry the
            // previous row's state. For example, with selectedSort 2, only the row whose sort is 2
            // shows the check.
            if(sort.getSort()==selectedSort)
                holder.checkIcon.setVisibility(View.VISIBLE);
            else
                holder.checkIcon.setVisibility(View.GONE);
        }
        return v;
    }

    class SortViewHolder {
        private ImageView checkIcon;
        private TextView sortText;
    }
}
