/*
 * Flattens several sections into one list. Each section is a header for a RelibilityPorts pair
 * followed by the rows of its own child Adapter. addSection gives every header and row a
 * consecutive global position and stores them as a comma-wrapped key mapped to the section's
 * index. getItem, getItemViewType and getView scan those keys. A position that opens a key is that
 * section's header. A position found later in the key is a child row at position - startPosition -
 * 1. Subclasses draw the headers through getHeaderView.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RelibilitySectionAdapter extends BaseAdapter {
    /**
     * The next free global position, which equals the number of positions assigned so far.
     */
    private int iCount;

    public RelibilitySectionAdapter(Context appContext) {
        this.mContext = appContext;
        iCount = 0;
    }

    class Section {
        protected RelibilityPorts portPair;
        protected Adapter dataAdapter;
        protected int resId;
        protected int startPosition;

        Section(RelibilityPorts objportPair, Adapter objadapter, int id) {
            portPair = objportPair;
            dataAdapter = objadapter;
            resId = id;
        }
    }

    /**
     * Example: a first section with 2 rows gets key ",0,1,2," and index 0, with startPosition 0,
     * and iCount becomes 3. A second section with 1 row gets ",3,4," and startPosition 3. The
     * child count is read only here, so rows added to a child adapter later get no position in the
     * keys.
     */
    public void addSection(RelibilityPorts objportPair, Adapter objadapter,
                           int id) {

        Section section = new Section(objportPair, objadapter, id);
        int iStartCount = sections.size();
        section.startPosition = iCount;
        // The commas on both sides make the search exact, so position 1 never matches inside
        // ",11,".
        String indexList = "," + String.valueOf(iCount) + ",";
        iCount++;
        for (int i = 0; i < objadapter.getCount(); i++) {
            indexList += (String.valueOf(iCount)) + ",";
            iCount++;
        }

        sections.add(section);

        sectionIndexs.put(indexList, iStartCount);

    }

    private List<Section> sections = new ArrayList<Section>();
    private Map<String, Integer> sectionIndexs = new HashMap<String, Integer>();
    private static int TYPE_SECTION_HEADER = 0;

    private Context mContext;

    /**
     * Example: position 4 is found inside ",3,4,", so the result is child item 4 - 3 - 1 = 0 of
     * the second section. A header position returns the Section object itself, and a position in
     * no key returns null.
     */
    public Object getItem(int position) {
        Object returnSection = null;
           for (String keys : sectionIndexs.keySet()) {
               int positionStartIndex = sectionIndexs.get(keys);
               if (keys.startsWith("," + String.valueOf(position) + ",")) {
                   returnSection = sections.get(positionStartIndex);
                   break;
               } else if (keys.contains("," + String.valueOf(position) + ",")) {

                   int startPosition = sections.get(positionStartIndex).startPosition;
                   returnSection = sections.get(positionStartIndex).dataAdapter
                       .getItem(position - startPosition - 1);
                   break;

               }
           }
        return returnSection;
    }

    /**
     * Counts one header per section plus each child adapter's current count, read fresh on every
     * call, unlike the keys.
     */
    public int getCount() {
        int total = 0;
        for (Section section : sections)
            total += section.dataAdapter.getCount() + 1; // add one for header
        return total;
    }

    public int getViewTypeCount() {
        int total = 1; // one for the header, plus those from sections
        for (Section section : sections)
            total += section.dataAdapter.getViewTypeCount();
        return total;
    }

    /**
     * Headers are type 0. Every child row of a section gets type 1 plus that section's index,
     * whatever type its own adapter reports. A position in no key returns -1.
     */
    public int getItemViewType(int position) {
        int typeOffset = TYPE_SECTION_HEADER + 1; // start counting from header
        // type

           int itemViewType = -1;
           for (String keys : sectionIndexs.keySet()) {
               int positionStartIndex = sectionIndexs.get(keys);
               if (keys.startsWith("," + String.valueOf(position) + ",")) {
                   itemViewType = TYPE_SECTION_HEADER;
                   break;
               } else if (keys.contains("," + String.valueOf(position) + ",")) {
                itemViewType =typeOffset + positionStartIndex ;
                break;
            }
        }
        return itemViewType;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    /**
     * Only headers (type 0) are disabled, so they can't be clicked.
     */
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    /**
     * A new view is inflated on each call rather than reusing convertView. A header uses the fixed
     * header layout. A child row is inflated from the section's resId and passed as convertView to
     * the child adapter, whose result is tagged with that resId. A position in no key returns
     * null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View returnView = null;

        for (String keys : sectionIndexs.keySet()) {

            int positionStartIndex = sectionIndexs.get(keys);

            if (keys.startsWith("," + String.valueOf(position) + ",")) {
                // 返回节点
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.relibility_result_list_header, null);
                returnView = getHeaderView(sections.get(positionStartIndex).portPair,
                    positionStartIndex,
                    convertView,
                    parent);
                break;
            } else if (keys.contains("," + String.valueOf(position) + ",")) {

                convertView = LayoutInflater.from(mContext).inflate(
                        sections.get(positionStartIndex).resId, null);
                int startPosition = sections.get(positionStartIndex).startPosition;
                returnView = sections.get(positionStartIndex).dataAdapter
                    .getView(position - startPosition - 1, convertView,
                        parent);
                returnView.setTag(sections.get(positionStartIndex).resId);
                break;
            }
        }
        return returnView;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 此抽象方法是用来取出section目录，所以子类必须实现
     */
    protected abstract View getHeaderView(RelibilityPorts portPair,
                                          int positionStartindex, View convertView, ViewGroup parent);
}
