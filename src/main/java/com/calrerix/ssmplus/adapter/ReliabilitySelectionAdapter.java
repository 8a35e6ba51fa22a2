/*
 * Fills rows for carrier reliability entries under one port pair, writing into a row view it is
 * given rather than inflating one. getView therefore needs a non-null convertView whose layout
 * holds the ids it looks up; PortPairSectionAdapter supplies one inflated from the section's
 * layout. A row whose carrier text equals the no-data string only shows that message and is
 * disabled. Other rows always show name and rank, and when neither Constant.getAppVersion nor
 * Constant.isExpired is true they also show the percentage, service key, ports and the shared
 * click listener. doOnSelected turns an entry into JSON and passes it to taskListener.
 */
package com.calrerix.ssmplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankEnty;
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;
import com.calrerix.ssmplus.service.Constant;
import com.google.gson.Gson;

import java.util.List;

public class ReliabilitySelectionAdapter extends BaseAdapter {
    private final List<CarrierReliability> reliabilityList;
    private Context context;
    private RelibilityPorts ports;
    private View.OnClickListener onClickListener;


    private TaskListener taskListener;

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public ReliabilitySelectionAdapter(Context context, List<CarrierReliability> list, RelibilityPorts ports) {

        // The list is kept as given, so later changes to it show up in getCount and getView.
        this.reliabilityList = list;
        this.context = context;
        this.ports = ports;
    }

    @Override
    public int getCount() {

        return reliabilityList.size();
    }

    @Override
    public Object getItem(int position) {

        return reliabilityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void SetTaskListener(TaskListener ls) {
        taskListener = ls;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarrierReliability entry = reliabilityList.get(position);
        // A null entry returns convertView unfilled.
        if (entry != null) {
            String carrier = "";
            if (entry.getCarrier() != null)
                carrier = entry.getCarrier();
            // The no-data row is recognised by comparing its carrier text with the localized
            // message string.
            if (carrier.equals(context.getString(R.string.punctuality_no_data_instruction))) {
                BlankEntyViewHoler blankHolder = new BlankEntyViewHoler();
                blankHolder.txtViewNotDataFound = (TextView) convertView.findViewById(R.id.txt_no_data_found);
                blankHolder.txtViewNotDataFound.setText(context.getString(R.string.punctuality_no_data_instruction));
                convertView.setOnClickListener(null);
                convertView.setEnabled(false);
            } else {

                // trial or expired versions hide the reliability figures
                RankEntyViewHoler holder = new RankEntyViewHoler();

                holder.txtViewAllianceOrCarrierName = (TextView) convertView.findViewById(R.id.txt_alliance_or_carrier);
                holder.txtViewRank = (TextView) convertView.findViewById(R.id.txt_relibility_rank);
                holder.txtViewReliability = (TextView) convertView.findViewById(R.id.txt_relibility_relibility);
                holder.txtViewArrow = (TextView) convertView.findViewById(R.id.txt_relibility_arrow);
                holder.txtReliabilitySerivceKey = (TextView) convertView.findViewById(R.id.txt_relibility_servicekey);
                holder.txtReliabilityPol = (TextView) convertView.findViewById(R.id.txt_relibility_pol);
                holder.txtReliabilityPod = (TextView) convertView.findViewById(R.id.txt_relibility_pod);
                convertView.setTag(holder);
                // Reads back the holder that was just stored on the view, so holder1 and holder
                // are the same object.
                RankEntyViewHoler holder1 = (RankEntyViewHoler) convertView.getTag();
                // Each slash becomes a line break, so "A/B" shows on two lines.
                holder1.txtViewAllianceOrCarrierName.setText(carrier.replaceAll("/", "\r\n"));
                if (!Constant.getAppVersion(context) && !Constant.isExpired(context)) {
                    holder1.txtViewRank.setText(String.valueOf(entry.getCarrierRanking()));
                    holder1.txtViewArrow.setVisibility(View.VISIBLE);
                    // Rounds to two decimals and then scales to percent, so "0.8567" gives 0.86,
                    // then about 86.0, which rounds to 86 and shows as "86%"; the string must
                    // parse as a double.
                    double i = (Math.round(Double.parseDouble(entry.getCarrierReliability()) * 100D) / 100D) * 100;
                    holder1.txtViewReliability.setText(String.valueOf((int) Math.round(i)) + "%");
                    holder1.txtReliabilitySerivceKey.setText(String.valueOf(entry.getReliabilityKey()));
                    holder1.txtReliabilityPol.setText(ports.getPortFrom());
                    holder1.txtReliabilityPod.setText(ports.getPortArrival());
                    // Only unrestricted rows respond to taps.
                    convertView.setOnClickListener(onClickListener);
                } else {
                    // Value 4 is View.INVISIBLE, which hides the percentage but keeps its space in
                    // the layout.
                    holder1.txtViewReliability.setVisibility(4);
                    holder1.txtViewRank.setText(String.valueOf(entry.getCarrierRanking()));
                    holder1.txtViewArrow.setVisibility(View.GONE);
                    // Removes any listener left on the row, so restricted rows ignore taps.
                    convertView.setOnClickListener(null);
                }
            }

        }
        return convertView;
    }

    private void doOnSelected(ReliabilityRankEnty reliabilityRankEnty) {
        // Nothing is serialized or sent when no listener has been set through SetTaskListener.
        if (taskListener != null) {
            Gson gson = new Gson();
            String data = gson.toJson(reliabilityRankEnty);
            taskListener.doOnPostExecute(data);
        }
    }


    /**
     * Holds the row's views; imgViewPortRoation is never assigned in getView.
     */
    public class RankEntyViewHoler {
        public ImageView imgViewPortRoation;
        public TextView txtViewAllianceOrCarrierName;
        public TextView txtViewRank;
        public TextView txtViewReliability;
        public TextView txtViewArrow;
        public TextView txtReliabilitySerivceKey;
        public TextView txtReliabilityPol;
        public TextView txtReliabilityPod;

    }

    public class BlankEntyViewHoler {
        public TextView txtViewNotDataFound;

    }
}
