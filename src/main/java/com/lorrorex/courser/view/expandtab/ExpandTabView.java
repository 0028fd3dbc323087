/*
 * Builds a horizontal row of tabs, each of which opens its own panel in one shared drop-down
 * PopupWindow. setData creates one tab per supplied view and wraps each view in a container sized
 * to 60% of the screen height. For every tab it records a title, a title TextView, an arrow icon,
 * a selection mark and an expanded flag, and all of these share the tab's index, which is also
 * stored as the tab's tag. Tab taps go to TabClickListener, which sets currentIndex and then
 * either marks the tab as selected or calls togglePopup. The popup is created on the first toggle,
 * its content is swapped per tab by showPopup, and hidePopup closes it from outside.
 */
package com.lorrorex.courser.view.expandtab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{

    /**
     * Set by init; setData does nothing while this is null.
     */
    private Context context;
    /**
     * One popup shared by every tab, null until the first togglePopup; showPopup replaces its
     * content view with the tapped tab's container.
     */
    private PopupWindow popupWindow;
    /**
     * Screen size is read once in init; only the height is used, for the container height and the
     * popup height.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Arrow of the tab built last in setData, not of the tapped tab; TabClickListener paints this
     * one for rule-type views, while arrowImages holds each tab's own arrow.
     */
    ImageView arrowImage;
    /**
     * Type of the last FirstLevelSearchView seen in setData, or of the tapped tab once
     * TabClickListener runs; it chooses between the rule-style and the filter-style icons and
     * colours.
     */
    FirstLevelSearchView.ViewType viewType;
    
    /**
     * titles, layouts, textViews, arrowImages and selectedImages are parallel lists indexed by tab
     * position.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<LinearLayout> layouts = new ArrayList<LinearLayout>();
    private ArrayList<TextView> textViews = new ArrayList<TextView>();

    private ImageView selectedImage;

    /**
     * Per tab, true means the next tap opens the popup; setData sets every tab to true and
     * TabClickListener flips the tapped one.
     */
    Map<Integer, Boolean> expandedStates = new HashMap<Integer, Boolean>();

    ArrayList<ImageView> arrowImages = new ArrayList<ImageView>();
    private ArrayList<ImageView> selectedImages = new ArrayList<ImageView>();

    OnButtonClickListener buttonClickListener;

    /**
     * Tab last tapped, written by TabClickListener; togglePopup, showPopup, collapseChild and
     * hidePopup all act on this index.
     */
    int currentIndex = 0;

    /**
     * When true, tabs of non-rule views act as selectable buttons and do not open the popup.
     */
    boolean showSelected = false;
    
    LinearLayout selectedLayout;
    
    private final int initialIndex = 0;

    /**
     * init casts the context to Activity, so the view must be created with an Activity context.
     */
    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * An index at or past the tab count is ignored; a negative index throws.
     */
    public void setTabText(String select_text, int index){
        if(index < textViews.size()){
            textViews.get(index).setText(select_text);
        }
    }

    public void setTitle(String index){
    }

    /**
     * Must be called before setData, because setData reads it while building the tabs.
     */
    public void setShowSelectedMageview(boolean isShow){
        showSelected = isShow;
    }

    /**
     * Returns an empty string for an index past the last tab or for a null text.
     */
    public String getTabText(int index){
        if (index < textViews.size()) {
            if (textViews.get(index).getText() != null){
                return textViews.get(index).getText().toString();
            }
        }
        return "";
    }

    /**
     * Clears the bookkeeping lists only; the child views and the popup stay, so setData also calls
     * removeAllViews.
     */
    public void reset(){
        titles.clear();
        layouts.clear();
        textViews.clear();
        expandedStates.clear();
        arrowImages.clear();
        selectedImages.clear();
    }

    /**
     * Titles pair with views by index, so titles needs at least as many entries as views or get(i)
     * throws. Example: on a 1920-pixel-tall screen each container is 1152 pixels tall.
     */
    public void setData(ArrayList<String> titles,
            ArrayList<View> views) {
        if (context != null) {
            reset();
            removeAllViews();
            
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            this.titles.addAll(titles);
            for (int i = 0; i < views.size(); i++) {
                //装载views的容器
                LinearLayout layout = new LinearLayout(context);
                //设置整个popupWindow的高度
                int height = (int) (screenHeight * 0.6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                layout.addView(views.get(i), params);
                
                layouts.add(layout);
                // The container's tag is always 0, while the tab's tag i is what TabClickListener
                // reads back as the tab index.
                layout.setTag(0);
                LinearLayout tabLayout = (LinearLayout) inflater.inflate(
                        R.layout.view_toggle_button, this, false);
                tabLayout.setTag(i);
                // Every tab starts in the state where its next tap opens the popup.
                expandedStates.put(i,true);

                TextView popupTitle = (TextView)tabLayout.findViewById(R.id.textView);
                selectedImage = (ImageView)tabLayout.findViewById(R.id.selected_imageview);
                selectedImages.add(selectedImage);

                addView(tabLayout);
                textViews.add(popupTitle);

               arrowImage = (ImageView)tabLayout.findViewById(R.id.imageView);
               arrowImages.add(arrowImage);

                popupTitle.setText(this.titles.get(i));
                // Taps on the container area outside its child close the popup and tell the child
                // it collapsed.
                layout.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            
                            collapseChild();
                        }
                    }
                });
                layout.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
                
                // Non-FirstLevelSearchView views leave viewType as it was, so the type of the last
                // such view decides for the tabs that follow.
                if (views.get(i) instanceof FirstLevelSearchView) {
                    viewType = ((FirstLevelSearchView)views.get(i)).getmIViewType();
                }
                // In selected mode updateSelection runs over the tabs built so far, so after the
                // loop only tab currentIndex is marked. Rule-type tabs keep a visible arrow, which
                // shows the sorting icon when selected mode is on.
                if (showSelected == true && viewType != FirstLevelSearchView.ViewType.View_Course_Rule){
                    arrowImage.setVisibility(GONE);
                    updateSelection(currentIndex);
                }else{
                    arrowImage.setVisibility(VISIBLE);
                    if (showSelected){
                        arrowImage.setBackground(getResources().getDrawable(R.drawable.teachercourse_sorting_icon_nomal));
                    }
                }
        
                // Each tab gets its own listener, which holds the full views list so it can look
                // up the tapped tab's view type.
                tabLayout.setOnClickListener(new TabClickListener(this, views));
            }
        }
    }
    
    /**
     * 更新选中的状态
     */
    public void updateSelection(int index) {
        // An index that matches no tab, such as -1, clears every mark and gives every title the
        // normal colour.
        for (int i = 0; i < layouts.size(); i++) {
            TextView textView = textViews.get(i);
            if (i == index) {
                textView.setTextColor(getResources().getColor(R.color.black));
                selectedImages.get(i).setVisibility(VISIBLE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.page_title_bar_normal_text_color));
                selectedImages.get(i).setVisibility(GONE);
            }
        }
    }
    
    /**
     * toggle popupWindow的弹出和关闭
     */
    final void togglePopup() {
        // Created from the current tab's container, full width and full screen height; it takes no
        // focus, and a touch outside dismisses it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(layouts.get(currentIndex),
                    LayoutParams.MATCH_PARENT, screenHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);  // 点击popup其他区域时，消失。
        }
        // Auto-unboxing needs an entry for currentIndex, which setData creates. True while showing
        // means another tab's panel is open: dismissing with this as listener lets onDismiss
        // reopen the popup for the newly tapped tab.
        Boolean isExpand = expandedStates.get(currentIndex);
        if (isExpand) {
            if (!popupWindow.isShowing()) {
                showPopup(currentIndex);
                updateTextColors(currentIndex);
            } else {
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();

                updateTextColors(currentIndex);
                collapseChild();
            }
        } else {
            // False means the tapped tab's own panel is open, so the panel closes and no title
            // stays highlighted.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                updateTextColors(-1);
                collapseChild();
            }
        }
    }
    
    /**
     * Only the current tab's child is told it expands; the content view is replaced only when it
     * differs. getContext() must be an Activity.
     */
    private void showPopup(int index) {
        View child = layouts.get(currentIndex).getChildAt(0);
        if (child instanceof Expandable) {
            ((Expandable) child).onExpand();
        }
        if (popupWindow.getContentView() != layouts.get(index)) {
            popupWindow.setContentView(layouts.get(index));
        }
        ViewUtils.showPopupWindowAsDropDown((Activity)getContext(), this, popupWindow, 0, 0);
    }
    
    /**
     * Returns true only when it actually closed a showing popup, so callers can tell whether
     * anything was closed. It resets the current tab's flag so its next tap reopens the popup, and
     * restores the unexpanded arrow.
     */
    public boolean hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            
            collapseChild();
            
            updateTextColors(-1);
            expandedStates.put(currentIndex, true);
            if (arrowImages.get(currentIndex) != null){
                if (viewType == FirstLevelSearchView.ViewType.View_Course_Rule) {
                    arrowImages.get(currentIndex).setBackground(getResources().getDrawable(R.drawable.teachercourse_sorting_icon_nomal));
                }else{
                    arrowImages.get(currentIndex).setBackground(getResources().getDrawable(R.drawable.filtermenu_expand_icon));
                }

            }
            return true;
        }
        return false;
    }
    
    /**
     * Highlights the title at index and gives the others the normal colour; -1 turns none blue.
     * For rule-type views the loop returns at the first other index: with index 2, the loop stops
     * at i = 0 and no title changes.
     */
    public void updateTextColors(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (i != index){
                if (viewType == FirstLevelSearchView.ViewType.View_Course_Rule) {
                    return;
                }else{
                    textViews.get(i).setTextColor(getResources().getColor(R.color.drag_item_text_color_normal));
                }
            }
            else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.blue_btn_normal_background_color));
            }
        }
    }
    
    /**
     * Only the child in the current tab's container is notified.
     */
    private void collapseChild() {
        View child = layouts.get(currentIndex).getChildAt(0);
        if (child instanceof Expandable) {
            ((Expandable) child).onCollapse();
        }
    }
    
    private void init(Context context) {
        this.context = context;
        screenWidth = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getHeight();
        setOrientation(HORIZONTAL);
    }
    
    /**
     * Registered only by togglePopup's switching branch. It reopens the popup for the new
     * currentIndex, then unregisters itself so an ordinary dismiss does not reopen the popup.
     */
    @Override
    public void onDismiss() {
        showPopup(currentIndex);
        popupWindow.setOnDismissListener(null);
    }
    
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        buttonClickListener = onButtonClickListener;
    }
    
    /**
     * Receives the index of the tab that was opened or selected.
     */
    public interface OnButtonClickListener {
        public void onClick(int buttonPosition);
    }
}
