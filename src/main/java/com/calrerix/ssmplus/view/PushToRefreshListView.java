/*
 * A ListView that is its own scroll listener: onScroll records whether the last row is in view and
 * updates the pinned section header, and when scrolling comes to rest with the last row in view,
 * refresh starts a load through the OnRefreshListener. The footer shows a progress view and label
 * while loading; the caller must call onRefreshComplete when the load ends, or no further load can
 * start.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.adapter.PortPairSectionAdapter;
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;

/**
 * A list that loads more rows when it is pushed past its end (or its footer is tapped),
 * and that can keep the port pair of the top section pinned in a header above it.
 */
public class PushToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private View mRefreshView;
	private View mRefreshViewProgress;
	private TextView mRefreshViewText;
	private boolean mPushRefreshEnabled = true;
	private boolean mRefreshing = false;
	private int mScrollState = SCROLL_STATE_IDLE;
	private boolean mLastItemVisible = false;

	private LinearLayout mFixSectionHeader;
	private boolean mShareMode = false;

	public PushToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mRefreshViewProgress = mRefreshView.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
		// Added as a footer that cannot be selected, before any adapter is set, so the list wraps
		// its adapter in a HeaderViewListAdapter, which updateFixSectionHeader unwraps.
		addFooterView(mRefreshView, null, false);
		// Set through super with this class as listener; an outside listener set later through
		// setOnScrollListener would replace it and stop both the loading and the pinned header.
		super.setOnScrollListener(this);
		// Puts the footer in its idle state: progress hidden and the tap label shown.
		onRefreshComplete();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	// true: pushing past the end loads more rows
	public void changePushRefreshStatus(boolean enabled) {
		mPushRefreshEnabled = enabled;
	}

	public void showRefreshView() {
		mRefreshView.setVisibility(View.VISIBLE);
	}

	public void hidRefreshView() {
		mRefreshView.setVisibility(View.GONE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mRefreshViewProgress.setVisibility(View.GONE);
		mRefreshViewText.setText(R.string.pull_to_refresh_tap_label);
	}

	private void refresh() {
		// Does nothing while a load runs, when push refresh is off, with no listener, or while the
		// footer is hidden, so hidRefreshView also stops loads.
		if (mRefreshing || !mPushRefreshEnabled || mOnRefreshListener == null
				|| mRefreshView.getVisibility() != View.VISIBLE) {
			return;
		}
		mRefreshing = true;
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		mRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
		mOnRefreshListener.onRefresh();
	}

	public void setFixSectionHeader(LinearLayout fixSectionHeader) {
		mFixSectionHeader = fixSectionHeader;
	}

	public void setShareMode(boolean shareMode) {
		mShareMode = shareMode;
	}

	public void setFirstPortPair(String portFrom, String portArrival) {
		if (mFixSectionHeader != null) {
			((TextView) mFixSectionHeader.findViewById(R.id.txt_relibility_from_port)).setText(portFrom);
			((TextView) mFixSectionHeader.findViewById(R.id.txt_relibility_to_port)).setText(portArrival);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the change from moving to idle counts, and only with the last row in view, so a
		// list resting at its end does not load again until it is scrolled.
		if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE && mLastItemVisible) {
			refresh();
		}
		mScrollState = scrollState;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so the last row here is the footer itself; an empty
		// list gives false.
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		updateFixSectionHeader(firstVisibleItem);
	}

	// pins the port pair of the section at the top of the list
	private void updateFixSectionHeader(int firstVisibleItem) {
		if (mFixSectionHeader == null || getAdapter() == null) {
			return;
		}
		Adapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			// Positions from onScroll count the list's header views; subtracting them gives a
			// position in the wrapped adapter.
			firstVisibleItem -= getHeaderViewsCount();
		}
		if (!(adapter instanceof PortPairSectionAdapter)) {
			return;
		}
		// Walks up from the top row to the nearest section item; the min keeps a footer position
		// inside the adapter, e.g. first row 12 with 10 items starts at 9. With no section found,
		// the header keeps its last port pair.
		for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
			Object item = adapter.getItem(i);
			if (item instanceof PortPairSectionAdapter.Section) {
				RelibilityPorts portPair = ((PortPairSectionAdapter.Section) item).getPortPair();
				setFirstPortPair(portPair.getPortFrom(), portPair.getPortArrival());
				// In share mode the check image replaces imageView2, and its picture follows the
				// pair's selected flag.
				ImageView imgShareChecked = (ImageView) mFixSectionHeader.findViewById(R.id.img_share_checked);
				imgShareChecked.setVisibility(mShareMode ? View.VISIBLE : View.GONE);
				mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(mShareMode ? View.GONE : View.VISIBLE);
				imgShareChecked.setImageResource(portPair.getSelected() ? R.drawable.ic_control_add2 : R.drawable.ic_unselected);
				return;
			}
		}
	}
}
