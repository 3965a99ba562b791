/*
 * Shows every item of a ListAdapter side by side in one row that the user drags sideways, and
 * turns a tap into an item click. A drag only changes the scroll offset and asks for layout;
 * onLayout then fetches a view for each position, reusing the child already at that index,
 * measures them all, clamps the offset to the content's width and places the row shifted left by
 * it. Data changes take the same layout path through the observer.
 */
package creative.tech.picframeposterphotoeditor.picframe.porterImage;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out in one row that scrolls sideways, lays them out again when the
 * data changes, and reports a tapped item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollX;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the moves and the lift
                // after it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A finger moving left gives a positive distance and moves the content left;
                // onLayout clamps the result.
                scrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        // Child index equals adapter position, because onLayout keeps the view of
                        // position i at child index i.
                        performItemClick(getChildAt(i), i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        adapter.registerDataSetObserver(observer);
        scrollX = 0;
        // Dropping the old children means no view from the previous adapter is handed to the new
        // one as a convertView.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Every item is laid out, each child reused as the convertView of its own position. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // When the data shrinks, surplus children go from the end so indices still match
        // positions.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        int height = bottom - top, width = 0;
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
            // Width is unspecified so each item picks its own; height follows the row, exactly for
            // match_parent items and as a cap for wrap_content.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, child.getLayoutParams().height));
            width += child.getMeasuredWidth();
        }
        // Keeps the offset between 0 and content width minus view width: 1000 of content in a 400
        // wide view allows 0 to 600, and content narrower than the view gives 0.
        scrollX = Math.max(0, Math.min(scrollX, width - (right - left)));
        int x = -scrollX;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Items are top aligned, each at its own measured height.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
