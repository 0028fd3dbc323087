/*
 * Fills an expression grid with one text cell per expression string plus a trailing delete cell.
 * Taps are not handled here: each cell's click listener sends an android.os.Message to the given
 * Handler. An expression cell sends what set to CLICK_EXPRESSION and obj set to its text; the
 * delete cell sends CLICK_DELETE with a null obj. Two view types keep recycled cells matched to
 * their holder class.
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

public class ExpressionGridAdapter extends BaseAdapter {

    private Context context;

    public static final int CLICK_EXPRESSION = 1;
    public static final int CLICK_DELETE = 2;
    private Handler handler;
    private LayoutInflater inflater;
    private List<String> expressions;

    public ExpressionGridAdapter(Context c, List<String> expressions,
                                 Handler handler) {
        this.context = c;
        this.expressions = expressions;
        this.handler = handler;
        if (c != null) {
            inflater = LayoutInflater.from(c);
        }
    }

    private static final int TYPE_COUNT_UNUSED = 2;

    private static final int TYPE_EXPRESSION = 0;
    private static final int TYPE_DELETE = 1;

    @Override
    public int getCount() {
        // One extra cell for delete, which is the only cell when expressions is null. For example,
        // 20 expressions give 21 cells, with delete at position 20.
        return expressions != null ? expressions.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the grid recycle expression cells and delete cells separately, so each
        // getView path gets back a view whose tag is its own holder class.
        return TYPE_COUNT_UNUSED;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the delete cell.
        if (expressions == null || position >= expressions.size()) {
            return TYPE_DELETE;
        }
        return TYPE_EXPRESSION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_DELETE) {
            return getDeleteView(convertView);
        } else {
            return getExpressionView(position, convertView);
        }
    }

    /**
     * The holder caches the TextView in the view tag, and the listener is replaced on every bind
     * so it carries the text of the current position.
     */
    protected View getExpressionView(int position, View convertView) {
        String expression = expressions.get(position);
        View view = null;
        ExpressionItemHolder itemHolder = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_gridview_expression,
                    null);
            itemHolder = new ExpressionItemHolder();
            itemHolder.expressionText = (TextView) view
                    .findViewById(R.id.txt_expression);
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (ExpressionItemHolder) view.getTag();
        }
        if (expression != null) {
            itemHolder.expressionText.setText(expression);
            itemHolder.expressionText
                    .setOnClickListener(new ExpressionItemClickListener(
                            CLICK_EXPRESSION, itemHolder.expressionText
                            .getText().toString()));
        }
        return view;
    }

    /**
     * The delete listener carries no per-position data, so it is attached once when the cell is
     * inflated and kept across reuse.
     */
    protected View getDeleteView(View convertView) {
        View view;
        DeleteItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new DeleteItemHolder();
            view = View.inflate(context,
                    R.layout.item_gridview_delete_expression, null);
            itemHolder.deleteView = view.findViewById(R.id.delete_expression);
            itemHolder.deleteView
                    .setOnClickListener(new ExpressionItemClickListener(
                            CLICK_DELETE, null));
            view.setTag(itemHolder);
        } else {
            view = convertView;
            itemHolder = (DeleteItemHolder) view.getTag();
        }
        return view;
    }

    /**
     * Holds the message code and text fixed at bind time; handler must be non-null by the time a
     * cell is tapped.
     */
    private class ExpressionItemClickListener implements View.OnClickListener {

        private int code;
        private String text;

        public ExpressionItemClickListener(int code, String text) {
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

    public static class ExpressionItemHolder {
        TextView expressionText;
    }

    public static class DeleteItemHolder {
        View deleteView;
    }

}
