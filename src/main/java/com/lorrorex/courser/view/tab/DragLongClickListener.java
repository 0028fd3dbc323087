/*
 * Starts a drag in DragGridView when a grid item is long-pressed. The MotionEvent given at
 * construction supplies the touch point. The listener writes drag state straight into the grid's
 * fields: positions, item size, row counts, touch and window offsets, and the dragged view. It
 * then calls createDragImage, startDragMode and the drag listener's onDragStart. Returning true
 * consumes the long click, while fixed items and invalid positions return false and are not
 * dragged.
 */
package com.lorrorex.courser.view.tab;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {

    final DragGridView gridView;
    final MotionEvent event;

    DragLongClickListener(DragGridView gridView, MotionEvent event) {
        this.gridView = gridView;
        this.event = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        gridView.startPosition = position;
        gridView.dragPosition = position;

        // 固定项不允许拖动
        if (null != gridView.fixedPositions && gridView.fixedPositions.contains(gridView.dragPosition)) {
            return false;
        }

        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible position; e.g. position 12 with first visible 8 is child 4.
        ViewGroup item = (ViewGroup) gridView.getChildAt(gridView.dragPosition
                - gridView.getFirstVisiblePosition());

        TextView itemText = (TextView) item.findViewById(R.id.text_item);
        gridView.itemHeight = item.getHeight();
        gridView.itemWidth = item.getWidth();
        //获取列表的数据数目
        gridView.itemCount = gridView.getCount();
        //gridview的总行数
        int mColumnRow = gridView.itemCount / gridView.numColumns;
        //最后一行的item个数
        gridView.lastRowCount = gridView.itemCount % gridView.numColumns;
        // Rows round up: 10 items in 4 columns give 2 full rows and lastRowCount 2, so rowCount is
        // 3, while 8 items give exactly 2.
        if (gridView.lastRowCount != 0) {
            gridView.rowCount = mColumnRow + 1;
        } else {
            gridView.rowCount = mColumnRow;
        }

        if (gridView.dragPosition != AdapterView.INVALID_POSITION) {
            // 得到长点击位置与该项的左上角的偏移量
            gridView.pointOffsetX = gridView.downX - item.getLeft();
            gridView.pointOffsetY = gridView.downY - item.getTop();

            // 用于定位手机屏幕上拖动项的位置
            gridView.windowOffsetX = (int) (event.getRawX() - x);
            gridView.windowOffsetY = (int) (event.getRawY() - y);
            // 被拖动的项
            gridView.dragItemView = item;
            // The old cache is destroyed before caching is enabled, so the snapshot shows the item
            // as it looks now; the bitmap becomes the floating drag image placed at the raw screen
            // touch point.
            item.destroyDrawingCache();
            item.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
            //震动
            gridView.vibrator.vibrate(50L);

            gridView.createDragImage(bm, (int) event.getRawX(), (int) event.getRawY());
            gridView.startDragMode();
            // The item is hidden only after its snapshot is taken, leaving a gap in the grid under
            // the floating image.
            item.setVisibility(View.INVISIBLE);
            gridView.dragEnded = false;
            // Stops parent views from intercepting the following moves so the grid keeps receiving
            // them while dragging.
            gridView.requestDisallowInterceptTouchEvent(true);
            gridView.dragListener.onDragStart();
            return true;
        }
        return false;
    }
}
