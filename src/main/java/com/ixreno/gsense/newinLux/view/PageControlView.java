/*
 * Builds a row of page-indicator dots for a ScrollLayout. bindScrollViewGroup records the child
 * count, draws the dots for the current screen and registers a listener that rebuilds them on each
 * screen change. Dots appear in groups of six, with an extra dot before or after the group when
 * more pages lie outside it.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.utils.DensityUtil;

public class PageControlView extends LinearLayout {
	
	private Context context;
	private Context mContext;
	private int count;

	public PageControlView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
	}

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup, float p_count) {
		count = scrollViewGroup.getChildCount();
		System.out.println("count="+count);
		this.generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}

	/* 生成PageControl */
	private void generatePageControl(int currentIndex) {
		this.removeAllViews();// 每次调用生成之前，清除所有的View
		// The index becomes 1-based, and startPoint is the 0-based start of its group of six. For
		// example, 0-based 8 becomes 9, giving startPoint 6: dots for pages 7 to 12 plus a leading
		// dot, and a trailing dot when there are more than 12 pages.
		currentIndex += 1;
		int dcount = count;
		int padding = DensityUtil.dip2px(mContext, 6f);
		// With one page or none, the row is left empty.
		if (dcount > 1) {
			int startPoint = currentIndex
					% 6 == 0 ? ((currentIndex / 6) - 1) * 6
					: (currentIndex / 6) * 6;
			if (startPoint < 0)
				startPoint = 0;

			if (currentIndex > 6) {// 从6开始
				ImageView iv = new ImageView(context);
				iv.setPadding(padding, padding, padding, padding);
				iv.setImageResource(R.drawable.dot0);
				addView(iv);
			}

			for (int i = 0; i < 6; i++) {
				int num = startPoint + i + 1;
				if (num <= dcount && dcount >= 2) {
					ImageView iv = new ImageView(context);
					iv.setPadding(padding, padding, padding, padding);
					if (num == currentIndex) {
						iv.setImageResource(R.drawable.dot1);
						addView(iv);
					} else {
						iv.setImageResource(R.drawable.dot0);
						addView(iv);
					}
				} else {
					break;
				}
			}
			if (dcount > startPoint + 6) {
				ImageView iv = new ImageView(context);
				iv.setPadding(padding, padding, padding, padding);
				iv.setImageResource(R.drawable.dot0);
				addView(iv);
			}
		}

	}

}
