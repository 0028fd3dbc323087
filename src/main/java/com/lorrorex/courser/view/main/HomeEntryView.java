/*
 * Fills four fixed entry slots on the home page from a list of EntryItem objects and starts an
 * entry's target when its slot is tapped. onFinishInflate looks up the slot views once and then
 * renders with a null list, so SchemeFactory's default entries appear before any data arrives.
 * setEntryItems later re-renders with the caller's list. Each shown slot keeps its EntryItem as
 * the view tag, and the shared click listener hands the tapped view to onItemClick, which reads
 * that tag back.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.DraweeImageRequestBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.util.SchemeFactory;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 首页入口控件
 */
public class HomeEntryView extends LinearLayout {
    View firstItem;
    private SimpleDraweeView firstIcon;
    private TextView firstName;
    private View firstNew;

    View secondItem;
    private SimpleDraweeView secondIcon;
    private TextView secondName;
    private View secondNew;

    View thirdItem;
    private SimpleDraweeView thirdIcon;
    private TextView thirdName;
    private View thirdNew;

    View fourthItem;
    private SimpleDraweeView fourthIcon;
    private TextView fourthName;
    private View fourthNew;

    /**
     * The list currently rendered, which may be SchemeFactory's default list rather than the one
     * the caller passed.
     */
    private List<EntryItem> entries;

    public HomeEntryView(Context context) {
        super(context);
    }

    public HomeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryItems(List<EntryItem> entries) {
        refreshItems(entries);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so lookup and first rendering happen
        // here rather than in the constructors.
        bindViews();
    }

    /**
     * 初始化
     */
    private void bindViews() {
        firstItem = findViewById(R.id.homefragment_enter_first_item);
        firstIcon = (SimpleDraweeView) findViewById(R.id.homefragment_enter_first_item_icon);
        firstName = (TextView) findViewById(R.id.homefragment_enter_first_item_name);
        firstNew = findViewById(R.id.homefragment_enter_first_item_new);

        secondItem = findViewById(R.id.homefragment_enter_second_item);
        secondIcon = (SimpleDraweeView) findViewById(R.id.homefragment_enter_second_item_icon);
        secondName = (TextView) findViewById(R.id.homefragment_enter_second_item_name);
        secondNew = findViewById(R.id.homefragment_enter_second_item_new);

        thirdItem = findViewById(R.id.homefragment_enter_third_item);
        thirdIcon = (SimpleDraweeView) findViewById(R.id.homefragment_enter_third_item_icon);
        thirdName = (TextView) findViewById(R.id.homefragment_enter_third_item_name);
        thirdNew = findViewById(R.id.homefragment_enter_third_item_new);

        fourthItem = findViewById(R.id.homefragment_enter_fourth_item);
        fourthIcon = (SimpleDraweeView) findViewById(R.id.homefragment_enter_fourth_item_icon);
        fourthName = (TextView) findViewById(R.id.homefragment_enter_fourth_item_name);
        fourthNew = findViewById(R.id.homefragment_enter_fourth_item_new);

        firstItem.setOnClickListener(itemClickListener);
        secondItem.setOnClickListener(itemClickListener);
        thirdItem.setOnClickListener(itemClickListener);
        fourthItem.setOnClickListener(itemClickListener);
        // Passing null forces the fallback to the default entries for the first rendering.
        refreshItems(null);
    }

    /**
     * Field initializers run during construction, before onFinishInflate, so this listener already
     * exists when bindViews attaches it to the slots.
     */
    private View.OnClickListener itemClickListener = new HomeEntryClickListener(this);

    void onItemClick(View v) {
        // Only views carrying an EntryItem tag, which bindItem sets, lead to navigation; other
        // taps are ignored.
        if (v != null && v.getTag() != null && v.getTag() instanceof EntryItem) {
            EntryItem item = (EntryItem) v.getTag();

            SchemeFactory.startByForward(getContext(), item);
            // After starting the target, all four slots are bound again from the stored list,
            // re-reading each item's name, badge flag and icon.
            refreshItems(entries);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshItems(List<EntryItem> entries) {
        this.entries = entries;
        // 判定界面是否为空
        if ((this.entries == null || this.entries.size() == 0)) {
            // 本地加载首页入口配置
            this.entries = SchemeFactory.initDefalutEntryData(entries, getContext());
        }
        // 更新首页入口
        bindItem(this.entries, 0, firstItem, firstIcon, firstName, firstNew);
        bindItem(this.entries, 1, secondItem, secondIcon, secondName, secondNew);
        bindItem(this.entries, 2, thirdItem, thirdIcon, thirdName, thirdNew);
        bindItem(this.entries, 3, fourthItem, fourthIcon, fourthName, fourthNew);
    }

    /**
     * Shows a slot only when the list has a non-null item at that index with a non-empty name;
     * otherwise the slot is GONE. With two items, indices 2 and 3 fail the size check and those
     * slots disappear. With six items, only the first four show, because only indices 0 to 3 are
     * bound.
     */
    private void bindItem(List<EntryItem> entries, int index,
                          View container,
                          SimpleDraweeView iconImage,
                          TextView nameText,
                          View newTag) {
        if (entries.size() > index
                && entries.get(index) != null
                && !TextUtils.isEmpty(entries.get(index).getEntryName())) {
            newTag.setVisibility(entries.get(index).isHasNew() ? View.VISIBLE :
                    View.GONE);
            container.setVisibility(VISIBLE);
            // The tag is what onItemClick later reads to know which entry was tapped.
            container.setTag(entries.get(index));

            nameText.setText(entries.get(index).getEntryName());
            loadIcon(iconImage, entries.get(index).getEntryIcon(), entries.get(index).getForward());
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is requested only when the entry has a non-empty forward target and a non-empty
     * URL; otherwise the image view keeps whatever it last showed.
     */
    private void loadIcon(SimpleDraweeView imageView, ImageInfo imageUrl, String forward) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(forward) && imageUrl != null && !TextUtils.isEmpty(imageUrl.url)) {
            new DraweeImageRequestBuilder(getContext(), imageView, imageUrl.url)
                    .setScaleType(ScalingUtils.ScaleType.CENTER_CROP).load();
        }
    }
}
