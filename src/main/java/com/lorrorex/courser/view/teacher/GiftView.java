/*
 * Shows a grid of gifts and reports the user's choice to a Handler supplied by the owner. The
 * layout holds a vertical and a horizontal GridView that share one GiftGridAdapter. setGifts picks
 * which grid is visible and posts the first gift as selected, and item clicks post the chosen gift
 * followed by the clicked view. setTeacher restores free-gift animations still running for that
 * teacher, using send records from GlobalData. Call setHandler before setGifts and setGifts before
 * setTeacher, because each later step quietly skips its work when the handler or the gift list is
 * missing.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.chat.GiftGridAdapter;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.GiftAnimationData;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.SendFreeGiftInfo;
import com.lorrorex.courser.model.contact.Teacher;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * Message what code whose obj is the selected GiftData; onItemClick, setGifts and
     * setFirstClick send it.
     */
    public static final int WHAT_SELECT_GIFT = 0x01;

    public GiftView(Context context) {
        super(context);
        init();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the first child of whichever grid setGifts last made visible; GridView.getChildAt
     * returns null while that grid has no laid-out children.
     */
    public View getFirstItemView() {
        if (showVerticalGrid) {
            return gridView.getChildAt(0);
        } else {
            return horizontalGridView.getChildAt(0);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_giftview, this);

        gridView = (GridView) findViewById(R.id.gridview_gift);

        horizontalGridView = (GridView) findViewById(R.id.giftview_horizontal_gridview_gift);

        // One adapter backs both grids, so selection and animation state set on it apply to
        // whichever grid is visible, and positions index the same gifts list.
        adapter = new GiftGridAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        horizontalGridView.setAdapter(adapter);
        horizontalGridView.setOnItemClickListener(this);

        giftAnimations = new ArrayList<GiftAnimationData>();
    }

    private GridView gridView;

    private GridView horizontalGridView;
    private boolean showVerticalGrid;
    private GiftGridAdapter adapter;
    private Handler handler;
    private Teacher teacher;
    private List<GiftAnimationData> giftAnimations;
    private List<GiftData> gifts;
    private int elapsedTime;
    private long animationMaxAgeMs = 60 * 1000;
    private List<GiftData> allGifts;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts two messages in order: WHAT_SELECT_GIFT with gifts.get(position), then what 2 with
        // the clicked view, and moves the adapter's highlight between the two sends. The handler
        // and gifts must already be set.
        Message message = handler.obtainMessage();
        message.what = WHAT_SELECT_GIFT;
        message.obj = gifts.get(position);
        handler.sendMessage(message);
        adapter.setSelectedIndex(position);
        message = handler.obtainMessage();
        message.what = 2;
        message.obj = view;
        handler.sendMessage(message);
    }

    /**
     * Stores the list as both gifts and allGifts, shows only the grid that matches isVertical and
     * sets the other to GONE. When a handler is set and the list is non-empty, gift 0 is posted
     * before the adapter gets the list, but the adapter's selected index is left as it was.
     */
    public void setGifts(List<GiftData> gifts, boolean isVertical) {
        showVerticalGrid = isVertical;
        allGifts = gifts;
        if (isVertical) {
            gridView.setVisibility(VISIBLE);
            horizontalGridView.setVisibility(GONE);
        } else {
            gridView.setVisibility(GONE);
            horizontalGridView.setVisibility(VISIBLE);
        }

        this.gifts = gifts;
        if (handler != null && gifts != null && gifts.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = WHAT_SELECT_GIFT;
            message.obj = gifts.get(0);
            handler.sendMessage(message);
        }
        adapter.setGifts(gifts);
    }

    public void setTeacher(Teacher teacher) {
        long now = System.currentTimeMillis();
        this.teacher = teacher;
        // Animations from the previous teacher are dropped on every call, including a call with
        // null.
        giftAnimations.clear();
        if (teacher == null) {
            adapter.setClickAnimEnabled(true);
        }
        if (teacher != null) {
            List<SendFreeGiftInfo> list = GlobalData.getInstance().getSendFreeGiftInfo();
            if (list != null && list.size() > 0) {
                for (SendFreeGiftInfo info : list) {
                    if (info.getTeacherId() == teacher.teacher_id) {
                        // Milliseconds since the send, cast to int. For example, a send at 100 000
                        // seen at 115 000 gives 15 000, which is under the 60 000 limit, so each
                        // gift with that product_id gets a GiftAnimationData that starts 15 000 ms
                        // in. At 70 000 elapsed nothing is restored, and a send time later than
                        // now fails the now check.
                        elapsedTime = (int) (now - info.getSendFreeGiftTime());
                        // 仅在动画最大持续时间内恢复动画
                        if (now > info.getSendFreeGiftTime() && elapsedTime < animationMaxAgeMs
                                && gifts != null && gifts.size() > 0) {
                            for (GiftData g : gifts) {
                                if (g.product_id == info.getProductId()) {
                                    GiftAnimationData data = new GiftAnimationData();
                                    data.productId = info.getProductId();
                                    data.animationTime = elapsedTime;
                                    giftAnimations.add(data);
                                    adapter.setClickAnimEnabled(true);
                                    adapter.setAnimationData(true, giftAnimations);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置gridview列数
     *
     * @param number
     */
    public void setGridViewNumColumns(int number) {
        if (horizontalGridView != null) {
            horizontalGridView.setNumColumns(number);
        }
    }

    /**
     * Always selects gift 0 whatever select holds: it posts that gift and highlights index 0, but
     * only when a handler is set and the list is non-empty.
     */
    public void setFirstClick(int select) {
        if (handler != null && gifts != null && gifts.size() > 0) {
            Message message = handler.obtainMessage();
            message.what = WHAT_SELECT_GIFT;
            message.obj = gifts.get(0);
            handler.sendMessage(message);
            adapter.setSelectedIndex(0);
        }
    }

}
