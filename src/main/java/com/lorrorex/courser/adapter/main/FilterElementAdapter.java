/*
 * Backs a single-level list of filter elements, each drawn by a CoffeeFilterElementView. Selection
 * is kept in each element's isSelected flag. findSelected copies a flagged element into the
 * selected field, and syncSelection later writes that snapshot back onto the flags, so
 * findSelected must run before syncSelection. selectElement, replaceElements and clearSelection
 * rewrite the flags directly. getFilterQuery and getSelectedName read the first flagged element
 * with a non-empty ID.
 */
package com.lorrorex.courser.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.view.filter.CoffeeFilterElementView;

import java.util.ArrayList;
import java.util.List;

public class FilterElementAdapter extends BaseAdapter {

	/**
	 * Snapshot taken by findSelected and reset to null by setElements; syncSelection compares
	 * every element against it with equals.
	 */
	FilterElement selected = null;
	/**
	 * context
	 */
	private Context context;
	/**
	 * Holds the caller's list reference, so flag changes made here are seen by anyone holding the
	 * same element objects.
	 */
	private List<FilterElement> elements = new ArrayList<FilterElement>();

	public FilterElementAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setElements(List<FilterElement> elements) {
		this.elements = elements;
		// The old snapshot belongs to the previous list, so findSelected must run again before
		// syncSelection.
		selected = null;
		notifyDataSetChanged();
	}

	/**
	 * 查找当前的item中已选中的对象
	 */
	public void findSelected() {
		selected = null;
		if (elements == null || elements.size() == 0) {
			return;
		}
		for (FilterElement element : elements) {
			if (element == null) {
				continue;
			}
			// There is no break, so when several elements are flagged the last one wins; flags
			// [false, true, true] leave selected at index 2.
			if (element.isSelected) {
				selected = element;
			}
		}
	}

	/**
	 * 同步当前的选中状态。
	 */
	public void syncSelection() {
		if (elements == null || elements.size() == 0) {
			return;
		}
		boolean changed = false;

		for (FilterElement element : elements) {
			if (element == null) {
				continue;
			}
			// Needs selected to have been set by findSelected; the match uses FilterElement's
			// equals.
			boolean newItemSelected = selected.equals(element);

			// Only flags that differ from the snapshot are rewritten, and the list is redrawn only
			// if at least one flag changed.
			if ((element.isSelected && !newItemSelected) || (!element.isSelected && newItemSelected)) {
				element.isSelected = newItemSelected;
				changed = true;
			}
		}

		if (changed) {
			notifyDataSetChanged();
		}

	}

	/**
	 * 选中指定的item
	 */
	public void selectElement(FilterElement element, int position) {
		if (element == null || elements == null || elements.size() == 0) {
			return;
		}
		// position is not used: every flag is cleared and then the given element is flagged.
		for (FilterElement temp : elements) {
			temp.isSelected = false;
		}
		element.isSelected = true;
		notifyDataSetChanged();
	}

	/**
	 * 替换当前分区的内容
	 */
	public void replaceElements(List<FilterElement> elements) {
		// The new list is taken only when the current one is non-empty. It then clears every flag
		// and selects index 0 without notifying, so the view changes only on a later refresh.
		if (this.elements != null && this.elements.size() > 0) {
			this.elements = elements;
			for (FilterElement element : this.elements) {
				element.isSelected = false;
			}
			this.elements.get(0).isSelected = true;
		}
	}

	/**
	 * 清空所有二级的选项的选中状态。
	 */
	public void clearSelection() {
		if (elements == null || elements.size() == 0) {
			return;
		}

		boolean changed = false;
		for (FilterElement element : elements) {
			if (element == null) {
				continue;
			}
			if (element.isSelected) {
				changed = true;
				element.isSelected = false;
			}
		}

		if (changed) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 取得第一个选中项目的查询字串。
	 * 
	 * @return null 表示当前没有项目。
	 */
	public String getFilterQuery() {
		if (elements == null || elements.size() == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		if (elements != null && elements.size() > 0) {
			for (FilterElement element : elements) {
				// A selected element with an empty ID yields nothing. The result is an empty
				// string when nothing qualifies, and null only for an empty list.
				if (element == null || !element.isSelected || TextUtils.isEmpty(element.getElementID())) {
					continue;
				}
				if (buffer.length() > 0) {
					buffer.append("&");
				}
				// Produces one pair; the first selected element with ID 12 gives "filter=12".
				buffer.append("filter").append("=")
						.append(element.getElementID());
				break;
			}

		}
		return buffer.toString();

	}

	/**
	 * 取得第一个选中的item的名字
	 */
	public String getSelectedName() {
		if (elements == null || elements.size() == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		if (elements != null && elements.size() > 0) {
			for (FilterElement element : elements) {
				// Same eligibility test as getFilterQuery, so the name matches the element whose
				// ID went into the query.
				if (element == null || !element.isSelected || TextUtils.isEmpty(element.getElementID())) {
					continue;
				}
				buffer.append(element.getElementName());
				break;
			}

		}
		return buffer.length() > 0 ? buffer.substring(0, buffer.length()) : buffer.toString();
	}

	@Override
	public int getCount() {
		return elements != null && elements.size() > 0 ? elements.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return elements != null && elements.size() > 0
				&& position < elements.size() ? elements.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		if (object != null) {
			if (object instanceof FilterElement) {
				// convertView is reused only if it is already a CoffeeFilterElementView; otherwise
				// a fresh row is inflated.
				CoffeeFilterElementView filterElementView = convertView == null || !(convertView instanceof CoffeeFilterElementView)
						? (CoffeeFilterElementView) View.inflate(context,
								R.layout.view_coffee_filterelementview, null)
						: (CoffeeFilterElementView) convertView;
				convertView = filterElementView;
				filterElementView.setData((FilterElement) object);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 marks a section, 1 an element, and -1 anything else; this list holds elements, so its
		// rows are type 1.
		Object item = getItem(position);
		if (item != null) {
			if (item instanceof FilterSection) {
				return 0;
			} else if (item instanceof FilterElement) {
				return 1;
			} else {
				return -1;
			}
		}

		return -1;
	}

}
