/*
 * Binds punctuality ranking rows into a list, using the arrival list when the departure list is
 * null and the departure list otherwise; the constructor, getView and getSpecificAlliance all make
 * this same choice. Each row splits its allianceOrCarrier string at the first "---" into a code
 * and a carrier name. The last row also shows a footer with the measurement period. The footer
 * lists the carriers of each alliance, which getSpecificAlliance and sortSpecificAlliance gather
 * from all rows into three shared string fields.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.ArrivalRanking;
import com.calrerix.ssmplus.beans.CustomDate;
import com.calrerix.ssmplus.beans.DepartureRanking;

import java.util.List;

public class PunctualityRankAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private final List<DepartureRanking> depRankingList;
	private List<ArrivalRanking> arrRankingList;
	/**
	 * Taken once in the constructor from the active list, so the row count follows that list's
	 * size at construction time.
	 */
	private int count;
	/**
	 * Comma-terminated carrier lists built by sortSpecificAlliance, e.g. "X,Y,"; an empty value
	 * means no row matched that alliance and its footer line is skipped.
	 */
	private String grandAlliance = "";
	private String newWorldAlliance = "";
	private String greenAlliance = "";
	private CustomDate measuredFromDT, measuredToDT;
	
	public PunctualityRankAdapter(Context context, CustomDate measuredFromDT, CustomDate measuredToDT, 
									List<DepartureRanking> depRankingList, List<ArrivalRanking> arrRankingList) {
		this.depRankingList = depRankingList;
		this.arrRankingList = arrRankingList;
		this.measuredFromDT = measuredFromDT;
		this.measuredToDT = measuredToDT;
		layoutInflater = LayoutInflater.from(context);
		// When the departure list is null, the arrival list must be non-null, since its size is
		// read here.
		if (depRankingList == null) {
			count = arrRankingList.size();
		}
		else {
			count = depRankingList.size();
		}
	}
	
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PunctualityRankViewHolder holder;
		// Child views are looked up and cached in the holder only for a newly inflated row; a
		// recycled row reuses its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_punctuality_item, null, true);

			holder = new PunctualityRankViewHolder();
			 
			holder.carrierCodeTextView = (TextView)convertView.findViewById(R.id.carrierCode);
			holder.carrierTextView = (TextView)convertView.findViewById(R.id.carrier);
			holder.serviceTextView = (TextView)convertView.findViewById(R.id.service);
			holder.showServiceLoopImageView = (ImageView)convertView.findViewById(R.id.show_service_loop);
			holder.punctualityTextView = (TextView)convertView.findViewById(R.id.punctuality);
			holder.footerTextView = (TextView)convertView.findViewById(R.id.footer);
			
			convertView.setTag(holder);
		}
		else {
			holder = (PunctualityRankViewHolder)convertView.getTag();
		}
		
		if (depRankingList == null) {
			ArrivalRanking arrRank = arrRankingList.get(position);
			String allianceOrCarrier = arrRank.getAllianceOrCarrier();
			// Text before the first "---" becomes the code and the rest becomes the carrier, with
			// a line break after each "/"; e.g. "GA---X/Y" shows "GA" and "X/" over "Y". The
			// string must contain "---", because substring(0, -1) would throw.
			holder.carrierCodeTextView.setText(allianceOrCarrier.substring(0, allianceOrCarrier.indexOf("---")));
			String carrier = allianceOrCarrier.substring(allianceOrCarrier.indexOf("---") + 3, 
					allianceOrCarrier.length()).replace("/", "/\n");
			holder.carrierTextView.setText(carrier);
			holder.serviceTextView.setText(arrRank.getServiceCode());
			// INVISIBLE rather than GONE keeps the icon's space in the row layout, so columns stay
			// aligned.
			if (arrRank.getIsPortRotationEnabled() == 1) {
				holder.showServiceLoopImageView.setVisibility(View.VISIBLE);
			} else {
				holder.showServiceLoopImageView.setVisibility(View.INVISIBLE);
			}
			holder.punctualityTextView.setText(new StringBuilder(String.valueOf(arrRank.getReliabilityArr())).append("%").toString());
			// The footer is hidden on every row first, because a recycled view may come from the
			// row that was last before.
			holder.footerTextView.setVisibility(View.GONE);
		}
		else {
			DepartureRanking depRank = depRankingList.get(position);
			String allianceOrCarrier = depRank.getAllianceOrCarrier();
			holder.carrierCodeTextView.setText(allianceOrCarrier.substring(0, allianceOrCarrier.indexOf("---")));
			String carrier = allianceOrCarrier.substring(allianceOrCarrier.indexOf("---") + 3, 
					allianceOrCarrier.length()).replace("/", "/\n");
			holder.carrierTextView.setText(carrier);
			holder.serviceTextView.setText(depRank.getServiceCode());
			if (depRank.getIsPortRotationEnabled() == 1) {
				holder.showServiceLoopImageView.setVisibility(View.VISIBLE);
			} else {
				holder.showServiceLoopImageView.setVisibility(View.INVISIBLE);
			}
			holder.punctualityTextView.setText(new StringBuilder(String.valueOf(depRank.getReliabilityDep())).append("%").toString());
			holder.footerTextView.setVisibility(View.GONE);
		}
		
		// Only the last row shows the footer.
		if (position == count - 1) {
			holder.footerTextView.setVisibility(View.VISIBLE);
			// The alliance fields are refilled from the whole active list before the footer text
			// is built.
			getSpecificAlliance();
			String text = "\n";
			// Each date is printed as its toString() followed by a space and its year.
			text += String.format("Punctuality is measured based on data from %1$s to %2$s.", 
					new StringBuilder(String.valueOf(measuredFromDT.toString())).append(" ").append(measuredFromDT.getYear()).toString(),
					new StringBuilder(String.valueOf(measuredToDT.toString())).append(" ").append(measuredToDT.getYear()).toString());
			
			if (!greenAlliance.equals("")) {
				String temp = "Green Alliance is jointly operated by " + greenAlliance;
				// This drops the trailing comma left by sortSpecificAlliance and ends the sentence
				// with a period, so "...operated by X,Y," becomes "...operated by X,Y.".
				temp = temp.substring(0, temp.length() - 1);
				temp +=  ".";
				text += "\n";
				text += temp;
			}
			
			if (!newWorldAlliance.equals("")) {
				String temp = "New World Alliance is jointly operated by " + newWorldAlliance;
				temp = temp.substring(0, temp.length() - 1);
				temp +=  ".";
				text += "\n";
				text += temp;
			}
			
			if (!grandAlliance.equals("")) {
				String temp = "Grand Alliance is jointly operated by " +grandAlliance;
				temp = temp.substring(0, temp.length() - 1);
				temp +=  ".";
				text += "\n";
				text += temp;
			}
			text += "\n";
			holder.footerTextView.setText(text);
		}
		
		return convertView;
	}

	/**
	 * Clears the three alliance fields, then passes every row string of the active list to
	 * sortSpecificAlliance; an empty list leaves all three empty, so the footer shows only the
	 * date line.
	 */
	private void getSpecificAlliance() {
		// rebuilt from scratch each time the footer is bound
		grandAlliance = "";
		newWorldAlliance = "";
		greenAlliance = "";
		if (depRankingList == null) {
			if (arrRankingList.size() > 0) {
				for (ArrivalRanking item: arrRankingList) {
					sortSpecificAlliance(item.getAllianceOrCarrier());
				}
			}
		} else {
			if (depRankingList.size() > 0) {
				for (DepartureRanking item: depRankingList) {
					sortSpecificAlliance(item.getAllianceOrCarrier());
				}
			}
		}
	}

	/**
	 * Appends the part after "---" plus a comma to each alliance field whose name appears anywhere
	 * in the string, so one string can add to more than one field.
	 */
	private void sortSpecificAlliance(String allianceOrCarrier) {
		if (allianceOrCarrier.contains("Grand Alliance")) {
			grandAlliance += allianceOrCarrier.substring(allianceOrCarrier.indexOf("---") + 3, 
					allianceOrCarrier.length()) + ",";
		}
		
		if (allianceOrCarrier.contains("New World Alliance")) {
			newWorldAlliance += allianceOrCarrier.substring(allianceOrCarrier.indexOf("---") + 3, 
					allianceOrCarrier.length()) + ",";
		}
		
		if (allianceOrCarrier.contains("Green Alliance")) {
			greenAlliance += allianceOrCarrier.substring(allianceOrCarrier.indexOf("---") + 3, 
					allianceOrCarrier.length()) + ",";
		}
	}

	/**
	 * Holds a row's child views so that binding a recycled row skips findViewById.
	 */
	public class PunctualityRankViewHolder {
		
		TextView carrierCodeTextView;
		TextView carrierTextView;
		TextView serviceTextView;
		ImageView showServiceLoopImageView;
		TextView punctualityTextView;
		TextView footerTextView;
	}
}
