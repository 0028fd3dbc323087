/*
 * A base list adapter that holds the context, a LayoutInflater built from it once, and the current
 * data, which setData stores under both data and items before redrawing.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表 adapter 的基类，保存 context 和列表数据。
 * T 为数据的类型，子类决定如何按位置取出条目。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /** 当前数据，items 与 data 指向同一份 */
    protected T data;
    protected T items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The value is stored as given and is not copied.
     */
    public void setData(T data) {
        this.data = data;
        this.items = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }
}
