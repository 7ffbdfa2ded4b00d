package com.easemob.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A vertical "#", A-Z index. Touching a letter scrolls the list to the first row of that letter,
 * as the list's adapter (a SectionIndexer) reports it.
 */
public class Sidebar extends View {
	private static final String[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("(?!^)");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / LETTERS.length;
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 0.8f), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = (int) (event.getY() * LETTERS.length / getHeight());
		if (i < 0 || i >= LETTERS.length || !(listView.getAdapter() instanceof SectionIndexer))
			return true;
		SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
		Object[] sections = indexer.getSections();
		for (int s = 0; s < sections.length; s++)
			if (LETTERS[i].equals(sections[s]))
				listView.setSelection(indexer.getPositionForSection(s));
		return true;
	}
}
