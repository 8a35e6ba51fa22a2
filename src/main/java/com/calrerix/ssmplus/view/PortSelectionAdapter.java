/*
 * Shows Port rows with radio buttons, and the saved "portIndexFrom" preference switches it between
 * two modes. With 0 it is a single-choice list, like a plain port picker. With any other value,
 * doOnSelected builds a multi-choice list of arrival ports with an exclusive "All" entry. In that
 * mode the choice is kept in Punctuality_Port_Selection_Activity's static portUnlocodeList and
 * portNameList. Each tap writes these lists back as text, either to the "SSMPlus" preferences or
 * to SharedPreferenceHelper's logged-in setters, depending on Constant.getAppVersion or
 * Constant.isExpired. The activity's static mChangeSelect flag stops getView from reapplying the
 * saved choice once the user has tapped.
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

import com.calrerix.ssmplus.Punctuality_Port_Selection_Activity;
import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.PortTaskListener;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

import java.util.List;

/**
 * Port Selection
 * 
 */
public class PortSelectionAdapter extends BaseAdapter {

	private Context mContext;
	private final List<Port> portList;

	private LayoutInflater layoutInflater;
	private PortTaskListener taskListener;
	private TaskListener taskRightListener;

	private SharedPreferences preferences;
	private String   POD_UNLOCODE_LIST;
	/**
	 * Saved single-choice "name, country" label; it is cleared after its first match so it
	 * preselects once.
	 */
	private String   portSettingName;
	private boolean ALL_POD_PORT=false;
	/**
	 * 0 selects single-choice behaviour. getView preselects only for 0 and 1, while doOnSelected
	 * treats every non-zero value as multi-choice.
	 */
	private int indexFrom=0;
	public static boolean clickable = true;
	private SharedPreferenceHelper sph;

