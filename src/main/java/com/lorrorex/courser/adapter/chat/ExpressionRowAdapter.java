/*
 * Shows expressions in list rows of up to four, one String[] per row, with each entry in its own
 * TextView. Tapping one sends an android.os.Message to the supplied Handler, with what set to the
 * column number, EXPRESSION_ONE through EXPRESSION_FOUR, and obj set to the text. getView shows a
 * slot for each entry present and hides the rest. Later columns keep their space when hidden, so
 * the rows line up.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

import java.util.List;

public class ExpressionRowAdapter extends BaseAdapter {

    private Context context;
    /**
     * Column codes 1 to 4 sent as Message.what; they match the slot positions within a row array.
     */
    public static final int EXPRESSION_ONE = 1;
    public static final int EXPRESSION_TWO = 2;
    public static final int EXPRESSION_THREE = 3;
    public static final int EXPRESSION_FOUR = 4;

    private List<String[]> expressionRows;
    private Handler handler;
    private LayoutInflater inflater;

    public ExpressionRowAdapter(Context c, List<String[]> expressions,
                                Handler handler) {
        this.context = c;
        this.expressionRows = expressions;
        this.handler = handler;
        if (c != null) {
            inflater = LayoutInflater.from(c);
        }

    }

    @Override
    public int getCount() {
        // expressionRows must be non-null, since it is read here without a guard.
        return expressionRows.size();
    }

    @Override
    public Object getItem(int position) {
        return expressionRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String[] rows = expressionRows.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_expression,
                    parent, false);
            // The tag is cleared on a new row so that the holder check below builds one.
            convertView.setTag(null);
        }
        ExpressionRowHolder holder = (ExpressionRowHolder) convertView.getTag();
        // When the view carries no holder, the four TextViews are looked up from the row layout.
        if (holder == null) {
            holder = new ExpressionRowHolder();
            holder.expressionView1 = (TextView) convertView
                    .findViewById(R.id.txt_expression1);
            holder.expressionView2 = (TextView) convertView
                    .findViewById(R.id.txt_expression2);
            holder.expressionView3 = (TextView) convertView
                    .findViewById(R.id.txt_expression3);
            holder.expressionView4 = (TextView) convertView
                    .findViewById(R.id.txt_expression4);
        }
        // A null row leaves the views as they were last bound.
        if (rows != null) {
            // A missing first entry removes its slot with GONE, while later slots use INVISIBLE
            // and keep their width.
            if (rows[0] != null) {
                holder.expressionView1.setVisibility(View.VISIBLE);
                holder.expressionView1.setText(rows[0]);
                holder.expressionView1
                        .setOnClickListener(new ExpressionRowClickListener(
                                EXPRESSION_ONE, holder.expressionView1.getText()
                                .toString()));
            } else {
                holder.expressionView1.setVisibility(View.GONE);
            }
            // Example: a row {a, b} shows slots 1 and 2 and makes 3 and 4 INVISIBLE; {a} hides
            // slots 2 to 4; {a, b, c, d} shows all four.
            if (rows.length > 1) {
                // A null second entry hides only slot 2; slots 3 and 4 still follow the length
                // checks below.
                if (rows[1] != null) {
                    holder.expressionView2.setVisibility(View.VISIBLE);
                    // Slots 3 and 4 are made visible here first, and the length checks below hide
                    // them again when the row is shorter.
                    holder.expressionView3.setVisibility(View.VISIBLE);
                    holder.expressionView4.setVisibility(View.VISIBLE);
                    holder.expressionView2.setText(rows[1]);
                    // Slots 2 to 4 get expression_selector as their background each time they are
                    // bound; slot 1 keeps its layout background.
                    holder.expressionView2
                            .setBackgroundResource(R.drawable.expression_selector);
                    holder.expressionView2
                            .setOnClickListener(new ExpressionRowClickListener(
                                    EXPRESSION_TWO, holder.expressionView2
                                    .getText().toString()));
                } else {
                    holder.expressionView2.setVisibility(View.INVISIBLE);
                }

                if (rows.length > 2) {
                    holder.expressionView3.setVisibility(View.VISIBLE);
                    holder.expressionView4.setVisibility(View.VISIBLE);
                    holder.expressionView3.setText(rows[2]);
                    holder.expressionView3
                            .setBackgroundResource(R.drawable.expression_selector);
                    holder.expressionView3
                            .setOnClickListener(new ExpressionRowClickListener(
                                    EXPRESSION_THREE, holder.expressionView3
                                    .getText().toString()));
                    if (rows.length > 3) {
                        holder.expressionView4.setVisibility(View.VISIBLE);
                        holder.expressionView4.setText(rows[3]);
                        holder.expressionView4
                                .setBackgroundResource(R.drawable.expression_selector);
                        holder.expressionView4
                                .setOnClickListener(new ExpressionRowClickListener(
                                        EXPRESSION_FOUR,
                                        holder.expressionView4.getText()
                                                .toString()));
                    } else {
                        holder.expressionView4.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.expressionView3.setVisibility(View.INVISIBLE);
                    holder.expressionView4.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.expressionView2.setVisibility(View.INVISIBLE);
                holder.expressionView3.setVisibility(View.INVISIBLE);
                holder.expressionView4.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Captures the column code and text at bind time, so a reused row sends the text it currently
     * shows.
     */
    private class ExpressionRowClickListener implements View.OnClickListener {

        private int code;
        private String text;

        public ExpressionRowClickListener(int code, String text) {
            this.code = code;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            Message message = new Message();
            message.what = code;
            message.obj = this.text;
            handler.sendMessage(message);
        }

    }

    public static class ExpressionRowHolder {
        TextView expressionView1;
        TextView expressionView2;
        TextView expressionView3;
        TextView expressionView4;
    }

}
