/*
 * Draws a step-count gauge: a gray 270° track arc with a green progress arc over it, the current
 * count in the centre, a title above it and a goal line below it. setSteps turns a count into a
 * sweep angle relative to the goal and animates progressSweep from the previous count's sweep to
 * the new one. Each animation frame invalidates the view so onDraw repaints everything. valueText
 * is shared state: setSteps reads it to find where the animation starts, and it sets both the
 * centre number and the goal line's offset. The view width sets the arc's size, while the height
 * only places the texts.
 */
package com.synono.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.synono.R;
import com.synono.global.AppConstants;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StepArcView extends View {

    /**
     * Set in a field initializer, which runs after the View constructor, so getContext() already
     * works; the arc rectangle is inset by this width on every side.
     */
    private float strokeWidth = dpToPx(14.0f);
    /**
     * Stays 0 until setTextSize runs, which setSteps does on each update.
     */
    private float textSize = 0.0f;

    /**
     * Must always parse as an integer, because setSteps reads it back with Integer.valueOf to find
     * where the previous arc ended.
     */
    private String valueText = "0";
    //弧度起始角度、总角度
    private float startAngle = 135f, sweepAngle = 270f;
    //当前进度
    private float progressSweep = 0f;
    //动画时间
    private int animationDuration = 3000;
    //文字
    private String title = "今日步数", goalTemplate = "目标$step$步";

    public StepArcView(Context context) {
        super(context);
    }

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth()/2 is integer division before widening, so a width of 301 gives radius 150 and
        // diameter 300.
        float radius = getWidth()/2;//半径
        float diameter = radius*2;//直径
        RectF rectF = new RectF(strokeWidth + 0.0f,strokeWidth,diameter-strokeWidth,diameter-strokeWidth);
        // The background is drawn first and the progress arc over it; swapping them would hide the
        // progress under the gray track.
        drawBackgroundArc(canvas,rectF);
        drawProgressArc(canvas,rectF);
        drawValueText(canvas,radius);
        drawGoalText(canvas,radius);
        drawTitle(canvas,radius);
    }

    private void drawBackgroundArc(Canvas canvas,RectF rectF){
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.gray_white));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Android measures angles clockwise from three o'clock, so starting at 135° and sweeping
        // 270° runs from lower left over the top to lower right (405°, i.e. 45°), leaving the gap
        // at the bottom.
        canvas.drawArc(rectF,startAngle,sweepAngle,false,paint);
    }

    private void drawProgressArc(Canvas canvas,RectF rectF){
        Paint progressPaint = new Paint();
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(37, 172, 93));
        canvas.drawArc(rectF,startAngle,progressSweep,false,progressPaint);
    }

    private void drawValueText(Canvas canvas,float radius){
        Paint valueText = new Paint();
        valueText.setTextAlign(Paint.Align.CENTER);
        valueText.setAntiAlias(true);
        valueText.setTextSize(textSize);
        valueText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        int valueTextColor = getResources().getColor(R.color.red);
        valueText.setColor(valueTextColor);
        Rect valueTextRect = new Rect();
        valueText.getTextBounds(this.valueText, 0, this.valueText.length(), valueTextRect);
        int valueTxtHeight = valueTextRect.height();
        // Adding half the glyph height to the vertical centre places the baseline so the digits
        // look vertically centred.
        canvas.drawText(this.valueText, radius, getHeight()/2+valueTxtHeight/2, valueText);
    }

    private void drawGoalText(Canvas canvas,float radius){
        Paint goalTextPaint = new Paint();
        goalTextPaint.setTextSize(dpToPx(15.0f));

        goalTextPaint.setTextAlign(Paint.Align.CENTER);
        goalTextPaint.setAntiAlias(true);
        int goalTextColor = getResources().getColor(R.color.gray);
        goalTextPaint.setColor(goalTextColor);
        String goalText = goalTemplate;
        // Each "$step$" in the template becomes AppConstants.stepTarget; a template without the
        // marker is drawn unchanged.
        goalText = goalText.replace("$step$", AppConstants.stepTarget);
        Rect goalTextRect = new Rect();
        goalTextPaint.getTextBounds(goalText, 0, goalText.length(), goalTextRect);
        int goalTxtHeight = goalTextRect.height();
        // The baseline sits below the centre by the goal text's height plus the current number's
        // height at textSize, so a larger number pushes this line further down.
        canvas.drawText(goalText,radius,getHeight()/2+goalTxtHeight+measureTextHeight(textSize),goalTextPaint);


    }

    private void drawTitle(Canvas canvas,float radius){
        Paint titleTextPaint = new Paint();
        titleTextPaint.setTextSize(dpToPx(16.0f));
        titleTextPaint.setTextAlign(Paint.Align.CENTER);
        titleTextPaint.setAntiAlias(true);
        int titleTextColor = getResources().getColor(R.color.orange);
        titleTextPaint.setColor(titleTextColor);
        String titleText = title;
        Rect titleTextRect = new Rect();
        titleTextPaint.getTextBounds(titleText, 0, titleText.length(), titleTextRect);
        int   titleTxtHeight = titleTextRect.height();
        // The baseline is about 40dp above the vertical centre, which puts the title over the
        // number.
        canvas.drawText(titleText, radius, getHeight()/2+titleTxtHeight/2-dpToPx(40.0f), titleTextPaint);

    }
    //测量文字高度
    public int measureTextHeight(float textSize) {
        // Measures valueText rather than a passed string, so the result depends on the digits
        // currently shown.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect valueTextRect = new Rect();
        paint.getTextBounds(valueText, 0, valueText.length(), valueTextRect);
        return  valueTextRect.height();
    }
    //dip转为PX
    private int dpToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero before truncating: 14dp at density 2.625 gives 36.75 + 0.5 =
        // 37.25, cast to 37.
        float realSize = dip * density + ((dip >= 0) ? 1 : -1) * 0.5f;
        return (int) realSize;
    }

    public void setLabels(String title, String goalTemplate) {
        this.title = title;
        this.goalTemplate = goalTemplate;
    }

    public void setTarget(int stepGoal){

    }

    public void setSteps(int stepGoal, int stepNum) {
        // Counts above the goal are clamped, so the arc stays within the 270° track and the centre
        // shows the goal.
        if (stepNum > stepGoal)
            stepNum = stepGoal;

        // Sweep of the count shown before: with goal 10000 and old text "2500" this gives 0.25 ×
        // 270 = 67.5°, and a new count of 5000 gives 135°.
        float sweepAngleOld = ((Integer.valueOf(valueText) / (float) stepGoal) * sweepAngle);
        float sweepAngleNew = 0.0f;
        if (stepNum > stepGoal)
            sweepAngleNew = (100f * sweepAngle);
        else
            sweepAngleNew = ((stepNum / (float) stepGoal) * sweepAngle);

        animateProgress(sweepAngleOld, sweepAngleNew, animationDuration);
        // The number changes at once, while the arc takes animationDuration (3000 ms) to catch up.
        valueText = String.valueOf(stepNum);
        setTextSize(stepNum);

    }
    //进度条动画
    @SuppressLint("NewApi")
    private void animateProgress(float start, float sweep, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                start, sweep);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(progressSweep);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        Object obj =  animation.getAnimatedValue();
                        // Each frame stores the value in progressSweep, and invalidate() schedules
                        // the onDraw that moves the arc.
                        progressSweep = Float.parseFloat(obj.toString());
                        invalidate();
                    }
                });
        valueAnimator.start();
    }


    public void setTextSize(int stepNum) {

        // The digit count picks the size: 12345 has 5 digits and gets 40dp, 1–4 digits get 50dp,
        // 7–8 digits 30dp and 9 or more 25dp.
        int max = String.valueOf(stepNum).length();
        if( max <=4 ){
            textSize = dpToPx(50.0f);
        }else
        if (max > 4 && max <= 6){
            textSize = dpToPx(40.0f);
        }else if(max > 6 && max <= 8){
            textSize = dpToPx(30.0f);
        }else if(max > 8){
            textSize = dpToPx(25.0f);
        }
    }



}
