/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager registers the inner PageListener
 * and builds one TextView per page through notifyDataSetChanged. The listener records the page and
 * scroll fraction that onDraw uses to slide the indicator, scrolls the strip to keep the active
 * tab in view, recolours titles on selection and forwards every event to the caller's listener.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可滑动的标题栏：每页一个标题（取自适配器的 getPageTitle），选中页下方画一条指示线，点击标题切换页面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_TEXT_COLOR = 0xFF00CCCD;

	/**
	 * This is the scroll view's only child, and tab i sits at child index i; every lookup by page
	 * position relies on that.
	 */
	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	/**
	 * The strip takes the pager's single page-listener slot, so the caller's listener receives its
	 * events through this field.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Holds the left page of the current drag, while currentPositionOffset holds the fraction (0
	 * to 1) toward the next page; together they place the indicator.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Names the page whose title is coloured; it changes only on selection, not while dragging.
	 */
	private int selectedPosition = 0;
	private final Paint rectPaint;
	private final int indicatorHeight;
	private final int tabPadding;
	/**
	 * Set once the tabs overflowed and were switched to their own width; it is cleared only when
	 * the tabs are rebuilt.
	 */
	private boolean tabsWrapped;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the strip's width when the tabs are narrower, which the equal
		// weights need in order to share it.
		setFillViewport(true);
		// Without this the view group skips onDraw and the indicator never appears.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(SELECTED_TEXT_COLOR);
	}

	/**
	 * The pager must have its adapter already. The strip becomes the pager's page listener; a
	 * listener of the caller goes through setOnPageChangeListener.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** Rebuilds the tabs from the adapter's current pages and titles. */
	public void notifyDataSetChanged() {
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		tabsContainer.removeAllViews();
		tabsWrapped = false;
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A page without a title still gets a tab, with empty text, so tab and page indices
			// stay aligned.
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the pager field at click time; the selection then comes back through
				// onPageSelected, which restyles the tabs.
				pager.setCurrentItem(position);
			}
		});
		// Few tabs share the width; many tabs keep their own width and scroll.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR : TEXT_COLOR);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int tabsWidth = 0;
		for (int i = 0; i < tabCount; i++) {
			View tab = tabsContainer.getChildAt(i);
			// UNSPECIFIED in both directions gives each tab its natural width, ignoring its
			// current weight.
			tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			tabsWidth += tab.getMeasuredWidth();
		}
		// For example, six tabs of 120 px in a 600 px strip sum to 720, so they wrap and the strip
		// scrolls.
		if (!tabsWrapped && tabCount > 0 && tabsWidth > width) {
			tabsWrapped = true;
			for (int i = 0; i < tabCount; i++) {
				tabsContainer.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			// The children's params changed, so the strip is measured again with the new widths.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			// Keeps the active tab about a third of the way in from the left; only the first tab
			// at rest stays flush left. For example, a tab at left 800 in a 600 px strip scrolls
			// to 600.
			newScrollX -= getWidth() / 3;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between two pages the line slides from one tab to the next.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Blends linearly by the scroll fraction: at 0.25, from a tab spanning 0 to 100 toward
			// one spanning 100 to 250, the line spans 25 to 137.5.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		int height = getHeight();
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The fraction becomes pixels of the current tab's width, so the strip follows the
				// finger smoothly.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the pager settles, the strip snaps to the selected tab with no leftover
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// Clears the drag fraction so the indicator sits wholly under the selected tab.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
