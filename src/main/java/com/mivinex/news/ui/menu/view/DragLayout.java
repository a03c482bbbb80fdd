/*
 * Takes two children from the layout. Child 0 stays put as the menu, and child 1 is moved sideways
 * by a ViewDragHelper between left 0 (closed) and range (open). The helper callback clamps the
 * drag, records each new left in mainLeft and settles the view on release; dispatchDragEvent turns
 * mainLeft into listener calls. onLayout puts the main view back at mainLeft after every layout
 * pass, and computeScroll drives the settle animation frame by frame.
 */
package com.mivinex.news.ui.menu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 拖拽侧滑菜单：第一个子 View 是菜单，第二个是主界面。从左边缘向右拖主界面（或调用 open）露出菜单，
 * 菜单打开时向左拖或点主界面关闭。
 */
public class DragLayout extends FrameLayout {

	/** The part of the width the main view moves right when the menu is open. */
	private static final float MENU_RANGE = 0.6f;

	private ViewDragHelper dragHelper;
	private View vMain;
	/**
	 * Open offset in pixels, set in onSizeChanged; it is 0 until the first size is known, which is
	 * why dispatchDragEvent returns early then.
	 */
	private int range;
	/**
	 * Current left of the main view; layout, touch checks and the open state are all read from it.
	 */
	private int mainLeft;
	/**
	 * Last state reported to the listener, so onOpen and onClose fire once per change rather than
	 * on every frame.
	 */
	private boolean menuOpen;
	private DragListener dragListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The callback field is already set here, because field initialisers run after super() and
		// before the rest of the constructor body.
		dragHelper = ViewDragHelper.create(this, dragHelperCallback);
		// Edge tracking lets a drag that starts at the left edge reach onEdgeDragStarted, even
		// though tryCaptureView refuses the view while it is closed.
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	private final ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Closed, the main view is only caught from the left edge (onEdgeDragStarted), so the
			// pages inside it keep their own sideways swipes.
			return child == vMain && mainLeft > 0;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(vMain, pointerId);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the main view between 0 and range: with range 648, a drag to 700 stops at 648
			// and a drag to -20 stops at 0.
			return Math.max(0, Math.min(range, left));
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range tells the helper this child can be dragged horizontally at all.
			return range;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Every frame of a drag or a settle passes here, so the listener sees smooth progress.
			mainLeft = left;
			dispatchDragEvent();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling opens and any leftward fling closes. With no speed the halfway
			// point decides: width 1080 gives range 648, so a release at 400 (over 324) opens and
			// a release at 300 closes.
			if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
				open();
			} else {
				close();
			}
		}
	};

	private void dispatchDragEvent() {
		if (range == 0) {
			return;
		}
		// Fraction open: 324 of 648 gives 0.5.
		float percent = mainLeft / (float) range;
		if (dragListener != null) {
			dragListener.onDrag(percent);
		}
		// Open and closed count only at the exact ends, so the in-between frames of a settle fire
		// neither.
		boolean nowOpen = mainLeft == range;
		if (mainLeft == 0 && menuOpen) {
			menuOpen = false;
			if (dragListener != null) {
				dragListener.onClose();
			}
		} else if (nowOpen && !menuOpen) {
			menuOpen = true;
			if (dragListener != null) {
				dragListener.onOpen();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// At least two children are needed after inflation; the second one is the one that moves.
		vMain = getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An open menu stays open at the new width, for example after rotation; the next onLayout
		// moves the main view to the new range.
		range = (int) (w * MENU_RANGE);
		if (menuOpen) {
			mainLeft = range;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (vMain != null) {
			// Overrides FrameLayout's placement so the main view stays at mainLeft instead of
			// going back to 0 whenever layout is redone.
			vMain.layout(mainLeft, 0, mainLeft + vMain.getMeasuredWidth(), vMain.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While open, any touch on the main view belongs to the menu: a tap there closes it.
		if (mainLeft > 0 && vMain != null && ev.getX() >= mainLeft) {
			return true;
		}
		// While the menu is closed, the helper intercepts only after an edge drag has captured the
		// main view.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		try {
			dragHelper.processTouchEvent(e);
		} catch (IllegalArgumentException ex) {
			// a pointer the helper never saw go down
		}
		// A tap that ends on the main view while the menu is fully open and no drag is active
		// closes the menu; a drag is left to onViewReleased.
		if (e.getAction() == MotionEvent.ACTION_UP && mainLeft == range && range > 0
				&& dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && e.getX() >= mainLeft) {
			close();
		}
		// Always consumes the touch, so the helper receives the whole gesture once it has been
		// intercepted.
		return true;
	}

	@Override
	public void computeScroll() {
		// Returns true while the slide is still moving; each frame asks for another redraw, and
		// the redraw calls this method again.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void open() {
		// smoothSlideViewTo returns false when the view is already at the target. In that case, or
		// with no vMain, the position is set directly and the listener is told at once.
		if (vMain != null && dragHelper.smoothSlideViewTo(vMain, range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			mainLeft = range;
			requestLayout();
			dispatchDragEvent();
		}
	}

	public void close() {
		// Same as open, with 0 as the target.
		if (vMain != null && dragHelper.smoothSlideViewTo(vMain, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			mainLeft = 0;
			requestLayout();
			dispatchDragEvent();
		}
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}
}
