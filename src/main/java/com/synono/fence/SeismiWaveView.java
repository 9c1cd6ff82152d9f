/*
 * Draws expanding green rings from the view's centre. Each frame, every ring grows by one pixel of
 * radius and loses one step of alpha. A new ring starts when the newest one reaches radius 51, and
 * the oldest is dropped once six exist. alphas and dilations are parallel lists of numbers stored
 * as strings, one entry per ring. Rings stay still until startWave sets animating, while onDraw
 * always requests the next frame.
 */
package com.synono.fence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SeismiWaveView extends View {
	private boolean animating = false;// 动画开关
	private Paint paint;
	private final int maxRadius = 255;// 最大尺寸
	private ArrayList<String> alphas = new ArrayList<String>();
	private ArrayList<String> dilations = new ArrayList<String>();
	
	public SeismiWaveView(Context context) {
		this(context,null);
	}
 
	public SeismiWaveView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SeismiWaveView(Context context, AttributeSet attributes, int defStyleAttr) {
		super(context, attributes, defStyleAttr);
		initWaves();
	}

	private void initWaves() {
		paint = new Paint();
		paint.setColor(Color.GREEN);// 画笔颜色
		alphas.add("255");
		dilations.add("0");
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setBackgroundColor(Color.TRANSPARENT);// 整个背景
		for (int i = 0; i < alphas.size(); i++) {
			int alpha = Integer.parseInt(alphas.get(i));// 将透明度转成整形
			int dilation = Integer.parseInt(dilations.get(i));// 半径转成整形
			paint.setAlpha(alpha);// 颜色透明效果
			canvas.drawCircle(getWidth() / 2,  getHeight() / 2, dilation, paint);// 参数一指x轴坐标起始位置，参数二指y轴坐标起始位置，参数三半径，参数四画笔
			// A ring stops changing at alpha 0 or radius 255. Both start at 255 and 0 and move by
			// one together, so both limits are reached on the same frame.
			if (animating && alpha > 0 && dilation < 255) {// 判断动画开关，判断透明度，判断半径不超过最大尺寸
				alphas.set(i, (alpha - 1) + "");// 透明度减一处理
				dilations.set(i, (dilation + 1) + "");// 半径加一处理
			}
		}
		// Rings start 51 frames apart: the second ring appears when the first reaches 51, the
		// third when the second reaches 51, and so on.
		if (animating && Integer.parseInt(dilations.get(dilations.size() - 1)) == 51) {
			alphas.add("255");// 透明度设初始值
			dilations.add("0");// 半径设初始值
		}
		// Size 6 is reached just after the sixth ring is added. By then the first ring's radius is
		// exactly 255 (5 × 51) and its alpha is 0, so removing it leaves five visible rings.
		if (animating && dilations.size() == 6) {
			alphas.remove(0);// 消除透明度
			dilations.remove(0);// 消除半径
		}
		invalidate();// 请求重绘，使动画持续
	}
 
	public void startWave() {
		animating = true;
	}
}
