package synono.com.andbase.ab.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * Replacement for the andbase library's AbSlidingButton: an on/off switch. A tap toggles it and
 * tells the OnCheckedChangeListener; setToggleState sets the state without telling it. The images
 * from setImageResource are drawn as the track (bottom, then frame) and a knob at the left (off)
 * or right (on).
 */
public class AbSlidingButton extends CompoundButton {

    private Drawable bottom;
    private Drawable frame;
    private Drawable knob;
    private Drawable knobPressed;
    private OnCheckedChangeListener listener;

    public AbSlidingButton(Context context) {
        this(context, null);
    }

    public AbSlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(null);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setMinimumWidth(50 * dp);
        setMinimumHeight(30 * dp);
    }

    /** mask is not used by this replacement. */
    public void setImageResource(int bottom, int frame, int mask, int unpressed, int pressed) {
        this.bottom = getResources().getDrawable(bottom);
        this.frame = getResources().getDrawable(frame);
        this.knob = getResources().getDrawable(unpressed);
        this.knobPressed = getResources().getDrawable(pressed);
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setToggleState(boolean on) {
        super.setOnCheckedChangeListener(null);
        setChecked(on);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (Drawable d : new Drawable[]{bottom, frame}) {
            if (d != null) {
                d.setBounds(0, 0, w, h);
                d.draw(canvas);
            }
        }
        Drawable k = isPressed() ? knobPressed : knob;
        if (k != null) {
            int left = isChecked() ? w - h : 0;
            k.setBounds(left, 0, left + h, h);
            k.draw(canvas);
        }
    }
}
