/*
 * Shows mall products with a title, name, validity text, lesson count, up to three teachers, price
 * and an optional sales or stock line. Both setters replace the list by reference and refresh, but
 * only setMallsWithNavPosition also sets navPosition, which MallClickListener reads to decide
 * whether to log an event. getView inflates a row once, caches its child views in a SubjectHolder
 * stored as the view's tag, and reuses that holder when the row is recycled, so every field is
 * rewritten on each bind. Each row also gets a new click listener bound to its own mall.
 */
package com.lorrorex.courser.adapter.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Malls;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import java.util.List;

public class MallsAdapter extends BaseListAdapter<Malls> {
    private List<Malls> malls;
    private boolean showDivider;
    /**
     * Package-visible so MallClickListener can read it; -1 means no position, and setMalls keeps
     * whatever value was set before.
     */
    int navPosition = -1;
    /**
     * Package-visible so MallClickListener can open the detail page with it.
     */
    Context context;

    public MallsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMallsWithNavPosition(List<Malls> malls, boolean showDivider, int navPosition) {
        this.malls = malls;
        this.showDivider = showDivider;
        this.navPosition = navPosition;
        notifyDataSetChanged();
    }

    public void setMalls(List<Malls> malls, boolean showDivider) {
        this.malls = malls;
        this.showDivider = showDivider;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return malls == null ? 0 : malls.size();
    }

