/*
 * Supplies the wheel's row views. Subclasses give the item count and the text for each index, and
 * getView builds a row from a layout resource or a bare TextView and puts that text into it. It
 * also keeps a list of DataSetObserver instances that notifyDataChangedEvent calls one by one.
 * This is how an attached wheel learns it must rebuild after the data changes.
 */
package com.lorrorex.courser.view.widget.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮的文字 adapter：每一项由 itemResource 布局生成，文字写入其中 id 为 itemTextResource 的 TextView
 * （itemResource 为 0 时直接生成 TextView）。
 */
public abstract class WheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Layout inflated for each row; 0 makes getView create a plain TextView instead.
     */
    protected int itemResourceId;
    /**
     * Id of the TextView inside the row layout that receives the text; 0 means the row itself has
     * to be the TextView.
     */
    protected int itemTextResourceId;
    /**
     * Created on the first registration, so it stays null until an observer attaches and
     * notifications do nothing before that.
     */
    private List<DataSetObserver> observers;

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** 同 setItemTextResource */
    public void setItemTextViewId(int itemTextResourceId) {
        setItemTextResource(itemTextResourceId);
    }

    /** 滚轮取每一项的 View */
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null, which AbstractWheel turns into a blank spacer row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            // Inflating with the parent but attachToRoot false gives the layout parent-typed
            // params without adding the view; the caller adds it.
            view = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : new TextView(context);
        }
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text is shown as an empty string.
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    /**
     * Tries the configured id first. If the id is 0 or does not find a TextView, it falls back to
     * the row itself, and it returns null when neither is a TextView, in which case no text is
     * set.
     */
    private TextView getTextView(View view) {
        if (itemTextResourceId != 0) {
            View textView = view.findViewById(itemTextResourceId);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** 数据改变，通知滚轮重新显示 */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    /** 同 notifyDataChangedEvent */
    public void notifyDataChanged() {
        notifyDataChangedEvent();
    }
}
