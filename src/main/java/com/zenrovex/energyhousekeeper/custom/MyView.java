/*
 * Draws a paged bar chart inside a fixed margin: two axes, five dashed gridlines labelled from
 * data, and columnNum bars, each labelled with a month number. onMeasure must run before onDraw
 * and setNumber, because it derives the plot size, the spacing and the axis edges that both of
 * them use. Every bar on a page has the same columnHeight, which setNumber scales from a kWh
 * value. A horizontal swipe of more than 100 px moves index between 0 and maxIndex and redraws the
 * view, so page 0 labels months 1–6 and page 1 labels months 7–12.
 */
package com.zenrovex.energyhousekeeper.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View {

	private Paint paint = null;
	private Paint textPaint = null;
	private Paint colPaint = null;
	private Paint dashedPaint = null;

	private Path path = null;
	private PathEffect effects = null;

	/**
	 * Touch x positions at ACTION_DOWN and ACTION_UP; their difference decides the swipe
	 * direction.
	 */
	private float xStart;
	private float xEnd;

	private int width = 0;
	private int height = 0;
	private int margin = 60;
	// 行间隔
	private int lineSpace = 0;
	// 列间隔
	private int columnSpace = 0;
	// 纵坐标
	private String[] data = new String[] { "20KWH", "40KWH", "60KWH", "80KWH",
			"100KWH" };
	// 月
	private String monthText = "月";
	// 行间距
	private int space = 20;
	// 虚线
	private int dasheds[] = new int[data.length];

	/**
	 * Axis edges in view pixels: startWidth and endWidth are the left and right x, startHeight is
	 * the baseline y and endHeight is the top y, which is smaller because y grows downward. For a
	 * 600x400 view with margin 60 they are 60, 540, 340 and 60.
	 */
	private int startWidth = 0;
	private int endWidth = 0;
	private int startHeight = 0;
	private int endHeight = 0;

	// 每页显示列数
	private int columnNum = 6;

	// 柱子数据
	private int columnHeight = 50;
	// 柱子宽度
	private int columnWidth = 12;
	// 当前页
	private int index = 0;
	// 最大页
	private int maxIndex = 1;

	public MyView(Context context) {
		super(context);
		init();
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getMeasuredWidth() - margin * 2;
		height = getMeasuredHeight() - margin * 2;
		// Five labels get six slots, so the top gridline sits below the top of the axis; with
		// height 280, lineSpace is 46 and the gridlines fall at y 294, 248, 202, 156 and 110.
		lineSpace = height / (data.length + 1);
		// Width is split into columnNum + 1 slots so the sixth column stays inside the axis. With
		// width 480, columnSpace = 68.
		columnSpace = width / (columnNum + 1);
		startWidth = getMeasuredWidth() - width - margin;
		endWidth = getMeasuredWidth() - margin;
		startHeight = getMeasuredHeight() - margin;
		endHeight = getMeasuredHeight() - height - margin;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制横坐标轴
		canvas.drawLine(startWidth, startHeight, endWidth, startHeight, paint);
		// 绘制纵坐标轴
		canvas.drawLine(startWidth, startHeight, startWidth, endHeight, paint);
		// 绘制刻度
		for (int i = 1; i < data.length + 1; i++) {
			path.moveTo(startWidth, startHeight - lineSpace * i);
			path.lineTo(endWidth, startHeight - lineSpace * i);
			dashedPaint.setPathEffect(effects);
			canvas.drawPath(path, dashedPaint);
			// Right-aligns each label space/2 px left of the axis and moves it down by a third of
			// the font height, so the text sits roughly centred on its gridline.
			canvas.drawText(data[i - 1], startWidth - space / 2
					- getStringWidth(data[i - 1]), startHeight - lineSpace * i
					+ getFontHeight() / 3, textPaint);
		}
		// 柱状图
		for (int i = 1; i <= columnNum; i++) {
			// 月份
			canvas.drawText(
					(index * columnNum + i) + monthText,
					startWidth + columnSpace * i
							- getStringWidth((index * columnNum + i) + monthText)
							+ columnWidth / 2, startHeight + space, textPaint);
			// 数据
			canvas.drawLine(startWidth + columnSpace * i - columnWidth / 2,
					startHeight, startWidth + columnSpace * i - columnWidth / 2,
					startHeight - columnHeight, colPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops the parent from intercepting the gesture, so the ACTION_UP needed to detect the
		// swipe reaches this view.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xStart = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			xEnd = event.getX();
			if (xStart - xEnd > 100) {
				if (index < maxIndex) {
					index++;
					invalidate();
				}
			} else if (xEnd - xStart > 100) {
				if (index > 0) {
					index--;
					invalidate();
				}
			}
			break;
		default:
			break;
		}
		// Returning true for ACTION_DOWN is what makes the later ACTION_UP arrive here.
		return true;
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.argb(50, 0, 0, 0));
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.argb(180, 0, 0, 0));
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(12);

		colPaint = new Paint();
		colPaint.setColor(Color.argb(255, 61, 182, 249));
		colPaint.setAntiAlias(true);
		colPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals columnWidth, so each bar is drawn as one thick line.
		colPaint.setStrokeWidth(columnWidth);

		dashedPaint = new Paint();
		dashedPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setColor(Color.argb(20, 0, 0, 0));

		path = new Path();
		effects = new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1);
	}

	private int getFontHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	private int getStringWidth(String str) {
		return (int) textPaint.measureText(str);
	}

	public void setNumber(int kwh) {
		// Integer arithmetic against the measured height, so 120 kWh fills the whole plot height;
		// with height 280, 60 kWh gives 140 px, and before onMeasure height is 0, so the bar
		// height is 0.
		columnHeight = kwh * height / 120;
		invalidate();
	}
}
