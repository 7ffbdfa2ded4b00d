/*
 * Draws a two-series chart over the sorted keys of map. It has a horizontal grid with a scale
 * label on each side, one strx label under each key, and each series drawn as inset segments with
 * a 5 px circle at every point. Data comes from the seven-argument constructor, SetTuView or the
 * setters. Each onDraw sorts the keys with getintfrommap, spaces their x positions evenly and
 * turns both maps into points with getpoints before drawing. A touch near a point of the first
 * series selects it, and moving changes its y, but onDraw rebuilds mPoints from map every time.
 */
package com.zalverix.sport.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class MyChartView2 extends View {
	/**
	 * Both arrays hold 100 empty slots until the first draw with data replaces them with arrays
	 * sized to the key count of map; mPoint2 holds the map2 series.
	 */
	private Point[] mPoints = new Point[100];// 实际的点
	private Point[] mPoint2 = new Point[100];// 实际的点
	private Point mSelectedPoint;// 当前所选的点
	/**
	 * Side of the square hit area built in pointToRect, so a touch counts within 5 px of a point
	 * on each axis.
	 */
	public static final int RECT_SIZE = 10;
	/**
	 * Grid height in pixels; when it is 0, the first onDraw sets it to the view height minus
	 * marginb and keeps that value.
	 */
	int bheight = 0;// 高度
	/**
	 * totalvalue / pjvalue gives the number of grid intervals, e.g. 7 / 1 = 7 intervals and 8
	 * lines; the result must be from 1 to 7 so str1[i] and str2[i] stay in range.
	 */
	int totalvalue = 7;// y轴的最大值
	int pjvalue = 1;// 平均值
	ArrayList<Integer> dlk;
	String xstr = "x";
	String ystr = "y";

	int margint = 15;
	int marginb = 40;
	Context context;
	int c = 0;
	int resid = 0;
	Boolean isylineshow = false;
	/**
	 * Eight labels each: index 0 sits on the bottom grid line and each next index one line higher.
	 */
	String[] str1 = { "小时", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5" };
	String[] str2 = { "千卡", "80", "160", "240", "320", "400", "480", "560" };
	HashMap<Integer, Integer> map;
	HashMap<Integer, Integer> map2;
	String[] strx;

	public MyChartView2(Context ct) {
		super(ct);
		this.context = ct;

	}

	public MyChartView2(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		this.context = ct;
	}

	public MyChartView2(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		this.context = ct;
	}

	/**
	 * Stores bheight as given, in pixels, while SetTuView converts its bheight from dp.
	 */
	public MyChartView2(Context ct, HashMap<Integer, Integer> map,
			HashMap<Integer, Integer> map2, int totalvalue, int pjvalue,
			int bheight, String[] x) {
		super(ct);
		this.context = ct;
		this.map = map;
		this.map2 = map2;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		this.bheight = bheight;
		this.strx = x;
	}

	/**
	 * 更新状态
	 * 带有x轴的坐标的chartview
	 */
	public void SetTuView(HashMap<Integer, Integer> map,
			HashMap<Integer, Integer> map2, int totalvalue, int pjvalue,
			int bheight, String[] x) {
		this.map = map;
		this.map2 = map2;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		// Converted from dp here, while the constructor and setBheight keep pixels; e.g. 140 at
		// density 2 gives 280 px.
		this.bheight = dip2px(getContext(), bheight);
		this.strx = x;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background is applied on every draw; resid is applied after c, so the resource wins
		// when both are non-zero.
		if (this.c != 0)
			this.setbg(c);
		if (this.resid != 0)
			this.setBackgroundResource(resid);
		// Null when map is null, which skips all plotting below.
		dlk = getintfrommap(this.map);

		final int height = this.getHeight();
		if (bheight == 0) {
			bheight = height - marginb;
		}
		final int width = this.getWidth();
		// Side margin of 30 dp that holds the scale labels, e.g. 60 px at density 2.
		final int blwidh = dip2px(context, 30);
		// Integer division, so pjvalue must not be 0.
		int pjsize = totalvalue / pjvalue;
		ShareData.showLog("pjsize:" + pjsize);

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(getResources().getColor(R.color.chartline2));
		// Side lines run from the bottom grid line up to the top one; integer steps can leave the
		// top below margint, e.g. bheight 282 and pjsize 7 give step 40 and a top at 282 - 280 +
		// 15 = 17.
		canvas.drawLine(blwidh, bheight + margint, blwidh, bheight
				- bheight / pjsize * pjsize + margint, paint);

		canvas.drawLine(width - blwidh, bheight + margint, width - blwidh,
				bheight - bheight / pjsize * pjsize + margint, paint);

		for (int i = 0; i < pjsize + 1; i++) {// 画表格横线及两侧刻度

			if (i == 0) {
				paint.setColor(getResources().getColor(R.color.chartline2));
			} else {
				paint.setColor(getResources().getColor(R.color.chartline2));
			}
			// Line i lies at bheight - step * i + margint; with bheight 280 and pjsize 7 the step
			// is 40, giving 295, 255, ..., 15.
			canvas.drawLine(blwidh, bheight - (bheight / pjsize) * i + margint,
					width - blwidh, bheight - (bheight / pjsize) * i + margint,
					paint);
			paint.setColor(getResources().getColor(R.color.charttvleft));
			this.drawline(str1[i], blwidh / 2, bheight - (bheight / pjsize)
					* i + margint, canvas,getResources().getColor(R.color.charttvleft));
			paint.setColor(getResources().getColor(R.color.charttvright));
			this.drawline(str2[i], width - blwidh / 2, bheight
					- (bheight / pjsize) * i + margint, canvas,getResources().getColor(R.color.charttvright));

		}

		ArrayList<Integer> xlist = new ArrayList<Integer>();

		paint.setColor(Color.GRAY);
		if (dlk != null) {
			for (int i = 0; i < dlk.size(); i++) {
				// Points run from blwidh to width - blwidh; e.g. width 400, blwidh 60 and five
				// keys give a step of 70 and x values 60, 130, 200, 270, 340; at least two keys
				// are needed because the step divides by dlk.size() - 1.
				xlist.add(((width - blwidh * 2) / (dlk.size() - 1)) * i
						+ blwidh);

				if (isylineshow)
					canvas.drawLine(blwidh + (width - blwidh) / dlk.size() * i,
							margint, blwidh + (width - blwidh) / dlk.size() * i,
							bheight + margint, paint);// 画表格竖线
				// Labels step by (width - blwidh) / dlk.size() from blwidh + 20, independent of
				// xlist, with the baseline 40 px below bheight; strx needs an entry for every key.
				drawline(strx[i],
						blwidh + (width - blwidh) / dlk.size() * i + 20,
						bheight + 40,
						canvas,
						getResources().getColor(
								R.color.white));

			}
			// Both series use the keys of map, so map2 must hold every key of map or unboxing its
			// missing value throws.
			mPoints = getpoints(this.dlk, this.map, xlist, this.totalvalue,
					this.bheight);
			mPoint2 = getpoints(this.dlk, this.map2, xlist, this.totalvalue,
					this.bheight);

			paint.setColor(getResources().getColor(
					R.color.tab_text_color_selected));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);

			paint.setColor(getResources().getColor(R.color.orange));
			this.drawline(mPoints, canvas, paint);
			paint.setColor(getResources().getColor(R.color.green));
			this.drawline(mPoint2, canvas, paint);

			paint.setColor(getResources().getColor(
					R.color.tab_text_color_selected));
			paint.setStyle(Paint.Style.STROKE);
			// Both arrays come from the same dlk, so mPoints.length also bounds mPoint2.
			for (int i = 0; i < mPoints.length; i++) {
				paint.setColor(getResources().getColor(R.color.orange));
				canvas.drawCircle(mPoints[i].x, mPoints[i].y, 5, paint);
				paint.setColor(getResources().getColor(R.color.green));
				canvas.drawCircle(mPoint2[i].x, mPoint2[i].y, 5, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 检测是否靠近某点
			// Later matches overwrite earlier ones, so overlapping hit areas select the highest
			// index.
			for (int i = 0; i < mPoints.length; i++) {
				// 未绘制数据前数组中的点为空
				if (mPoints[i] != null
						&& pointToRect(mPoints[i]).contains(event.getX(), event.getY())) {

					System.out.println("-yes-" + i);
					mSelectedPoint = mPoints[i];
				}
			}
			break;

		case MotionEvent.ACTION_UP:// 抬起手指置空
			mSelectedPoint = null;
			break;

		case MotionEvent.ACTION_MOVE:// 对所选的点进行移动
			if (mSelectedPoint != null) {
				// Only y changes, on the Point object stored in mPoints.
				mSelectedPoint.y = (int) event.getY();
			}
			break;

		}
		// Returning true keeps the view receiving the move and up events of the gesture.
		return true;
	}

	private RectF pointToRect(Point p) {
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}

	/**
	 * Joins each pair of neighbouring points in order, so n points give n - 1 segments.
	 */
	private void drawline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
			// t is the segment length; for (0,0) to (30,40), t is 50, the deltas are 3 and 4, and
			// the line runs from (3,4) to (27,36); if two points coincide, t is 0, NaN casts to 0
			// and no inset is applied.
			double t = Math.sqrt(Math.pow(endp.y - startp.y, 2)
					+ Math.pow(endp.x - startp.x, 2));
			// 两端各缩进5像素，避免连线压住圆点
			int deltax = (int) ((endp.x - startp.x) * 5 / t);
			int deltay = (int) ((endp.y - startp.y) * 5 / t);
			canvas.drawLine(startp.x + deltax, startp.y + deltay, endp.x
					- deltax, endp.y - deltay, paint);
		}
	}

	private Point[] getpoints(ArrayList<Integer> dlk,
			Map<Integer, Integer> map, ArrayList<Integer> xlist, int max, int h) {
		Point[] points = new Point[dlk.size()];
		for (int i = 0; i < dlk.size(); i++) {
			// Maps a value to y, with 0 at h and max at 0, then shifts it by margint; e.g. h 280,
			// max 7, value 2 gives 280 - 560 / 7 = 200 and y 215; multiplying before dividing
			// keeps the integer precision.
			int ph = h - map.get(dlk.get(i)) * h / max;

			points[i] = new Point(xlist.get(i), margint + ph);

		}

		return points;

	}

	/**
	 * Draws text rather than a line: 15 px, centred on x, with y as the baseline.
	 */
	private void drawline(String text, int x, int y, Canvas canvas, int color) {
		Paint p = new Paint();
		p.setAlpha(0xFF);// 透明度
		p.setTextSize(15);
		p.setColor(color);
		p.setTextAlign(Align.CENTER);
		canvas.drawText(text, x, y, p);

	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; e.g. 25 dp at density 1.5 gives
	 * 37.5 + 0.5 = 38.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}

	/**
	 * Returns the keys of map in ascending order, since HashMap iteration order is not defined; a
	 * null map gives null and an empty one an empty list.
	 */
	public ArrayList<Integer> getintfrommap(HashMap<Integer, Integer> map) {
		ArrayList<Integer> dlk = new ArrayList<Integer>();
		Set<Map.Entry<Integer, Integer>> set;
		if (map != null) {
			set = map.entrySet();

			Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();

			while (iterator.hasNext()) {

				Map.Entry<Integer, Integer> mapentry = (Map.Entry<Integer, Integer>) iterator
						.next();
				dlk.add(mapentry.getKey());
			}
			int position = -1;
			// Selection sort: each pass finds the smallest remaining key and swaps it into slot i,
			// e.g. {3,1,2} becomes [1,3,2] and then [1,2,3].
			for (int i = 0; i < dlk.size(); i++) {
				position = i;
				Integer temp = dlk.get(i);
				for (int j = i + 1; j < dlk.size(); j++) {
					if (dlk.get(j) < temp) {
						temp = dlk.get(j);
						position = j;
					}
				}

				// When no smaller key is found, position stays i and both sets write the same
				// value back.
				dlk.set(position, dlk.get(i));
				dlk.set(i, temp);

			}

			return dlk;
		} else
			return null;

	}

	/**
	 * 设置背景色
	 */
	public void setbg(int c) {
		this.setBackgroundColor(c);
	}

	public void setMap(HashMap<Integer, Integer> map,
			HashMap<Integer, Integer> map2) {
		this.map = map;
		this.map2 = map2;

	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}

	/**
	 * Stored as pixels, with no dp conversion.
	 */
	public void setBheight(int bheight) {
		this.bheight = bheight;
	}
}
