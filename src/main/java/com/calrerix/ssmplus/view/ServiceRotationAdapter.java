/*
 * Binds port rotation entries to rows with a name column and a country column. A null list counts
 * as empty, and getView reuses recycled rows through a holder kept in the view's tag. For each
 * entry it shows either the port name or the city with its country.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.PortRotation;

import java.util.List;

public class ServiceRotationAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private final List<PortRotation> portRotation;

    public ServiceRotationAdapter(Context context, List<PortRotation> port) {
        this.portRotation = port;
        layoutInflater = LayoutInflater.from(context);
    }

    public class RotationViewHolder {
        TextView portTextView;
        TextView countryTextView;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, and getItem then returns null instead of throwing.
        return portRotation == null ? 0 : portRotation.size();
    }

    @Override
    public Object getItem(int position) {
        return portRotation == null ? null : portRotation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RotationViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_rotation_item, null, true);
            holder = new RotationViewHolder();
            holder.portTextView = (TextView) convertView.findViewById(R.id.port);
            holder.countryTextView = (TextView) convertView.findViewById(R.id.country);
            convertView.setTag(holder);
        } else {
            holder = (RotationViewHolder) convertView.getTag();
        }

        if (portRotation != null) {
            // The position must lie inside the list, or get throws IndexOutOfBoundsException.
            PortRotation rotation = portRotation.get(position);
            String port = rotation.getPortName();
            String country;
            // When a port name exists, it is shown with "--" in the country column; only entries
            // without one fall back to the city name and the entry's own country, which may itself
            // be null.
            if (port != null) {
                country = "--";
                holder.portTextView.setText(port);
                holder.countryTextView.setText(country);
            } else {
                country = rotation.getCountry();
                holder.portTextView.setText(rotation.getCityName());
                holder.countryTextView.setText(country);
            }

        }
        return convertView;
    }

}
