/*
 * Shows a product's description, detail images, teachers and comments in one fragment. The data
 * travels through the GlobalData singleton rather than fragment arguments: newInstance stores it
 * and onCreate reads it back. onCreateView inflates the layout, findViews sets up adapters and
 * click handlers, and bindData then fills each section or hides it. Taps on the "more" areas post
 * a ProductDetailChangeFragmentEvent with a teacher or comment type.
 */
package com.lorrorex.courser.activity.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.image.drawee.DraweeImageRequestBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.listing.CourseCommentAdapter;
import com.lorrorex.courser.adapter.listing.FollowTeachersAdapter;
import com.lorrorex.courser.bean.ProductDetailChangeFragmentEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.model.contact.ProductDetailInfo;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.view.widget.DynamicHeightDraweeView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView descriptionView;
    private LinearLayout imageContainer;
    private FollowTeachersAdapter teacherAdapter;
    private CourseCommentAdapter commentAdapter;
    private View teacherContainer;
    private View commentContainer;
    private TextView commentRateView;
    private TextView commentCountView;
    private View rootView;

    private ProductDetailData productDetailData;

    private static final String PRODUCT_DETAIL_KEY = "key_product_detail_data";

    /**
     * 创建新的实例
     */
    public static ProductDetailFragment newInstance( ProductDetailData data ) {
        // Stored globally, so every instance reads whatever was stored last by the time its
        // onCreate runs.
        GlobalData.getInstance().setProductDetailData(data);
        ProductDetailFragment fragment = new ProductDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // If newInstance ran again before this point, the later data is the one read here.
        productDetailData = GlobalData.getInstance().getProductDetailData();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate(R.layout.fragment_product_desc, container, false);
        findViews();
        // findViews must run first because bindData writes into the views and adapters it assigns.
        bindData();
        return rootView;
    }

    private void bindData() {
        if (productDetailData != null) {
            ProductDetailInfo product_detail = productDetailData.product_detail;
            bindDescription(product_detail);
            bindTeachers(product_detail);
            bindComments(product_detail);
        } else {
            // With no data at all, the whole view is hidden instead of showing empty sections.
            rootView.setVisibility(View.GONE);
        }
    }

    private void bindComments( ProductDetailInfo product_detail ) {
        if (product_detail != null) {
            // The section shows only when the display flag is 0 and there is at least one comment;
            // otherwise it is hidden.
            if (product_detail.getDisplayComment() == 0 && productDetailData.getComments() != null && productDetailData.getComments().size() > 0) {
                commentContainer.setVisibility(View.VISIBLE);
                commentAdapter.setData(productDetailData.getComments());
                commentCountView.setText(String.format(Locale.getDefault(), getString(R.string.product_comment_count), String.valueOf(productDetailData.getAllCount())));
                // Treats the rate as a fraction and shows it as a whole percent: 0.956 becomes
                // 95.6, rounds to 96, and is shown as "96%"; the %% writes a literal percent sign.
                commentRateView.setText(String.format("%s%%", String.valueOf(Math.round(productDetailData.getCommentRate() * 100.0F))));
            } else {
                commentContainer.setVisibility(View.GONE);
            }
        }
    }

    private void bindTeachers( ProductDetailInfo product_detail ) {
        if (product_detail != null) {
            // Same rule as for comments: shown only when the flag is 0 and the teacher list is not
            // empty.
            if (product_detail.getDisplayTeacher() == 0 && productDetailData.getTeachers() != null && productDetailData.getTeachers().size() > 0) {
                teacherContainer.setVisibility(View.VISIBLE);
                teacherAdapter.setData(productDetailData.getTeachers());
            } else {
                teacherContainer.setVisibility(View.GONE);
            }
        }
    }

    private void bindDescription( ProductDetailInfo product_detail ) {
        if (product_detail != null) {
            descriptionView.setText(product_detail.product_description);
            // Clears images from any earlier bind so that binding again does not stack duplicates.
            imageContainer.removeAllViews();
            // The container is shown whenever the list is non-empty, even if every url is empty
            // and no view was added.
            if (product_detail.getProductDetailImages() != null && product_detail.getProductDetailImages().size() > 0) {
                for ( ImageInfo image : product_detail.getProductDetailImages() ) {
                    if (!image.url.isEmpty()) {
                        addImageView(image);
                    }
                }
                imageContainer.setVisibility(View.VISIBLE);
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        } else {
            // A missing detail hides the whole fragment, whereas the teacher and comment binders
            // simply do nothing in that case.
            rootView.setVisibility(View.GONE);
        }
    }

    private void addImageView( ImageInfo image ) {
        // One view per image, sized by ImageUtils.setImageRatio from the image info with ratio
        // 1.0, cropped to fill, with a placeholder while loading.
        DynamicHeightDraweeView imageView = new DynamicHeightDraweeView(getContext());
        ImageUtils.setImageRatio(imageView, image, 1.0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.pic_default_item);
        new DraweeImageRequestBuilder(getContext(), imageView, image.url)
                .setPlaceholder(defaultDrawable).setScaleType((ScalingUtils.ScaleType) null).load();
        // Views are appended in list order, so the images stack top to bottom as listed.
        imageContainer.addView(imageView);
    }

    private void findViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.tv_product_desc);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.ll_product_image);
        // The list views stay local because only their adapters are needed later, for binding.
        ListView teacherListView = (ListView) rootView.findViewById(R.id.lv_product_teacher);
        ListView commentListView = (ListView) rootView.findViewById(R.id.lv_product_comment);
        teacherContainer = rootView.findViewById(R.id.ll_product_teacher);
        commentContainer = rootView.findViewById(R.id.ll_product_comment);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_product_comment_count);
        commentRateView = (TextView) rootView.findViewById(R.id.tv_product_comment_rate);

        teacherAdapter = new FollowTeachersAdapter(getContext());
        teacherListView.setAdapter(teacherAdapter);
        // Teacher taps are handled by a separate listener that holds this fragment.
        teacherListView.setOnItemClickListener(new ProductDetailTeacherClickListener(this));

        commentAdapter = new CourseCommentAdapter(getContext());
        commentListView.setAdapter(commentAdapter);

        rootView.findViewById(R.id.ll_more_teacher).setOnClickListener(this);
        rootView.findViewById(R.id.ll_good_comment_rate).setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_more_comment).setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            // Switches to the teacher page and logs the ComTeacherMore analytics event.
            case R.id.ll_more_teacher:
                EventBus.getDefault().post(new ProductDetailChangeFragmentEvent(ProductDetailChangeFragmentEvent.ChangeType.PRODUCT_TEACHER));
                CourserApplication.getAnalytics().onEvent("ComTeacherMore");
                break;
            // Both the rate area and the "more comments" area switch to the comment page; only the
            // latter logs an analytics event.
            case R.id.ll_good_comment_rate:
                EventBus.getDefault().post(new ProductDetailChangeFragmentEvent(ProductDetailChangeFragmentEvent.ChangeType.PRODUCT_COMMENT));
                break;
            case R.id.ll_product_more_comment:
                EventBus.getDefault().post(new ProductDetailChangeFragmentEvent(ProductDetailChangeFragmentEvent.ChangeType.PRODUCT_COMMENT));
                CourserApplication.getAnalytics().onEvent("ComEvaluatMore");
                break;
        }
    }
}