	public PortSelectionAdapter(Context context, final List<Port> portList) {
		mContext = context;
		this.portList = portList;
		layoutInflater = LayoutInflater.from(context);
		preferences = SharedPreferenceHelper.getInstance(context);
		sph = new SharedPreferenceHelper(context);
		
		// The same condition picks the storage in every method: plain preference keys when it
		// holds, the helper's logged-in values otherwise.
		if(Constant.getAppVersion(context) || Constant.isExpired(context)) {
			portSettingName = preferences.getString("Port_Setting_Name", "");
			POD_UNLOCODE_LIST = preferences.getString("Port_Arrival_Code", "");
		} else {
			portSettingName = sph.getLoginedPortSettingName();
			POD_UNLOCODE_LIST = sph.getLoginedPortArrivalCode();
		}
		ALL_POD_PORT = preferences.getBoolean("ALL_POD_PORT", ALL_POD_PORT);
		indexFrom= preferences.getInt("portIndexFrom", 0);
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

	public void SetTaskListener(PortTaskListener listener) {
		taskListener = listener;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		if (port.getCountryName() != null && !port.getPortName().equals("All")) {
			holder.txtViewPortName.setText(port.getPortName() + ", "
					+ port.getCountryName());
		} else {

			holder.txtViewPortName.setText(port.getPortName());
		}

		holder.txtViewunlocode.setText(port.getPortUnlocode());
		// set the selected which port belon to user,make the default selected
		// port is belong to user
		if (indexFrom == 0
				&& portSettingName.equals(port.getPortName() + ", "
						+ port.getCountryName())) {
			port.selected = true;
			portSettingName = "";
		}
		
		// Saved arrival ports are marked only until the user changes something, so a refresh after
		// a tap does not override the tap.
		if(indexFrom == 1 && !Punctuality_Port_Selection_Activity.mChangeSelect ){
			if(port.getPortName().equals("All")){
				// "All" is checked when it was the saved choice, or when the activity reports that
				// the saved ports are not in the list. In the second case the stored arrival
				// choice is also emptied.
				if(ALL_POD_PORT||!Punctuality_Port_Selection_Activity.isSavedPortsInList){
					port.selected = true;
					if(!Punctuality_Port_Selection_Activity.isSavedPortsInList){
						// This local variable shadows the field and opens the file named
						// "SSMPlus".
						SharedPreferences preferences = mContext.getSharedPreferences("SSMPlus",Context.MODE_PRIVATE);
						if(Constant.getAppVersion(mContext) || Constant.isExpired(mContext)){
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("Port_Arrival_Code", "");
							editor.putString("Port_Arrival_Name", "");				
							editor.putString("Port_Arrival_Name_List", "");
							editor.commit();
						} else {
							sph.setLoginedPortArrivalCode("");
							sph.setLoginedPortArrival_Name_List("");
						}
					}
				} else {
					port.selected = false;
				}
			} else if(POD_UNLOCODE_LIST.length()>0 && (POD_UNLOCODE_LIST+",").contains(port.getPortUnlocode().trim()+",")){//POD_UNLOCODE_LIST = "US22678,US22687"
				port.selected = true;
			
			}
		}

		// The checked state comes from the Port flag, because a recycled view keeps the previous
		// row's state.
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

	/*click to select the item*/
	private void doOnSelected(Port port) {
		// Single-choice mode: selecting clears the other ports (compared by reference), and
		// deselecting reports null.
		if(indexFrom == 0) {
			if (!port.selected) {
				for (Port p : Punctuality_Port_Selection_Activity.mFilterPorts) {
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
				Punctuality_Port_Selection_Activity.sectionAdapter.notifyDataSetChanged();
				if (taskListener != null) {
					taskListener.doOnPostExecute(null);
				}
			}
		} else {
			// Tapping "All" when it is already selected does nothing. Otherwise every port is
			// cleared, both lists are emptied and an empty arrival code is stored.
			if( port.getPortName().equals("All")){
				if (!port.selected) {
					for (Port p : Punctuality_Port_Selection_Activity.mFilterPorts) {
						p.selected = false;
					}
					port.selected = true;
					Punctuality_Port_Selection_Activity.mChangeSelect = true;
					ALL_POD_PORT= true;
					Punctuality_Port_Selection_Activity.portUnlocodeList.clear();
					Punctuality_Port_Selection_Activity.portNameList.clear();
					SharedPreferences preferences = mContext.getSharedPreferences("SSMPlus",Context.MODE_PRIVATE);
					String port_index_code = "";
					if(Constant.getAppVersion(mContext)|| Constant.isExpired(mContext)) {
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("Port_Arrival_Code", port_index_code);
						// The name list is "All" in plain preferences but empty for the logged-in
						// storage.
						edit.putString("Port_Arrival_Name_List", "All");
						edit.commit();
					} else {
						sph.setLoginedPortArrivalCode(port_index_code);
						sph.setLoginedPortArrival_Name_List("");
					}

					Punctuality_Port_Selection_Activity.mChangeSelect = true;
					Punctuality_Port_Selection_Activity.sectionAdapter.notifyDataSetChanged();
				}
			} else {
				// Choosing a regular port drops "All" both from the rows and from the name list
				// before adding this port's code and name.
				if (!port.selected) {
					for (Port p : Punctuality_Port_Selection_Activity.mFilterPorts) {
						if (p.getPortName().equals("All")) {
							p.selected = false;
						}
					}
					for(int i = 0; i < Punctuality_Port_Selection_Activity.portNameList.size(); i++ ) {
						if (Punctuality_Port_Selection_Activity.portNameList.get(i).equals("All")) {
							Punctuality_Port_Selection_Activity.portNameList.remove(i);
						}
					}

					port.selected = true;
					ALL_POD_PORT = false;
					Punctuality_Port_Selection_Activity.portUnlocodeList.add(port.getPortUnlocode());
					Punctuality_Port_Selection_Activity.portNameList.add(port.getPortName());
					Punctuality_Port_Selection_Activity.mChangeSelect = true;
					Punctuality_Port_Selection_Activity.sectionAdapter.notifyDataSetChanged();
				} else if(port.selected && Punctuality_Port_Selection_Activity.portUnlocodeList.size() > 1){
					port.selected = false;
					ALL_POD_PORT = false;
					Punctuality_Port_Selection_Activity.portUnlocodeList.remove(port.getPortUnlocode());
					Punctuality_Port_Selection_Activity.portNameList.remove(port.getPortName());
					Punctuality_Port_Selection_Activity.mChangeSelect = true;
					Punctuality_Port_Selection_Activity.sectionAdapter.notifyDataSetChanged();
				}

				// Runs after any tap on a regular port. ["AB1","CD2"].toString() gives "[AB1,
				// CD2]", and the substring strips the brackets to "AB1, CD2". An empty list gives
				// "[]", which becomes "".
				SharedPreferences preferences = mContext.getSharedPreferences("SSMPlus",Context.MODE_PRIVATE);
				String portArrivalCode = Punctuality_Port_Selection_Activity.portUnlocodeList.toString().substring(1,Punctuality_Port_Selection_Activity.portUnlocodeList.toString().length() -1);
				String portArrivalNameList = Punctuality_Port_Selection_Activity.portNameList.toString().substring(1,Punctuality_Port_Selection_Activity.portNameList.toString().length() -1);

				if(Constant.getAppVersion(mContext) || Constant.isExpired(mContext))  {
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("Port_Arrival_Code", portArrivalCode);
					edit.putString("Port_Arrival_Name_List", portArrivalNameList);
					edit.commit();
				} else {
					sph.setLoginedPortArrivalCode(portArrivalCode);
					sph.setLoginedPortArrival_Name_List(portArrivalNameList);
				}
			}
		}

	}

	public class PortAlphabetViewHoler {
		public TextView txtViewPortName;
		public TextView txtViewunlocode;
		public RadioButton radioButtonSelected;

	}

}
