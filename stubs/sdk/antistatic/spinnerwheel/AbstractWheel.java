/* Stand-in for the wheel picker library (antistatic.spinnerwheel): a small vertical wheel. It shows
 * the current item in the middle between two lines and two neighbours on each side (item views come
 * from the adapter), turns by touch drag, fling or setCurrentItem, settles on the nearest item, and
 * wraps around when cyclic (clamps at the ends when not). */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel that lays out adapter item views around the current index, moves them by drag,
 * fling or setCurrentItem, and snaps back to the nearest item. Unlike the library's AbstractWheel,
 * this stub always shows five items and has no way to change that count. It also keeps no
 * changing, scrolling or clicking listeners, so turning the wheel notifies nobody and callers must
 * read getCurrentItem themselves.
 */
public abstract class AbstractWheel extends ViewGroup {

    /** Items on screen: the current one and two neighbours on each side. */
    private static final int VISIBLE_ITEMS = 5;
    private static final int HALF = VISIBLE_ITEMS / 2;
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /** Pixels the items are moved down from their resting place; 0 when settled. */
    private int offset;
    private int itemHeight;
    /** Item views for the places -HALF-1 .. HALF+1 around the current item (one spare each side). */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private final List<View> recycled = new ArrayList<View>();

    private final Scroller scroller;
    private int lastScrollerY;
    private boolean flinging;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint();
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            animationStep();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(0x66888888);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /**
     * Unlike the library, which registers a data set observer on its adapter and redraws when the
     * data changes, this stub never listens to the adapter. New item texts appear only when the
     * items are rebuilt, such as after another setViewAdapter call or a move to a different item.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        stopAnimation();
        offset = 0;
        removeAllViewsInLayout();
        recycled.clear();
        for (int i = 0; i < itemViews.length; i++) itemViews[i] = null;
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
        layoutItems();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to index at once. Cyclic wheels wrap the index, others clamp it. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // In the library, an out-of-range index on a non-cyclic wheel leaves the wheel where it
        // is. This stub clamps instead, so setCurrentItem(-3) lands on item 0 and an index past
        // the end lands on the last item.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        stopAnimation();
        offset = 0;
        if (index != currentItem) {
            currentItem = index;
            rebuildItems();
        }
        layoutItems();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Item index shown at place k around the current item, or -1 for an empty place. */
    private int indexAt(int k) {
        int count = getItemsCount();
        if (count == 0) return -1;
        int i = currentItem + k;
        if (cyclic) return ((i % count) + count) % count;
        return i >= 0 && i < count ? i : -1;
    }

    private void rebuildItems() {
        for (int s = 0; s < itemViews.length; s++) {
            if (itemViews[s] != null) {
                recycled.add(itemViews[s]);
                itemViews[s] = null;
            }
        }
        removeAllViewsInLayout();
        if (adapter == null) return;
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int s = 0; s < itemViews.length; s++) {
            int index = indexAt(s - HALF - 1);
            if (index < 0) continue;
            View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View view = adapter.getItem(index, convert, this);
            if (view == null) continue;
            if (convert != null && view != convert) recycled.add(convert);
            LayoutParams lp = view.getLayoutParams();
            addViewInLayout(view, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            itemViews[s] = view;
            if (getMeasuredWidth() > 0) {
                measureItem(view, MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth), MeasureSpec.EXACTLY));
            }
        }
    }

    private void measureItem(View child, int widthSpec) {
        LayoutParams lp = child.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, LayoutParams.MATCH_PARENT);
        int maxWidth = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, childWidthSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(Math.max(maxWidth + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(itemHeight * VISIBLE_ITEMS + padV, getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            measureItem(getChildAt(i), exactWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /** Top of the middle (current item) band. */
    private int centerTop() {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (contentHeight - itemHeight) / 2;
    }

    private void layoutItems() {
        if (itemHeight == 0) return;
        int left = getPaddingLeft();
        int contentWidth = getWidth() - left - getPaddingRight();
        int center = centerTop();
        for (int s = 0; s < itemViews.length; s++) {
            View view = itemViews[s];
            if (view == null) continue;
            int top = center + (s - HALF - 1) * itemHeight + offset;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int x = left + (contentWidth - w) / 2;
            int y = top + (itemHeight - h) / 2;
            view.layout(x, y, x + w, y + h);
            float distance = Math.abs(top - center) / (float) itemHeight;
            view.setAlpha(Math.max(0.3f, 1f - 0.3f * distance));
        }
    }

    /** Moves the items by dy pixels (down when positive); true when stopped at an end of a non-cyclic wheel. */
    private boolean scrollItems(int dy) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) return true;
        offset += dy;
        boolean changed = false;
        while (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            offset -= itemHeight;
            changed = true;
        }
        while (offset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset += itemHeight;
            changed = true;
        }
        boolean stopped = false;
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
            offset = 0;
            stopped = true;
        }
        if (changed) rebuildItems();
        layoutItems();
        invalidate();
        return stopped;
    }

    /** Animates the items back so that the current item sits in the middle. */
    private void settle() {
        flinging = false;
        if (offset == 0) return;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
        startAnimation();
    }

    private void fling(int velocityY) {
        flinging = true;
        lastScrollerY = 0;
        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
        startAnimation();
    }

    private void startAnimation() {
        removeCallbacks(animationStep);
        ViewCompat.postOnAnimation(this, animationStep);
    }

    private void stopAnimation() {
        removeCallbacks(animationStep);
        scroller.forceFinished(true);
        flinging = false;
    }

    /** One frame of a fling or settle animation. */
    private void animationStep() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        boolean stopped = scrollItems(y - lastScrollerY);
        lastScrollerY = y;
        if (stopped && flinging) scroller.forceFinished(true);
        if (scroller.isFinished()) {
            if (flinging) settle();
        } else {
            ViewCompat.postOnAnimation(this, animationStep);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastTouchY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    scrollItems(dy);
                    lastTouchY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    settle();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight == 0) return;
        int top = centerTop();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        canvas.drawLine(left, top, right, top, linePaint);
        canvas.drawLine(left, top + itemHeight, right, top + itemHeight, linePaint);
    }
}
