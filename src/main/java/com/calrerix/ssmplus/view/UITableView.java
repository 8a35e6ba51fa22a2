/*
 * Extends ListView to keep a separate header TextView showing the caption of the section the user
 * has scrolled into. onScroll finds the first visible section row, records its list position as a
 * string key in keylist and its caption in titleSection, and marks it as the current section row.
 * dispatchDraw then compares the first visible position with that row, picks a caption and writes
 * it into the TextView given to setSectionHeader. That TextView must be set before any section row
 * scrolls into view. clearTitleMap wipes this cache; because keys are positions, entries from
 * older contents would otherwise be matched to new rows.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.adapter.PortPairSectionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UITableView extends ListView implements AbsListView.OnScrollListener
{
    private View mHeadView;
    private TextView mTextView;
    /**
     * Holds the list position of the most recently seen section row; it stays 0 until onScroll
     * finds one.
     */
    private int Section = 0;
    private TreeMap<String, String> titleSection = new TreeMap<String, String>();
    /**
     * Holds keys in the order they were first recorded; dispatchDraw treats the key just before
     * the current one as the previous section.
     */
    private List<String> keylist = new ArrayList<String>();
    private static final int MAX_ALPHA = 255;
    private Paint mPaint = new Paint();
    int titledy;

    public UITableView(Context context)
    {
        super(context);
        this.setVerticalFadingEdgeEnabled(false);
        this.setOnScrollListener(this);
    }

    public UITableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setVerticalFadingEdgeEnabled(false);
        this.setOnScrollListener(this);
    }

    public void setSectionHeader(TextView textView)
    {
        mTextView = textView;
    }

    public void clearTitleMap()
    {
        keylist.clear();
        titleSection.clear();
        mHeadView = null;
        Section = 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (mHeadView != null)
        {
            canvas.save();
            if (this.getChildAt(0) != null)
            {
                // Gets the adapter position of the topmost visible child.
                int childid = this.getPositionForView(this.getChildAt(0));
                String titlekey = "";
                String key = "" + Section;
                titledy = 0;
                mPaint.setAlpha(MAX_ALPHA);
                // The current section row sits below the top, so the top rows belong to an earlier
                // section: use the key recorded before the current one, or the first key if there
                // is none.
                if (childid < Section)
                {
                    if (keylist.contains(key) && keylist.indexOf(key) > 0)
                    {
                        titlekey = keylist.get(keylist.indexOf(key) - 1);
                    }
                    else
                    {
                        titlekey = keylist.get(0);
                    }
                    if (mHeadView.getTop() <= mHeadView.getHeight())
                    {
                        // Derives an offset and a fade as the section row nears the top: with a
                        // height of 40 and a top of 10, titledy becomes -30 and alpha becomes
                        // 255*10/40 = 63.
                        titledy -= (mHeadView.getHeight() - mHeadView.getTop());
                        int alpha = (int) (MAX_ALPHA * (mHeadView.getTop() * 1f / mHeadView.getHeight()));
                        mPaint.setAlpha(alpha);
                    }
                }
                else if (childid == Section)
                {
                    // The section row itself is at the top, so its own caption is used.
                    titlekey = keylist.get(keylist.indexOf(key));
                    titledy = 0;
                }
                else if (childid > Section && keylist.indexOf(key) == keylist.size() - 1)
                {
                    // The top is past the section row and that row is the last one recorded, so
                    // the last caption is kept; in any other case titlekey stays "" and the header
                    // text is left unchanged.
                    titlekey = keylist.get(keylist.size() - 1);
                    titledy = 0;
                }
                // Only a stored, non-null caption changes the header text.
                if (titleSection.get(titlekey) != null)
                {
                    mTextView.setText(titleSection.get(titlekey));
                }
                canvas.restore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        for (int i = 0; i < visibleItemCount; i++)
        {
            // firstVisibleItem + i is the row's absolute adapter position.
            Object obj = this.getAdapter().getItem(firstVisibleItem + i);
            // Only the first visible section row in each callback is handled, because the break
            // below ends the scan.
            if (obj.getClass() == SectionedAdapter.Section.class || obj.getClass() == PortPairSectionAdapter.Section.class)
            {
                // A position that is already cached is not recorded again, but it still updates
                // Section and mHeadView below.
                if (titleSection.get("" + (firstVisibleItem + i)) == null)
                {
                    this.getChildAt(i).setDrawingCacheEnabled(true);
                    this.getChildAt(i).setDrawingCacheEnabled(false);
                    if (!keylist.contains("" + (firstVisibleItem + i)))
                    {
                        keylist.add("" + (firstVisibleItem + i));
                    }
                    // Stores the caption under the row's position key.
                    titleSection.put("" + (firstVisibleItem + i), ((SectionedAdapter.Section) obj).caption);
                }
                Section = firstVisibleItem + i;
                mHeadView = this.getChildAt(i);
                break;
            }
        }
    }

}
