/*
 * Shows the home entries in a GridView through HomeGridAdapter and starts an entry's target when a
 * cell is tapped. setEntryItems replaces a null or empty list with SchemeFactory's default entries
 * before handing it to the adapter. The item click listener is built around this view, and
 * onEntryClick logs an analytics event named after the position before navigating. Guide
 * coordinates stored by setGuidePosition are read back by HomeHeaderView's guide getters.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.main.HomeGridAdapter;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.SchemeFactory;

import java.util.List;

/**
 * Describe：首页GridView的内容 bander图下面的模块
 */
public class HomeSchemeView extends LinearLayout {
    // GridView
    private GridView gridView;
    // adapter
    private HomeGridAdapter adapter;
    // grid 中数据
    List<EntryItem> entries;

    /**
     * Both stay 0 until setGuidePosition is called.
     */
    private int guideTop;
    private int guideLeft;

    public HomeSchemeView(Context context) {
        super(context);
    }

    public HomeSchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryItems(List<EntryItem> entries) {
        applyEntries(entries);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * 初始化
     */
    private void bindViews() {
        gridView = (GridView) findViewById(R.id.home_scheme_grid_view);
        adapter = new HomeGridAdapter(getContext(), this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HomeSchemeItemClickListener(this));
    }

    /**
     * 更新入口
     *
     * @param entries
     */
    private void applyEntries(List<EntryItem> entries) {
        this.entries = entries;
        // 判定界面是否为空
        if ((this.entries == null || this.entries.size() == 0)) {
            // 本地加载首页入口配置
            this.entries = SchemeFactory.initDefalutEntryData(this.entries, getContext());
        }
        adapter.setEntries(this.entries);
    }

    /**
     * 入口点击逻辑
     *
     * @param entry
     * @param position
     */
    void onEntryClick(EntryItem entry, int position) {
        // Entries without a forward target are ignored entirely and log no event. A tap at
        // position 3 logs the event Quick_3.
        if (entry != null && entry.getForward() != null) {
            CourserApplication.getAnalytics().onEvent("Quick_" + position);
            SchemeFactory.startByForward(getContext(), entry);
            // After navigation the adapter is told to redraw, so every cell is bound again from
            // its entry.
            adapter.notifyDataSetChanged();
        }
    }

    public int getGuideTop() {
        return guideTop;
    }

    public int getGuideLeft() {
        return guideLeft;
    }

    public void setGuidePosition(int top, int left) {
        guideTop = top;
        guideLeft = left;
    }
}
