/*
 * Binds a list of sailing schedules to the rows of an Android list view. When handed a recycled
 * row, getView gets that row's cached widgets from the ViewHolder stored as its tag; otherwise it
 * inflates a new row and caches them. Each call then fills in the carrier, the transit port, a
 * selection icon, the carrier ranking and, from the first and last ocean legs, the ports, dates,
 * service and transit time. The public selectMode, set in the constructor, decides which icon
 * every row shows.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.OceanLeg;
import com.calrerix.ssmplus.beans.SailingSchedule;

import java.util.List;

public class ScheduleResultListAdapter extends BaseAdapter
{
    private static String TAG = ScheduleResultListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<SailingSchedule> list;
    private Context ctx;
    /**
     * getView only checks whether this equals NONE_SELECT_MODE, so single and multiple select
     * modes look the same in this adapter.
     */
    public int selectMode;
    public static int SINGLE_SELECT_MODE = 0;
    public static int MUTIPLE_SELECT_MODE = 1;
    public static int NONE_SELECT_MODE = -1;

    public ScheduleResultListAdapter(Context context, List<SailingSchedule> schedules, int selectMode)
    {
        ctx = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept as given, and getCount, getItem and getView all read from it.
        list = schedules;
        this.selectMode = selectMode;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        SailingSchedule item = list.get(position);
        ViewHolder holder = null;
        if (convertView == null)
        {
            // The cast needs the layout's root to be a LinearLayout, or it throws
            // ClassCastException. Inflating with a null parent means the root's layout params are
            // not resolved against the list.
            convertView = (LinearLayout) inflater.inflate(R.layout.list_schedule_result_item, null);
            holder = new ViewHolder();
            holder.textCarrier = (TextView) convertView.findViewById(R.id.txt_carrier);
            holder.textfirstPOL = (TextView) convertView.findViewById(R.id.txt_first_port);
            holder.textlastPOD = (TextView) convertView.findViewById(R.id.txt_last_port);
            holder.textETD = (TextView) convertView.findViewById(R.id.txt_etd);
            holder.textETA = (TextView) convertView.findViewById(R.id.txt_eta);
            holder.texttransitTime = (TextView) convertView.findViewById(R.id.txt_transit_time);
            holder.textTransit = (TextView) convertView.findViewById(R.id.txt_transit);
            holder.textService = (TextView) convertView.findViewById(R.id.txt_service);
            holder.image = (ImageView) convertView.findViewById(R.id.image_checked);

            holder.imagePie = (ImageView) convertView.findViewById(R.id.img_pie);
            holder.textCarrierRanking = (TextView) convertView.findViewById(R.id.txt_carrier_ranking);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row still holds the ViewHolder that was set as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        List<OceanLeg> oceanLegs = item.getOceanComponent().getOceanLeg();

        holder.textCarrier.setText(item.getCarrierSCAC().getshortName());
        holder.textTransit.setText(item.getOceanComponent().getTransitPort());

        // Any mode other than -1 shows a checked or unchecked icon based on item.checked. Each
        // branch sets the icon, its visibility and the pie's visibility, so a recycled row never
        // keeps the previous item's state.
        if (selectMode != NONE_SELECT_MODE)
        {
            if (item.checked)
            {
                holder.image.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.ic_control_add2));
                holder.image.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.image.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.ic_unselected));
                holder.image.setVisibility(View.VISIBLE);
            }

            holder.imagePie.setVisibility(View.GONE);
        }
        else
        {
            holder.image.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.arrow_background));
            holder.image.setVisibility(View.VISIBLE);
            holder.imagePie.setVisibility(View.GONE);
        }

        // Setting empty text matters for recycled rows, or they would show the last item's
        // ranking.
        if(item.getCarrierRanking() != null && !item.getCarrierRanking().equals("")){
            holder.textCarrierRanking.setText(item.getCarrierRanking());
        }else{
            holder.textCarrierRanking.setText("");
        }

        // This reads back the transit port that was just set, so an empty port hides the view and
        // a non-empty one shows it again.
        if (holder.textTransit.getText().length() == 0)
        {
            holder.textTransit.setVisibility(View.GONE);
        }
        else
        {
            holder.textTransit.setVisibility(View.VISIBLE);
        }

        // With no legs, the dates, ports, service and transit time are not written at all.
        if (oceanLegs != null && oceanLegs.size() > 0)
        {
            // count is the same as oceanLegs.size(). With three legs, index 2 gives the arrival
            // port and ETA and index 0 gives the departure port, ETD and service. With one leg,
            // both come from that leg.
            int count = item.getOceanComponent().getOceanLeg().size();

            // A missing ETA or ETD shows as "-" and is not converted to text.
            if (oceanLegs.get(count - 1).getPOD().getETA() == null)
            {
                holder.textETA.setText("-");
            }
            else
            {
                holder.textETA.setText(oceanLegs.get(count - 1).getPOD().getETA().toString());
            }

            if (oceanLegs.get(0).getPOL().getETD() == null)
            {
                holder.textETD.setText("-");
            }
            else
            {
                holder.textETD.setText(oceanLegs.get(0).getPOL().getETD().toString());
            }

            holder.textfirstPOL.setText(oceanLegs.get(0).getPOL().getPortName());
            holder.textlastPOD.setText(oceanLegs.get(count - 1).getPOD().getPortName());
            holder.textService.setText(oceanLegs.get(0).getServiceCode());

            holder.texttransitTime.setText(item.getEstimatedTransitTimeInDays());
        }

        return convertView;
    }

    /**
     * Holds the widget lookups for one row so that recycled rows skip findViewById.
     */
    public class ViewHolder
    {
        public TextView textCarrier;
        public TextView textfirstPOL;
        public TextView textlastPOD;
        public TextView textETD;
        public TextView textETA;
        public TextView texttransitTime;
        public TextView textService;
        public TextView textTransit;
        public ImageView image;
        public ImageView imagePie;
        public TextView textCarrierRanking;
        public CheckBox checkBox;
        public LayoutInflater inflater;
    }

}
