/*
 * Shows a full-screen dimmed popup with a five-row wheel of thirty years and confirm and cancel
 * buttons. The constructor first fixes the starting year, which is the passed year or this year.
 * It then fills the year list, builds the adapter and moves the wheel to that year. The change and
 * scroll listeners track the chosen label and enlarge the matching row's text. Confirm reports the
 * year to the registered listener, and any button click closes the popup.
 */
package com.synono.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.R;
import com.synono.view.wheelview.OnWheelChangedListener;
import com.synono.view.wheelview.OnWheelScrollListener;
import com.synono.view.wheelview.WheelView;
import com.synono.view.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class YearPickerPopup  extends PopupWindow implements View.OnClickListener{
    private YearWheelAdapter yearAdapter;
    private YearSelectListener birthdayListener;
    private WheelView wheelView;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * First year on the wheel; populateYears and indexOfYear both count thirty years from it, so
     * 2015 to 2044.
     */
    private int startYear=2015;
    private ArrayList<String> yearItems = new ArrayList<>();//year labels shown on the wheel
    /**
     * Year string sent to the listener on confirm, set by setYear and by each wheel change.
     */
    private String selectedYear;
    /**
     * Starts as this calendar year; setYear may overwrite it before the adapter is built.
     */
    private String currentYear = getCurrentYear();
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    private boolean yearPreset = false;
    private String language = "cn";

    public YearPickerPopup(Context context,String year,String lang) {
        super(context);
        language = lang;

        View view = View.inflate(context, R.layout.dialog_year, null);
        wheelView = (WheelView) view.findViewById(R.id.wv_birth_year);
        sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);

        // Any other language keeps the layout's own button texts.
        if(lang.equals("en")){
            sureButton.setText("Sure");
            cancelButton.setText("Cancel");
        }

        setContentView(view);
        //Popup fills the whole screen
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));//DarkShadow

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Both run before the adapter is built so that currentYear holds the preset year, or else
        // this year, for the initial highlight index and wheel position.
        if(year!=null&&!year.equals("")) setYear(year);
        if(!yearPreset) selectCurrentYear();
        populateYears();    //load years
        //Wheel adapter
        yearAdapter = new YearWheelAdapter(context, yearItems,indexOfYear(currentYear),selectedTextSize,normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(yearAdapter);
        // A year outside the range gives index 30, one past the last item.
        wheelView.setCurrentItem(indexOfYear(currentYear));

        //add listener
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the label at the wheel's current position rather than using newValue,
                // stores it as the year to report and resizes the rows to match.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                selectedYear = currentText;
                highlightSelectedYear(currentText, yearAdapter);
                currentYear = currentText.substring(0, currentText.length()-1).toString();
                Log.d("currentYear==",currentYear);
                int tempNew = indexOfYear(currentYear);

            }
        });
        //add listener
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the text sizes to the row the wheel settled on once scrolling stops.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedYear(currentText, yearAdapter);
            }
        });
    }

    /**
     * Appends thirty labels to the existing list, "2015" through "2044" for the default start
     * year.
     */
    public void populateYears(){
        for(int i=startYear; i<startYear+30; i++)
            yearItems.add(""+i);
    }

    public void setBirthdayListener(YearSelectListener birthDayListener) {
        this.birthdayListener = birthDayListener;
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the year only when a listener is registered; every click, confirm or
        // cancel, ends in a dismiss.
        if (v == sureButton) {
            if (birthdayListener != null) {
                birthdayListener.onYearSelected(selectedYear);
            }
        } else if (v != sureButton) {
            dismiss();
        }
        dismiss();
    }

    /**
     * Gives the item view whose text equals currentText the selected size and every other view the
     * normal size; if none matches, all rows get the normal size.
     */
    public void highlightSelectedYear(String currentText,YearWheelAdapter adapter){
        ArrayList<View> arrayListAdapter = adapter.getItemViews();
        int size = arrayListAdapter.size();
        for (int i =0;i<size;i++){
            TextView tempTextView = (TextView)arrayListAdapter.get(i);
            if(currentText.equals(tempTextView.getText().toString()))tempTextView.setTextSize(selectedTextSize);
            else tempTextView.setTextSize(normalTextSize);
        }
    }

    public String getCurrentYear(){
        return ""+ Calendar.getInstance().get(Calendar.YEAR);
    }
    /**
     * Goes through setYear, so it also sets yearPreset.
     */
    public void selectCurrentYear(){
        setYear(getCurrentYear());
    }

    /**
     * Sets both the year to report and the wheel position; indexOfYear later parses this string,
     * so a non-numeric year makes Integer.parseInt throw.
     */
    public void setYear(String year){
        selectedYear = ""+year;
        yearPreset = true;
        currentYear = year;
    }

    /**
     * Counts from startYear to the year's offset, for example "2017" gives 2; a year outside the
     * thirty-year range returns 30.
     */
    public int indexOfYear(String year){
        int i =0;
        for(int j=startYear; j<startYear+30; j++){
            if(j==Integer.parseInt(year)) return i;
            i++;
        }
        return i;
    }

    public interface YearSelectListener {
        void onYearSelected(String selectedYear);
    }

    /**
     * Supplies labels from the shared year list; the base class gets the item layout, the starting
     * index and both text sizes.
     */
    private class YearWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        /**
         * Constructor
         *
         * @param context
         * @param items  year labels
         */
        protected YearWheelAdapter(Context context, ArrayList<String> items,int currentindex,int selectedTextSize,int normalTextSize) {
            super(context, R.layout.item_birth_year, 0,currentindex,selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View view, ViewGroup parent) {
            return super.getItem(index, view, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }


        @Override
        protected CharSequence getItemText(int index) {
            // Returns the label as a CharSequence; both listeners cast it back to String.
            return items.get(index) + "";
        }
    }
}
