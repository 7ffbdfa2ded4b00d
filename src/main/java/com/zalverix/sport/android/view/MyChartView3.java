/*
 * Draws two series over the sorted keys of map as inset line segments with a 5 px circle at each
 * point. The horizontal grid lines span the full width and have no side scales or side lines. Data
 * arrives through SetTuView or the setters. Each onDraw sorts the keys, spaces x from 0 to the
 * full width, converts both maps to points with getpoints and puts a chartxy-coloured strx label
 * under each key. The class does not override onTouchEvent.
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
import android.view.View;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class MyChartView3 extends View {
	/**
	 * Both arrays hold 100 empty slots until the first draw with data replaces them with arrays
	 * sized to the key count of map.
	 */
	private Point[] mPoints = new Point[100];// 实际的点
	private Point[] mPoint2 = new Point[100];// 实际的点
	private Point mSelectedPoint;// 当前所选的点
	public static final int RECT_SIZE = 10;
	/**
	 * Used as pixels until SetTuView replaces it with a dp-converted value; 0 makes onDraw use the
	 * view height minus marginb.
	 */
	int bheight = 280;// 高度
	/**
	 * totalvalue / pjvalue gives the number of grid intervals, e.g. 8 / 1 = 8 intervals and 9
	 * lines.
	 */
	int totalvalue = 8;// y轴的最大值
	int pjvalue = 1;// 平均值
	ArrayList<Integer> dlk;
	HashMap<Integer, Integer> map;
	HashMap<Integer, Integer> map2;
	String xstr = "x";
	String ystr = "y";

	int margint = 15;
	int marginb = 40;
	Context context;
	int c = 0;
	int resid = 0;
	Boolean isylineshow = false;
	/**
	 * Thirty empty slots until SetTuView replaces the array; a label is read for every key.
	 */
	String[] strx = new String[30];

	public MyChartView3(Context ct) {
		super(ct);
		context = ct;

	}

	public MyChartView3(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		context = ct;
	}

	public MyChartView3(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		context = ct;
	}

	/**
	 * 更新状态
	 */
	public void SetTuView(HashMap<Integer, Integer> map,
			HashMap<Integer, Integer> map2, int totalvalue, int pjvalue,
			int bheight, String[] x) {
		this.map = map;
		this.map2 = map2;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		this.bheight = dip2px(getContext(), bheight);
		this.strx = x;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (c != 0)
			this.setbg(c);
		if (resid != 0)
			this.setBackgroundResource(resid);
		dlk = getintfrommap(map);

		final int height = this.getHeight();
		if (bheight == 0) {
			bheight = height - marginb;
		}
		final int width = this.getWidth();
		// Zero inset, so grid lines and points reach both edges of the view.
		final int blwidh = 0;
		int pjsize = totalvalue / pjvalue;

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(getResources().getColor(R.color.chartline2));

		for (int i = 0; i < pjsize + 1; i++) {// 画表格横线

			if (i == 0) {
				paint.setColor(getResources().getColor(R.color.chartline2));
			} else {
				paint.setColor(getResources().getColor(R.color.chartline2));
			}
			// Line i lies at bheight - step * i + margint; with bheight 280 and pjsize 8 the step
			// is 35, giving 295, 260, ..., 15.
			canvas.drawLine(blwidh, bheight - (bheight / pjsize) * i + margint,
					width - blwidh, bheight - (bheight / pjsize) * i + margint,
					paint);

		}

		ArrayList<Integer> xlist = new ArrayList<Integer>();

		paint.setColor(Color.GRAY);
		if (dlk != null) {
			for (int i = 0; i < dlk.size(); i++) {
				// Step is width / (dlk.size() - 1), so at least two keys are needed; width 400 and
				// five keys give x values 0, 100, 200, 300, 400, with the last point on the right
				// edge.
				xlist.add(((width + 0) / (dlk.size() - 1)) * i + blwidh);

				if (isylineshow)
					canvas.drawLine(blwidh + (width - blwidh) / dlk.size() * i,
							margint, blwidh + (width - blwidh) / dlk.size() * i,
							bheight + margint, paint);// 画表格竖线
				// Labels step by width / dlk.size() from 20, independent of xlist, with the
				// baseline 40 px below bheight.
				drawline(strx[i], blwidh + (width - blwidh) / dlk.size() * i
						+ 20, bheight + 40, canvas);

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

	/**
	 * Builds a 10 px square centred on p.
	 */
	private RectF pointToRect(Point p) {
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}

	private void drawline(Point[] ps, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < ps.length - 1; i++) {
			startp = ps[i];
			endp = ps[i + 1];
			// t is the segment length; for (0,0) to (30,40), t is 50, the deltas are 3 and 4, and
			// the line runs from (3,4) to (27,36); coincident points give t 0, NaN casts to 0 and
			// no inset.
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
			// max 8, value 2 gives 280 - 560 / 8 = 210 and y 225.
			int ph = h - map.get(dlk.get(i)) * h / max;

			points[i] = new Point(xlist.get(i), margint + ph);

		}

		return points;

	}

	/**
	 * Draws text: 15 px in the chartxy colour, centred on x, with y as the baseline.
	 */
	private void drawline(String text, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setAlpha(0xFF);// 透明度
		p.setTextSize(15);
		p.setColor(getResources().getColor(R.color.chartxy));
		p.setTextAlign(Align.CENTER);
		canvas.drawText(text, x, y, p);

	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; e.g. 25 dp at density 1.5 gives
	 * 38.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}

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
			// Selection sort: each pass swaps the smallest remaining key into slot i, e.g. {3,1,2}
			// becomes [1,3,2] and then [1,2,3].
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

	public void setBheight(int bheight) {
		this.bheight = bheight;
	}
}
