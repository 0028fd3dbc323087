/*
 * Handles taps on the tabs built by ExpandTabView, reading and writing that view's package-visible
 * state directly. It reads the tapped index from the tab's tag and refreshes viewType from the
 * matching panel view. In selected mode it marks the tab and notifies the button listener.
 * Otherwise it calls togglePopup, sets the arrows, notifies the listener on open, and flips the
 * expanded flags so only the tapped tab is closed by its next tap.
 */
package com.lorrorex.courser.view.expandtab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;

import java.util.ArrayList;

class TabClickListener implements View.OnClickListener {

    /**
     * The same views list given to setData, indexed like the tabs; it is a raw list, so elements
     * are type-checked with instanceof.
     */
    final ArrayList tabs;
    final ExpandTabView tabView;

    TabClickListener(ExpandTabView view, ArrayList tabsInput) {
        this.tabView = view;
        this.tabs = tabsInput;
    }
    public void onClick(View v) {


    tabView.selectedLayout = (LinearLayout)v;
    // setData stores the position as an Integer tag on each tab layout.
    tabView.currentIndex = (Integer) tabView.selectedLayout.getTag();

            if (tabs.get(tabView.currentIndex) != null && tabs.get(tabView.currentIndex) instanceof FirstLevelSearchView) {
                tabView.viewType = ((FirstLevelSearchView)tabs.get(tabView.currentIndex)).getmIViewType();
            }
            // Selected mode never opens the popup; the tab's flag stays true in this branch
            // because nothing here flips it, so the listener is notified on every tap.
            if (tabView.showSelected == true && tabView.viewType != FirstLevelSearchView.ViewType.View_Course_Rule){
                tabView.updateSelection(tabView.currentIndex);

                if (tabView.buttonClickListener != null && tabView.expandedStates.get(tabView.currentIndex)) {
                    tabView.buttonClickListener.onClick(tabView.currentIndex);
                }
            }else{

                if (tabView.selectedLayout != null && tabView.selectedLayout != v){
                    tabView.expandedStates.put(tabView.currentIndex, false);
                }
                final ImageView imageView = tabView.arrowImages.get(tabView.currentIndex);

                // togglePopup reads the flag before it is flipped below, so a true flag here means
                // the popup was opened or switched to this tab.
                tabView.togglePopup();

                // The icon follows the pre-flip flag: true shows the collapse icon, false shows
                // the expand icon.
                if (tabView.expandedStates.get(tabView.currentIndex)){

                    if (tabView.viewType == FirstLevelSearchView.ViewType.View_Course_Rule) {
                        tabView.arrowImage.setBackground(tabView.getResources().getDrawable(R.drawable.teachercourse_sorting_icon_selected));
                    }else{
                        imageView.setBackground(tabView.getResources().getDrawable(R.drawable.filtermenu_collapse_icon));
                    }
                }else{
                    if (tabView.viewType == FirstLevelSearchView.ViewType.View_Course_Rule) {
                        tabView.arrowImage.setBackground(tabView.getResources().getDrawable(R.drawable.teachercourse_sorting_icon_nomal));
                    }else{
                        imageView.setBackground(tabView.getResources().getDrawable(R.drawable.filtermenu_expand_icon));

                    }

                }

                if (tabView.buttonClickListener != null && tabView.expandedStates.get(tabView.currentIndex)) {
                    tabView.buttonClickListener.onClick(tabView.currentIndex);
                }

                // Example with two tabs and flags {true, true}: tapping tab 0 opens it and leaves
                // {false, true}. Tapping 0 again sees false and closes it; tapping 1 instead sees
                // true and switches panels.
                tabView.expandedStates.put(tabView.currentIndex, !tabView.expandedStates.get(tabView.currentIndex));
                // Bounded by the map size, which matches the keys 0 to n-1 that setData wrote.
                for (int i = 0; i < tabView.expandedStates.size(); i++) {
                    if (i != tabView.currentIndex) {
                        tabView.expandedStates.put(i, true);
                        if (tabView.arrowImages.get(i) != null){
                            tabView.arrowImages.get(i).setBackground(tabView.getResources().getDrawable(R.drawable.filtermenu_expand_icon));

                        }
                    }
                }

            }

    }
}
