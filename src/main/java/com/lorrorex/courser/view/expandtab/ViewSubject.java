/*
 * Shows a two-level picker inside an ExpandTabView panel: a left list of first-level items and a
 * right list of the second-level items for the chosen left row. subItemsMap maps each left
 * position to its right titles, firstCodes gives a code per left position, and codesMap maps each
 * left position to its right codes. init inflates the layout, builds both adapters and decides
 * whether the right list is shown at all. Left taps go through LeftItemClickListener to
 * loadSecondLevel; right taps report the first code and the row position through OnSelectListener.
 */
package com.lorrorex.courser.view.expandtab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.search.ChooseAdapter;
import com.lorrorex.courser.adapter.search.ChooseLevelAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewSubject extends LinearLayout implements Expandable{

    private ListView leftListView;
    private ListView rightListView;

    private ChooseAdapter leftAdapter;
    /**
     * Package-visible so LeftItemClickListener can clear its selected text.
     */
    ChooseLevelAdapter rightAdapter;
    ArrayList<String> firstLevelItems = new ArrayList<String>();
    /**
     * The right adapter holds this same list, so it is changed in place with clear and addAll and
     * then refreshed with notifyDataSetChanged.
     */
    LinkedList<String> secondLevelItems = new LinkedList<String>();
    private SparseArray<LinkedList<String>> subItemsMap = new SparseArray<LinkedList<String>>();

    private int leftSelectedIndex = 0;    //左侧选中的列表下标
    private int rightSelectedIndex = 0;

    OnSelectListener onSelectListener;
    /**
     * Code of the chosen left row taken from firstCodes, reported as firstCode to the listener.
     */
    int selectedFirstCode = 0;
    /**
     * Position of the tapped right row, or 0 for a row containing 不限 or for position -1.
     */
    int selectedSecondCode = 0;

    /**
     * Text of the right item at rightSelectedIndex when init runs, with 不限 removed.
     */
    String showText = "不限";
    private String itemKey = "item1";

    //第一级 对应的Code码类型
    private ArrayList<Integer> firstCodes = new ArrayList<Integer>();
    //对应的code
    ArrayList<Integer> selectedCodes = new ArrayList<Integer>();
    SparseArray<LinkedList<Integer>> codesMap = new SparseArray<LinkedList<Integer>>();

    private boolean anySubItems = false;   //子项是否有选项，右侧是否显示

    /**
     * Read by init to choose full height or wrap-content for the list container; only the
     * six-argument constructor sets it before init runs.
     */
    private boolean hasSubItems = false;

    private LinearLayout listContainer;

    public ViewSubject(Context context) {
        super(context);
        init(context);
    }

    public ViewSubject(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 无name参数的ViewSubject
     * @param context
     * @param firstLevelItems
     * @param subItemsMap
     */
    public ViewSubject(Context context, ArrayList<String> firstLevelItems , SparseArray<LinkedList<String>> subItemsMap){
        // The fields are assigned before init because init reads them; firstCodes and codesMap
        // keep their empty defaults here.
        super(context);
        this.firstLevelItems = firstLevelItems;
        this.subItemsMap = subItemsMap;
        init(context);
    }

    /**
     * 带code参数的ViewSubject
     * @param context
     * @param firstLevelItems
     * @param subItemsMap
     * @param firstCode
     * @param subMap
     */
    public ViewSubject(Context context, ArrayList<String> firstLevelItems ,
                       SparseArray<LinkedList<String>> subItemsMap ,ArrayList<Integer> firstCode,
                       SparseArray<LinkedList<Integer>> subMap){
        super(context);
        this.firstLevelItems = firstLevelItems;
        this.subItemsMap = subItemsMap;
        this.firstCodes = firstCode;
        this.codesMap = subMap;
        init(context);
    }

    public ViewSubject(Context context, ArrayList<String> firstLevelItems ,
                       SparseArray<LinkedList<String>> subItemsMap, ArrayList<Integer> firstCode,
                       SparseArray<LinkedList<Integer>> subMap ,boolean hasSubItems){
        super(context);
        this.firstLevelItems = firstLevelItems;
        this.subItemsMap = subItemsMap;
        this.firstCodes = firstCode;
        this.codesMap = subMap;
        this.hasSubItems = hasSubItems;
        init(context);
    }

    /**
     * 是否有子项
     * @param hasSub
     */
    public void setHasSubBool(boolean hasSub){
        // Later calls change no layout, because the container height is chosen only in init.
        hasSubItems = hasSub;
    }

    /**
     *   重置所有依赖
     */
    public void reset(){
        // Does nothing until both adapters exist, which init ensures. It clears both selections
        // and reloads the right list for left position 0.
        if (leftAdapter != null){
            if (rightAdapter != null){
                leftAdapter.setSelectedText("");
                leftAdapter.setSelectedPosition(-1);

                rightAdapter.setSelectedText("");
                rightAdapter.selectPosition(-1);

                loadSecondLevel(0);
            }
        }
    }

    /**
     * 更改第二级列表
     * @param firstCode
     */
    public void loadSecondLevel(int firstCode){
            /** 动态地加载二级节点 **/
            if (firstCode < subItemsMap.size()){
                // The argument is a left position, not a code. Only positions below the map's
                // entry count load, which assumes keys 0 to n-1: with keys 0, 1 and 2, position 2
                // loads and position 3 is ignored. selectedFirstCode and selectedCodes keep their
                // old values when there is no entry.
                secondLevelItems.clear();
                secondLevelItems.addAll(subItemsMap.get(firstCode));
                rightAdapter.notifyDataSetChanged();
                if (firstCode < firstCodes.size() && firstCodes.get(firstCode) != null){
                    selectedFirstCode = firstCodes.get(firstCode);
                }

                if (firstCode < codesMap.size() && codesMap.get(firstCode) != null){
                    selectedCodes.clear();
                    selectedCodes.addAll(codesMap.get(firstCode));
                }
            }
    }

    /**
     * The titles are copied into the existing list so the left adapter keeps its instance; the sub
     * map is taken by reference. The adapters must already exist, and firstCodes and codesMap stay
     * unchanged.
     */
    public void setData(ArrayList<String> firstLevel , SparseArray<LinkedList<String>> subMap){
        ArrayList<String> items = new ArrayList<String>(firstLevel);
        this.firstLevelItems.clear();
        this.firstLevelItems.addAll(items);
        this.subItemsMap = subMap;
        secondLevelItems.clear();
        if (leftSelectedIndex < subItemsMap.size() && subItemsMap.get(leftSelectedIndex) != null){
            secondLevelItems.addAll(subItemsMap.get(leftSelectedIndex));
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 选中指定项
     * @param firstText  第一级的值
     * @param text  第二级的值
     */
    public void selectByText(String firstText , String text){
        // Null arguments do nothing. The first left row equal to firstText is selected and its
        // right list loaded; without a match, the right search runs on the current right list.
        if (firstText != null && text != null){
            for (int i = 0; i < firstLevelItems.size(); i++){
                if (firstLevelItems.get(i).equals(firstText)){
                    leftAdapter.selectPosition(i);

                    /**动态加载第二级节点**/
                    secondLevelItems.clear();
                    if (i < subItemsMap.size()){
                    secondLevelItems.addAll(subItemsMap.get(i));
                    }
                    rightAdapter.notifyDataSetChanged();
                    leftSelectedIndex = i;
                    break;
                }
            }
            for (int i = 0; i < secondLevelItems.size(); i++){
                // Entries are compared after removing 不限, against the trimmed text, so an entry of
                // just 不限 matches an empty or blank text.
                if (secondLevelItems.get(i).replace("不限","").equals(text.trim())){
                     rightAdapter.setPositionSilently(i);
                     rightSelectedIndex = i;
                     break;
                }

            }
            syncSelection();
        }
    }

    /**
     * firstCodes may be empty; the first code is then left at its default.
     */
    private void init(Context context) {
        // Runs from every constructor after the data fields are set, so the adapters are built on
        // the lists passed in.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);

        leftListView = (ListView) findViewById(R.id.listViewLeft);
        rightListView = (ListView) findViewById(R.id.listViewRight);
        listContainer = (LinearLayout)findViewById(R.id.listView_ll);
        if (hasSubItems){
            listContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        else{
            listContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // ChooseAdapter是ListView中格式布局的Adapter
        leftAdapter = new ChooseAdapter(context, firstLevelItems,false);
        // leftSelectedIndex is still 0 here, so the first left row starts selected.
        leftAdapter.setPositionSilently(leftSelectedIndex);
        leftListView.setAdapter(leftAdapter);
        if (!firstCodes.isEmpty() && firstCodes.get(0) != null){
            selectedFirstCode = firstCodes.get(0);
        }
        // SparseArray.get returns null for a missing key, so an empty codesMap leaves
        // selectedCodes empty.
        if (codesMap.get(0) != null){
            selectedCodes.addAll(codesMap.get(0));
        }

        leftAdapter.setClickListener(new LeftItemClickListener(this));

        //加载第二级向下初始化列表选择项下标
        if (leftSelectedIndex < subItemsMap.size()){
            secondLevelItems.addAll(subItemsMap.get(leftSelectedIndex));
        }
        rightAdapter = new ChooseLevelAdapter(context , secondLevelItems,R.color.bottom_bar_bg);
        rightAdapter.setSelectedPosition(rightSelectedIndex);

        //判断第一次加载右侧列表是否有数据
        if (subItemsMap != null && subItemsMap.size() > 0){
            for (int i = 0; i < subItemsMap.size() ; i++){
                if (secondLevelItems != null && subItemsMap.get(i) != null && subItemsMap.get(i).size() > 0){
                    rightListView.setVisibility(VISIBLE);
                    leftAdapter.setShowCheckIcon(false);
                    leftAdapter.setShowDivider(false);
                    anySubItems = true;
                }
                else if(!anySubItems){
                    rightListView.setVisibility(GONE);
                    leftAdapter.setShowCheckIcon(true);
                    leftAdapter.setShowDivider(true);
                }
            }
        }

        rightListView.setAdapter(rightAdapter);
        rightAdapter.setClickListener(new ChooseLevelAdapter.ChooseLevelItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selected text comes from the right adapter; a first code of -1 is reported
                // as 0, and the last argument is always true for right taps.
                Object showCodeText = rightAdapter.getSelectedText();
                selectedSecondCode = position;
                if (position == -1 || showCodeText.toString().contains("不限")){
                    selectedSecondCode = 0;
                }

                if (selectedFirstCode == -1){
                    selectedFirstCode = 0;
                }

                if (onSelectListener != null ) {
                    onSelectListener.onSelect(selectedFirstCode, selectedSecondCode, (String) showCodeText, true);
                }

            }
        });


        // rightSelectedIndex is still 0 here, so showText comes from the first right item, if
        // there is one.
        if (rightSelectedIndex < secondLevelItems.size()){
            showText = secondLevelItems.get(rightSelectedIndex);
        }
        if (showText.contains("不限")){
            showText = showText.replace("不限","");
        }
        syncSelection();
    }

    /**
     * 同步显示两个列表的选择项
     */
     public void syncSelection(){
        // Only scrolls both lists to the stored indices; adapter selection is not changed.
        leftListView.setSelection(leftSelectedIndex);
        rightListView.setSelection(rightSelectedIndex);
    }

    public interface OnSelectListener {
        public void onSelect(int firstCode , int secondCode,String text , boolean hasSubItems);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * ExpandTabView calls this when its popup opens and calls onCollapse when it closes; this
     * picker does nothing for either.
     */
    @Override
    public void onExpand() {

    }

    @Override
    public void onCollapse() {

    }
}