    public Malls getMall(int position) {
        // Positions at or past the end give null.
        return malls == null || malls.size() <= position ? null : malls.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMall(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubjectHolder holder;

        if (convertView == null) {
            holder = new SubjectHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.view_subject_list_item_view,
                    null);
            holder.divider = convertView.findViewById(R.id.subject_divider);

            holder.title = (TextView) convertView.findViewById(R.id.subject_title);
            holder.name = (TextView) convertView.findViewById(R.id.subject_name);
            holder.date = (TextView) convertView.findViewById(R.id.subject_date);
            holder.count = (TextView) convertView.findViewById(R.id.subject_count);

            holder.teacherImage1 = (CircularImage) convertView
                    .findViewById(R.id.subject_teacher_img1);
            holder.teacherName1 = (TextView) convertView.findViewById(R.id.subject_teacher_name1);

            holder.teacherImage2 = (CircularImage) convertView
                    .findViewById(R.id.subject_teacher_img2);
            holder.teacherName2 = (TextView) convertView.findViewById(R.id.subject_teacher_name2);

            holder.teacherImage3 = (CircularImage) convertView
                    .findViewById(R.id.subject_teacher_img3);
            holder.teacherName3 = (TextView) convertView.findViewById(R.id.subject_teacher_name3);

            holder.price = (TextView) convertView.findViewById(R.id.subject_price);
            holder.stockText = (TextView) convertView.findViewById(R.id.subject_number_name);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }

        // Every row but the last shows its divider, and the last follows showDivider; e.g. with
        // showDivider false, only the final row hides it.
        if (position == getCount() - 1) {
            if (showDivider) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Not null-checked below, so position must be below getCount().
        Malls mall = getMall(position);

        holder.title.setText(mall.mallTypeSubjectName);

        holder.name.setText(mall.product_name);

        long t = 0;
        // Type 0 is a fixed end date: validate_end is parsed as a long and multiplied by 1000
        // before formatting, e.g. 1000000 becomes 1000000000; a non-numeric string throws
        // NumberFormatException.
        if (mall.valid_period_type == 0) {
            if (mall.validate_end != null) {
                t = Long.parseLong(mall.validate_end);
                holder.date.setText("有效期至" + DateTimeUtils.getYYMMDDTimeStr(t * 1000));
            } else {
                holder.date.setText("");
            }
        } else if (mall.valid_period_type == 1) {
            // Type 1 shows a span counted from purchase, e.g. 30 gives 购买后30天内有效. A zero or
            // negative span, or any other type, leaves the date empty, which also clears text left
            // over from a recycled row.
            if (mall.valid_span_days > 0) {
                holder.date.setText("购买后" + mall.valid_span_days + "天内有效");
            } else {
                holder.date.setText("");
            }
        } else {
            holder.date.setText("");
        }

        holder.count.setText(mall.curriculumCount + "次课");

        // The three teacher slots take the first three entries in order, so extra teachers are not
        // shown. A slot with no teacher hides both its image and its name, e.g. two teachers hide
        // slot 3. The list must not be null.
        List<Malls.MallsTeacher> teachers = mall.teachers;
        if (teachers.size() > 0) {
            holder.teacherImage1.setVisibility(View.VISIBLE);
            holder.teacherName1.setVisibility(View.VISIBLE);

            Malls.MallsTeacher teacher1 = teachers.get(0);
            String url1 = teacher1.teacher_icon == null ? null : teacher1.teacher_icon;
            ImageRender.getInstance().setImage(holder.teacherImage1, url1, 0);
            holder.teacherName1.setText(teacher1.teacher_name);
        } else {
            holder.teacherImage1.setVisibility(View.GONE);
            holder.teacherName1.setVisibility(View.GONE);
        }

        if (teachers.size() > 1) {
            holder.teacherImage2.setVisibility(View.VISIBLE);
            holder.teacherName2.setVisibility(View.VISIBLE);

            Malls.MallsTeacher teacher2 = teachers.get(1);
            String url2 = teacher2.teacher_icon == null ? null : teacher2.teacher_icon;
            ImageRender.getInstance().setImage(holder.teacherImage2, url2, 0);
            holder.teacherName2.setText(teacher2.teacher_name);
        } else {
            holder.teacherImage2.setVisibility(View.GONE);
            holder.teacherName2.setVisibility(View.GONE);
        }

        if (teachers.size() > 2) {
            holder.teacherImage3.setVisibility(View.VISIBLE);
            holder.teacherName3.setVisibility(View.VISIBLE);

            Malls.MallsTeacher teacher3 = teachers.get(2);
            String url3 = teacher3.teacher_icon == null ? null : teacher3.teacher_icon;
            ImageRender.getInstance().setImage(holder.teacherImage3, url3, 0);
            holder.teacherName3.setText(teacher3.teacher_name);
        } else {
            holder.teacherImage3.setVisibility(View.GONE);
            holder.teacherName3.setVisibility(View.GONE);
        }

        holder.price.setText(String.valueOf(mall.product_real_price));
        // 1 shows the sales volume, 2 shows the stock
        if (mall.displaySalesVolumeOrStock == 1) {
            holder.stockText.setVisibility(View.VISIBLE);
            // shop_stock is used as a format string with two arguments: the label name and the
            // count as text.
            holder.stockText.setText(String.format(context.getResources().getString(
                    R.string.shop_stock), mall.displaySalesVolumeOrStockName, String
                    .valueOf(mall.salesVolume)));
        } else if (mall.displaySalesVolumeOrStock == 2) {
            holder.stockText.setVisibility(View.VISIBLE);
            holder.stockText.setText(String.format(context.getResources().getString(
                    R.string.shop_stock), mall.displaySalesVolumeOrStockName, String
                    .valueOf(mall.stock)));
        } else {
            // Any other value hides the line, so a recycled row does not keep the previous mall's
            // text.
            holder.stockText.setVisibility(View.GONE);
        }
        // A new listener replaces the one left from the view's previous row, so a tap opens the
        // mall now shown.
        convertView.setOnClickListener(new MallClickListener(this, mall));
        return convertView;
    }

    /**
     * Created once for each inflated row and kept in that row's tag.
     */
    class SubjectHolder {
        View divider;
        TextView title, name, date, count, price, extraText, stockText;
        CircularImage teacherImage1, teacherImage2, teacherImage3;
        TextView teacherName1, teacherName2, teacherName3;
    }
}
