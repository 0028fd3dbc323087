/*
 * Flattens a list of filter sections into one list in which each section contributes a header row
 * followed by its element rows, drawn by FilterSectionView and FilterElementView. getCount,
 * getItem and selectElement walk the sections in the same order, counting a section as its element
 * count plus one. Selection is stored in each element's isSelected flag. collectSelected snapshots
 * the flagged elements, and syncSelection reverts any flag changes made since. getFilterQuery
 * joins the first selected element of each keyed section into key=ID pairs, and getSelectedNames
 * lists selected names that are not at a section's first position.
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
import com.lorrorex.courser.view.filter.FilterElementView;
import com.lorrorex.courser.view.filter.FilterSectionView;

import java.util.ArrayList;
import java.util.List;

public class FilterSectionAdapter extends BaseAdapter {
	private Context context;
	private List<FilterSection> sections;
	/**
	 * Filled by collectSelected and read by syncSelection; setSections clears it so the snapshot
	 * does not outlive its sections.
	 */
	private List<FilterElement> selectedElements = new ArrayList<FilterElement>();

	public FilterSectionAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setSections(List<FilterSection> sections) {
		this.sections = sections;
		this.selectedElements.clear();

		notifyDataSetChanged();
	}

	/**
	 * 默认每一组内选中第一个。
	 */
	public void selectDefaults() {
		if (sections == null || sections.size() == 0) {
			return;
		}

		for (FilterSection section : sections) {
			if (section == null || section.getFilterElements() == null || section.getFilterElements().size() <= 0)
				continue;

			// index counts only non-null elements, so the first non-null element is selected and
			// every later one deselected. This goes through setItemSelected and issues no notify.
			int index = 0;
			for (FilterElement element : section.getFilterElements()) {
				if (element == null) {
					continue;
				}
				element.setItemSelected(index == 0);
				index++;
			}

		}

	}

	/**
	 * 收集当前的所有选中项目。
	 */
	public void collectSelected() {
		// Cleared before the empty check, so with no sections the snapshot ends up empty.
		selectedElements.clear();

		if (sections == null || sections.size() == 0) {
			return;
		}

		for (FilterSection section : sections) {
			if (section == null || section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
				continue;

			}

			for (FilterElement element : section.getFilterElements()) {
				if (element == null) {
					continue;
				}
				// Every flagged element is kept, not just one per section.
				if (element.isSelected) {
					selectedElements.add(element);
				}
			}

		}
	}

	/**
	 * 同步当前的选中状态。
	 */
	public void syncSelection() {
		if (sections == null || sections.size() == 0) {
			return;
		}
		boolean changed = false;

		for (FilterSection section : sections) {
			if (section == null || section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
				continue;

			}

			for (FilterElement element : section.getFilterElements()) {
				if (element == null) {
					continue;
				}
				// contains uses equals, so an element equal to a snapshot entry counts as selected
				// even if it is a different object.
				boolean newItemSelected = selectedElements.contains(element);

				// Rewrites only the flags that differ from the snapshot, and redraws only if one
				// changed.
				if ((element.isSelected && !newItemSelected) || (!element.isSelected && newItemSelected)) {
					element.isSelected = newItemSelected;
					changed = true;
				}
			}

		}

		if (changed) {
			notifyDataSetChanged();
		}

	}

	/**
	 * 选中并显示指定id的item
	 * 
	 * @param id
	 * @return 表示是否找到了合适的排序项目。
	 */
	public boolean selectById(String id) {
		FilterElement cherry = null;
		// Reads sections without a null check, so setSections must have supplied a list; the first
		// element in section order whose ID equals id is taken.
		for (FilterSection section : sections) {

			if (section == null || section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
				continue;
			}
			for (FilterElement element : section.getFilterElements()) {
				if (element != null && element.getElementID().equals(id)) {
					element.isSelected = true;
					cherry = element;
					break;
				}
			}
			if (cherry != null) {
				break;
			}
		}

		if (cherry != null) {
			// The match was already flagged in the loop, so clearSelection always sees a change
			// and notifies. The match is flagged again afterwards, leaving exactly it selected
			// across all sections.
			clearSelection();
			cherry.isSelected = true;
			return true;
		}
		return false;
	}

	/**
	 * 选中指定的item
	 */
	public void selectElement(FilterElement element, int position) {
		if (element == null || sections == null || sections.size() == 0) {
			return;
		}
		int count = 0;
		FilterSection section = null;
		for (FilterSection temp : sections) {
			// Accumulates each section's row count, elements plus header. With sections of 3 and 2
			// elements the running counts are 4 and 7, so position 5 falls in the second section.
			count += temp == null ? 0 : (temp.getFilterElements() == null ? 0 : temp.getFilterElements().size() + 1);
			if (position < count) {
				section = temp;
				break;
			}
		}
		// Only the section found from position is cleared, so other sections keep their choices;
		// element is flagged whether or not it belongs to that section.
		for (FilterElement temp : section.getFilterElements()) {
			temp.isSelected = false;
		}
		element.isSelected = true;
		notifyDataSetChanged();
	}

	/**
	 * 选中一个给定分区的第一个。
	 */
	public void selectFirst(FilterSection section) {
		// Clears every flag in the section and flags index 0, without notifying.
		if (section == null || section.getFilterElements().size() <= 0)
			return;
		for (FilterElement filterElement : section.getFilterElements()) {
			filterElement.isSelected = false;
		}

		section.getFilterElements().get(0).isSelected = true;
	}

	/**
	 * 清空所有二级的选项的选中状态。
	 */
	public void clearSelection() {
		if (sections == null || sections.size() == 0) {
			return;
		}
		// Clears flags across all sections, and notifies only if at least one was set.
		boolean changed = false;
		for (FilterSection section : sections) {
			if (section == null) {
				continue;
			}
			if (section.getFilterElements() == null
					|| section.getFilterElements().size() == 0) {
				continue;
			}
			List<FilterElement> items = section.getFilterElements();
			for (FilterElement item : items) {
				if (item == null) {
					continue;
				}
				if (item.isSelected) {
					changed = true;
					item.isSelected = false;
				}
			}
		}

		if (changed) {
			notifyDataSetChanged();
		}

	}

	/**
	 * 取得所有和选中项目的查询字串
	 * 
	 * @return null 表示没有分区
	 */
	public String getFilterQuery() {

		if (sections == null || sections.size() == 0) {
			return null;

		}

		StringBuffer buffer = new StringBuffer();

		for (FilterSection section : sections) {
			// Sections without a filter key are left out of the query entirely.
			if (section == null || TextUtils.isEmpty(section.getFilterKey())) {
				continue;

			}

			if (section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
				continue;
			}

			for (FilterElement element : section.getFilterElements()) {
				if (element == null || !element.isSelected
						|| TextUtils.isEmpty(element.getElementID())) {
					continue;

				}

				if (buffer.length() > 0) {
					buffer.append("&");
				}

				buffer.append(section.getFilterKey()).append("=")
						.append(element.getElementID());
				// break keeps one pair per section. Keys a and b with selected IDs 1 and 5 give
				// "a=1&b=5".
				break;
			}
		}

		// Empty string when sections exist but nothing qualifies; null only when there are no
		// sections.
		return buffer.toString();

	}

	/**
	 * 取得各分区中选中的非首项的名字
	 * 
	 * @return null 表示没有分区
	 */
	public String getSelectedNames() {
		if (sections == null || sections.size() == 0) {
			return null;

		}

		StringBuffer buffer = new StringBuffer();

		for (FilterSection section : sections) {
			if (section == null || TextUtils.isEmpty(section.getFilterKey())) {
				continue;

			}

			if (section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
				continue;
			}
			// index counts the non-null elements seen so far. A selected element at index 0 ends
			// the section with no name added, so a section left on its first choice contributes
			// nothing.
			int index = 0;

			for (FilterElement element : section.getFilterElements()) {
				if (element == null) {
					continue;
				}

				if (index == 0 && element.isSelected) {
					break;
				}

				if (element.isSelected
						&& !TextUtils.isEmpty(element.getElementID())) {

					// Each name is followed by a space, a middle dot and a space; the final
					// separator is trimmed below.
					buffer.append(element.getElementName()).append(" \u00b7 ");
					break;
				}

				index++;
			}
		}

		// Names A and B build "A · B · ", and dropping the last three characters gives "A · B".
		return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 3)
				: buffer.toString();

	}

	@Override
	public int getCount() {
		if (sections != null && sections.size() > 0) {
			int count = 0;
			// A section with a non-null list adds a header plus its elements, so an empty list
			// still adds one header row. Null sections and null lists add nothing, matching the
			// sections getItem skips.
			for (FilterSection section : sections) {
				count += section == null
						? 0
						: (section.getFilterElements() == null
								? 0
								: section.getFilterElements().size() + 1);
			}
			return count;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (sections != null && sections.size() > 0) {
			int index = 0;
			for (FilterSection section : sections) {

				if (section == null || section.getFilterElements() == null)
					continue;

				// The header comes first, then each element. With sections of 2 and 1 elements,
				// positions 0 to 4 map to header A, A1, A2, header B, B1.
				if (index == position)
					return section;

				index++;

				if (section != null && section.getFilterElements() != null
						&& section.getFilterElements().size() > 0) {
					for (FilterElement element : section.getFilterElements()) {
						if (index == position)
							return element;
						index++;
					}
				}

			}
			// Positions past the last row give null.
			return null;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		if (object != null) {
			// Headers and elements use different view classes, so convertView is reused only when
			// it is of the needed class.
			if (object instanceof FilterSection) {
				FilterSectionView filterSectionView = null;
				if (convertView != null && convertView instanceof FilterSectionView) {
					filterSectionView = (FilterSectionView) convertView;
				} else {
					filterSectionView = (FilterSectionView) View.inflate(context,
							R.layout.view_filter_filtersectionview, null);
				}
				convertView = filterSectionView;
				filterSectionView.setData((FilterSection) object);
			} else if (object instanceof FilterElement) {
				FilterElementView filterElementView = null;
				if (convertView != null && convertView instanceof FilterElementView) {
					filterElementView = (FilterElementView) convertView;
				} else {
					filterElementView = (FilterElementView) View.inflate(context,
							R.layout.view_filter_filterelementview, null);
				}
				convertView = filterElementView;
				FilterElement element = (FilterElement) object;
				filterElementView.setData(element);
				FilterSection section = this.findSectionOf(element);
				if (section != null && section.getFilterElements() != null
						&& section.getFilterElements().size() > 0) {
					// updateLines receives whether this element is the first and whether it is the
					// last of its section, both compared by identity.
					filterElementView.updateLines((section.getFilterElements()
							.get(0) == element),
							(section.getFilterElements()
									.get(section.getFilterElements().size()
											- 1) == element));
				} else {
					// An element found in no section gets both flags false.
					filterElementView.updateLines(false, false);
				}

			}
		}
		return convertView;
	}

	/**
	 * Uses ==, so only the very object stored in a section matches; returns null if none does.
	 */
	private FilterSection findSectionOf(FilterElement element) {
		if (sections == null || sections.size() <= 0) {
			return null;
		} else {
			for (FilterSection section : sections) {
				if (section == null || section.getFilterElements() == null || section.getFilterElements().size() <= 0) {
					continue;
				}
				for (FilterElement e : section.getFilterElements()) {
					if (e != element) {
						continue;
					}
					return section;
				}
			}
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and elements type 1, so the list recycles a row only into a position
		// of the same kind.
		Object item = getItem(position);
		if (item != null) {
			if (item instanceof FilterSection)
				return 0;
			else if (item instanceof FilterElement)
				return 1;
			else
				return -1;
		}
		return -1;
	}

}
