/*
 * Shows a list of Port rows (name with country, unlocode and a radio button) and keeps a
 * single-choice selection on each Port's own selected flag. On first display, the row whose "name,
 * country" label matches the saved "Port_Setting_Name" preference is preselected. A tap on a row
 * or on its radio button runs doOnSelected. That method clears the flag on the other ports in
 * Free_Port_List_Activity's static mFilterPorts list and sends the chosen port, or null when it is
 * deselected, to the PortTaskListener given to SetTaskListener.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrerix.ssmplus.Free_Port_List_Activity;
import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.PortTaskListener;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.util.List;

public class FreePortSelectionAdapter extends BaseAdapter {

	private Context mContext;
	private final List<Port> portList;

	private LayoutInflater layoutInflater;
	private PortTaskListener taskListener;
	private TaskListener taskRightListener;

	private SharedPreferences preferences;
	private String POD_UNLOCODE_LIST;
	/**
	 * Saved "name, country" label of the user's port; it is cleared after its first match so the
	 * default is applied only once.
	 */
	private String portSettingName;
	private boolean ALL_POD_PORT = false;
	public static boolean clickable = true;
	

	public FreePortSelectionAdapter(Context context, final List<Port> portList) {
		mContext = context;
		this.portList = portList;
		layoutInflater = LayoutInflater.from(context);
		preferences = SharedPreferenceHelper.getInstance(context);
		portSettingName = preferences.getString("Port_Setting_Name", "");
		POD_UNLOCODE_LIST = preferences.getString("Port_Arrival_Code", "");
		ALL_POD_PORT = preferences.getBoolean("ALL_POD_PORT", false);
	}

	@Override
	public int getCount() {

		return portList.size();
	}

	@Override
	public Object getItem(int position) {
		return portList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Without a listener, taps still change Port.selected but nothing is told about the new
	 * choice.
	 */
	public void SetTaskListener(PortTaskListener listener) {
		taskListener = listener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call and the views are looked up again, so the tag read
		// back below is always this holder.
		final PortAlphabetViewHoler viewHolder = new PortAlphabetViewHoler();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_port_alphabet_item, null, true);
		}

		viewHolder.txtViewPortName = (TextView) convertView
				.findViewById(R.id.port_name_country_name);
		viewHolder.txtViewunlocode = (TextView) convertView
				.findViewById(R.id.port_unlocode);
		viewHolder.radioButtonSelected = (RadioButton) convertView
				.findViewById(R.id.port_is_selected);

		// store the holder with the view.
		convertView.setTag(viewHolder);

		PortAlphabetViewHoler holder = (PortAlphabetViewHoler) convertView
				.getTag();

		final Port port = portList.get(position);
		// The "All" row and rows with a null country show only the port name; the others show
		// "Name, Country".
		if (port.getCountryName() != null && !port.getPortName().equals("All")) {
			holder.txtViewPortName.setText(port.getPortName() + ", "
					+ port.getCountryName());
		} else {

			holder.txtViewPortName.setText(port.getPortName());
		}

		holder.txtViewunlocode.setText(port.getPortUnlocode());
		// set the selected which port belon to user,make the default selected
		// port is belong to user
		if (portSettingName.equals(port.getPortName() + ", " + port.getCountryName())) {
			port.selected = true;
			portSettingName = "";
		}
		//update list status
		holder.radioButtonSelected.setChecked(port.selected);

		holder.radioButtonSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				doOnSelected(port);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOnSelected(port);
			}
		});

		return convertView;
	}

	/**
	 * click to select the item
	 */
	private void doOnSelected(Port port) {
		// The p != port test compares references, so the selected port must be the same object as
		// the one in mFilterPorts.
		if (!port.selected) {
			for (Port p : Free_Port_List_Activity.mFilterPorts) {
				if (p != port) {
					p.selected = false;
				}
			}
			port.selected = true;
			if (taskListener != null) {
				taskListener.doOnPostExecute(port);
			}
		} else if (port.selected) {
			port.selected = false;
			Free_Port_List_Activity.sectionAdapter.notifyDataSetChanged();
			if (taskListener != null) {
				taskListener.doOnPostExecute(null);
			}
		}

	}

	public class PortAlphabetViewHoler {
		public TextView txtViewPortName;
		public TextView txtViewunlocode;
		public RadioButton radioButtonSelected;

	}

}
