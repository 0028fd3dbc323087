/*
 * Builds a two-column name/value table from layout resources and can wrap it in an AlertDialog
 * builder. Each row is inflated from one of three row layouts, filled through a RowViewHolder
 * cached in the row's tag and appended to the table in call order. The cached holder lets later
 * setRowValue calls update a row without finding its text views again. container is what the
 * dialog shows: the inflated root, or the table itself for the TableLayout constructor.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class MediaInfoTable {
    private Context context;
    public ViewGroup container;
    public TableLayout table;

    public MediaInfoTable(Context context) {
        // The default layout, like any passed layoutId, must hold a TableLayout with id table.
        this(context, R.layout.table_media_info);
    }

    public MediaInfoTable(Context context, int layoutId) {
        this.context = context;
        // Inflated with no parent, so the root's own layout params from XML are not applied until
        // something attaches it.
        this.container = (ViewGroup) LayoutInflater.from(this.context).inflate(layoutId, null);
        // Null if the layout has no view with id table, and later row additions then fail.
        this.table = (TableLayout) container.findViewById(R.id.table);
    }

    public MediaInfoTable(Context context, TableLayout table) {
        this.context = context;
        // The table is its own container here, so the dialog shows the bare table.
        this.container = table;
        this.table = table;
    }

    public View addPrimaryRow(String name, String value) {
        return this.addRowWithLayout(R.layout.table_media_info_row1, name, value);
    }

    /**
     * name is a string resource id, resolved through the stored context.
     */
    public View addPrimaryRowById(int name, String value) {
        return this.addPrimaryRow(context.getString(name), value);
    }

    public View addSecondaryRow(String name, String value) {
        return this.addRowWithLayout(R.layout.table_media_info_row2, name, value);
    }

    public View addSecondaryRowById(int name, String value) {
        return this.addSecondaryRow(context.getString(name), value);
    }

    public View addSectionRow(String name) {
        // Section rows pass null as the value; setValue still applies it if the section layout has
        // a value view.
        return this.addRowWithLayout(R.layout.table_media_info_section, name, null);
    }

    public View addSectionRowById(int name) {
        return this.addSectionRow(context.getString(name));
    }

    public View addRowWithLayout(int layoutId, String name, String value) {
        // Inflating against the table with attachToRoot false applies TableLayout params; the row
        // is then bound and added explicitly.
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, table, false);
        this.bindRow(row, name, value);
        this.table.addView(row);
        return row;
    }

    public RowViewHolder getRowViewHolder(View row) {
        // A row whose tag already holds a different type throws ClassCastException here.
        RowViewHolder holder = (RowViewHolder) row.getTag();
        if (holder == null) {
            holder = new RowViewHolder();
            // Either lookup may return null when the row layout lacks that id; the holder's
            // setters then skip it.
            holder.nameView = (TextView) row.findViewById(R.id.name);
            holder.valueView = (TextView) row.findViewById(R.id.value);
            row.setTag(holder);
        }
        return holder;
    }

    public void bindRow(View row, String name, String value) {
        RowViewHolder holder = this.getRowViewHolder(row);
        holder.setName(name);
        holder.setValue(value);
    }

    public void setRowValue(View row, String value) {
        RowViewHolder holder = this.getRowViewHolder(row);
        // Only the value changes; the name set at creation stays.
        holder.setValue(value);
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public android.support.v7.app.AlertDialog.Builder createDialog() {
        // Each call makes a new builder around the same container view, not a copy of it.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setView(this.getContainer());
        return builder;
    }

    private static class RowViewHolder {
        public TextView nameView;
        public TextView valueView;

        public void setName(String name) {
            if (nameView != null) {
                nameView.setText(name);
            }
        }

        public void setValue(String value) {
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }

}
