/*
 * Shows a ranked schedule-reliability table between one fixed port and a set of counterpart ports,
 * one list section per port pair, loaded in batches of at most five pairs. onCreate wires the
 * views and then starts a loader. LoadPortListTask is the paid path, and loadPreferencesInfo plus
 * PortListTask is the trial path, as the inline markers label the negation of
 * Constant.getAppVersion(ctx) || Constant.isExpired(ctx). Either loader ends in
 * ReliabilityRefreshTask, whose first batch bindReliabilityRankList turns into sections; each
 * pull-to-refresh fetches the next batch, and appendReliabilityRankList adds it. isPolPortLock
 * decides whether the fixed port is the origin or the destination, derives RANKING_TYPE and is
 * flipped by the swap icon, which reloads. Header taps load weekly history, carrier-row taps load
 * service detail, share mode lets the user tick pairs and send them through a chooser, and the
 * selection and direction are written back to preferences after every bind.
 */
package com.calrerix.ssmplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.adapter.PortPairSectionAdapter;
import com.calrerix.ssmplus.adapter.ReliabilitySelectionAdapter;
import com.calrerix.ssmplus.asynctask.GetPromotionMessage;
import com.calrerix.ssmplus.asynctask.ReliabilityDetailTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.DeviationType;
import com.calrerix.ssmplus.beans.DeviationTypeList;
import com.calrerix.ssmplus.beans.Port;
import com.calrerix.ssmplus.beans.PortList;
import com.calrerix.ssmplus.beans.PortPair;
import com.calrerix.ssmplus.beans.ReliabilityDetailResult;
import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRank;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankEnty;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;
import com.calrerix.ssmplus.beans.reliability.ReliabilityShare;
import com.calrerix.ssmplus.beans.reliability.RelibilityPorts;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.common.CommonUtils;
import com.calrerix.ssmplus.common.HistoricalWeekSort;
import com.calrerix.ssmplus.common.PortSort;
import com.calrerix.ssmplus.common.ReliabilitySort;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.DateUtils;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;
import com.calrerix.ssmplus.utils.UIUtility;
import com.calrerix.ssmplus.view.PortPairChooserAdapter;
import com.calrerix.ssmplus.view.PushToRefreshListView;
import com.calrerix.ssmplus.view.PushToRefreshListView.OnRefreshListener;
import com.calrerix.ssmplus.view.datepicker.ArrayWheelAdapter;
import com.calrerix.ssmplus.view.datepicker.OnWheelChangedListener;
import com.calrerix.ssmplus.view.datepicker.WheelView;
import com.calrerix.ssmplus.view.datepicker.WheelViewLan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs as a child of a BaseGroup container. Dialogs and progress spinners are built on
 * getParent(), and other screens are pushed with BaseGroup.switchActivity under string tags. The
 * help, login and share chooser screens are the exceptions and are started directly.
 */
public class ReliabilityResultActivity extends BaseActivity {

	/**
	 * VIEW lets header taps open the weekly history and carrier-row taps open service detail.
	 * SHARE turns header taps into selection toggles and the share button into a send button.
	 * onResume, the back key and the help button all return to VIEW and clear every selection.
	 */
	private enum SSRR_MODE {
		VIEW, 
		SHARE
	}

	/**
	 * Ids handed to showDialog and turned into dialogs by onCreateDialog. The managed-dialog API
	 * caches each dialog by id, which is why the time-range dialog removes itself with
	 * removeDialog after use.
	 */
	private final static int ID_DIALOG_SHARE = 1;
	private final static int ID_DIALOG_NO_SHARE = 2;
	private final static int ID_DIALOG_NO_HISTORY_DATA = 3;
	private final static int ID_DIALOG_NO_DETAIL_DATA = 4;
	private final static int ID_DIALOG_TIMERANGE = 5;
	private final static int ID_DIALOG_SUBSCRIBE = 6;
	private final static int ID_DIALOG_TOKEN = 11;
	private final int ID_DIALOG_SERVICE_UNAVAILABLE = 10;
	private final int ID_DIALOG_AUTHCODE_EXPIRED = 15;
	private final int ID_DIALOG_SUBSCRIBE_INVALID = 16;
	/**
	 * Sentinel result string from the port-list and refresh tasks, meaning the server returned no
	 * port list or no counterpart ports. onPostExecute compares against it to show the
	 * not-enough-data toast and empty the table.
	 */
	private final static String NO_RECORD = "No record selected";

	private LinearLayout reliabilityResultHeadLayout;
	private Button btnReliabilityShare;
	private Button btnReliabilityHelp;
	private Button btnReliabilityTimeRange;
	private Button btnReliabilityOrigin;
	private Button btnReliabilityDestination;
	private ImageView imgScheduleSearchChange;
	private View viewHeader;
	private TextView txtTimeRange;
	private TextView txtViewOriginPort;
	private TextView txtResultHeaderRank;
	private TextView txtResultHeaderReliability;
	/**
	 * List of per-pair sections. Pulling it to refresh fetches the next batch of five port pairs
	 * through onRefreshListener.
	 */
	private PushToRefreshListView tableView;
	private ReliabilityHistoryTask reliabilityHistoryTask;
	/**
	 * Extra copy of the section-header layout laid over the list in a FrameLayout, so a pair
	 * header stays pinned at the top. It shares viewReliabilityClickLister with the real headers.
	 */
	private LinearLayout mFixSectionHeader;
	private PortPairSectionAdapter sectionAdapter = null;
	private ReliabilityDetailTask rdTask;
	private ReliabilityRefreshTask rTask;
	private PortListTask portListTask;
	private OnClickListener onItemClickListener;
	private TextView txtReliabilityTimeFooter;
	private ProgressDialog progressDialog;
	private LinearLayout pbLoadingProgressBar;
	
	/**
	 * Filled from the JSON that a carrier row's task listener reports. selectedReliabilityWeek is
	 * the week string sent with a history request and forwarded to the history screen.
	 */
	private ReliabilityRankEnty selectedRankEntry = null;
	private String selectedReliabilityWeek = "";

	private Context ctx;
	private LinearLayout linearLayout1;
	private Activity parentActivity;
	private String selectedCarrier;
	private String selectedRanking;
	private String selectedReliability;
	private String[] timeRangeArray;

	/**
	 * Result of the last history request. It is written on the background thread of
	 * ReliabilityHistoryTask and read by mHistoryTaskListner and the transaction log.
	 * stepUISetting resets it to null each time the activity is created.
	 */
	public static ReliabilityRankList mHistoryList = null;

	private String errorCode;
	private String errorMessage;
	private LoadPortListTask loadPortListTask;
    private ArrayList<Port> reliabilityAllPodList = null;
	private ArrayList<Port> reliabilityDesinationPortList = null;
	/**
	 * One-based index of the last batch of five counterpart ports loaded: batch n covers positions
	 * (n-1)*5 up to n*5-1. onRefresh sets it to -1 once no batch is left, which also turns
	 * pull-to-refresh off.
	 */
	private int reliabilityPodListBatch = 1;
	private int portIndexFrom = 0;
	private boolean isNoPortList = false;
	/**
	 * True when no explicit counterpart selection exists (POD_UNLOCODE_LIST empty) and every
	 * counterpart port is paged through. It is persisted with the other ranking settings.
	 */
	private boolean ALL_POD_PORT = false;
	/**
	 * Unlocode of the fixed port every pair is built around. singlePortUnlocode holds the same
	 * code and is the value written into request port pairs.
	 */
	public String POL_PORT_CODE = "";
	private String POL_PORT_NAME = "";
	/**
	 * Comma-separated counterpart unlocodes chosen by the user, or empty for all of them.
	 * POD_NAME_LIST holds the matching display names, with "All" standing for the empty case.
	 */
	private String POD_UNLOCODE_LIST = "";
	private String POD_NAME_LIST = "All";
	/**
	 * "L" when the fixed port is the origin and "E" when it is the destination. The refresh tasks
	 * derive it from isPolPortLock before asking for the counterpart list.
	 */
	private String RANKING_TYPE = "E";
	private Gson gsonConverstion = new Gson();
	private String timeRangeStr = "";
	private RelativeLayout bannerLayout;
	private boolean isShared = false;
	private ImageView img_banner;
	private WebView web_banner;
	/**
	 * True when the fixed port is the origin and the counterparts are destinations; false reverses
	 * the direction. The swap icon toggles it, and it is persisted separately for paid and trial
	 * users.
	 */
	private boolean isPolPortLock = true;
	private boolean isPortChanged = false;
	private String singlePortUnlocode = "";
	/**
	 * Latest reliability response. Each batch request overwrites it, so it only ever holds the
	 * newest batch, which is why appendReliabilityRankList reads from it right after a pull.
	 */
	private ReliabilityRankList reliabilityRankList = null;
	/**
	 * Ranks received so far, in display order. Name lookups for history, sharing and the share
	 * message all search this list.
	 */
	private List<ReliabilityRank> mlist = null;
	/**
	 * Ranks indexed by section position for getHeaderView, which enables the history tap only when
	 * the entry at that index has a week report.
	 */
	private List<ReliabilityRank> loadedRelibilityList = null;
	/**
	 * Pairs with their share-selection flag. Selections toggled in the adapter are mirrored here
	 * by matching both unlocodes, and the share button reads selections from this list.
	 */
	private List<RelibilityPorts> mPortPairList = null;
	/**
	 * Pairs that have a week report. They are handed to the port chooser adapter after the first
	 * batch is bound.
	 */
	private List<RelibilityPorts> portPartListWithReliability = null;
	private List<Hashtable<String, Object>> portPairList = null;
	private List<Hashtable<String, Object>> historicalPortPairList = null;
	private PortPairChooserAdapter portChooserAdapter = null;
	private Dialog dialog = null;
	private SharedPreferenceHelper sph = null;
	/**
	 * Set while the first load is pending, so pull-to-refresh is ignored. Bind and append clear
	 * it.
	 */
	private boolean mIsLoading = false;
	private boolean mIsChangeRankingPort = false;
	/**
	 * Elapsed seconds of the last reliability request, formatted with six decimals for the
	 * transaction log.
	 */
	private String transactionTime = "10";
	private List<String> podPortList = new ArrayList<String>();
	private List<String> podPortUnlocodeList = new ArrayList<String>();
	private List<String> multiPortList = new ArrayList<String>();
	private List<String> multiPortUnlocodeList = new ArrayList<String>();
	private String multiUnlocodeList = "";
	private String freePolPort = "";
	private String freePolPortName = "";
	private String polPortCode = "";
	private String polPortName = "";
	private int portPairCount = 0;
	/**
	 * Wall-clock bounds of the last reliability request, which ReliabiltiyTranscationLog
	 * subtracts. A log run before any request has set them ends in its catch block and sends
	 * nothing.
	 */
	Date dTransactionStart;
	Date dTransactionEnd;
	private SSRR_MODE ssrrMode = SSRR_MODE.VIEW;
	private List<DeviationType> deviationTypeList;
	private List<String> deviationTypeValues;
	String selectedDeviationTypes = "";
	String selectedDeviationKey = "";
	String selectedOriginPort = "";
	String selectedDestinationPort = "";
	WheelView weeks;
	WheelViewLan weeksLan;
	String[] deviationTypes;

	private boolean isSessionTimeOut = false;

	/**
	 * Reacts to a session-expiry broadcast. Users with a saved password get the token dialog,
	 * which leads to reLogin; others only see a toast. Halving the toast's default offsets keeps
	 * it near the centre.
	 */
	private BroadcastReceiver mMessageTimeoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (sph.getSavePassword()) {
				showDialog(ID_DIALOG_TOKEN);
			} else {
				Toast tst = Toast.makeText(ctx, R.string.session_expired, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reliability_result);
		
		isSessionTimeOut = false;
		
		Log.i("ReliabilityResultActivity", "onCreate");
		// Application context used for toasts, preferences and service calls. Anything that shows
		// a dialog uses getParent() instead, because a dialog needs an activity window.
		ctx = this.getApplicationContext();
		// Climbs one more level when this activity's group is itself nested in another group, so
		// parentActivity ends up as the outer host.
		parentActivity = getParent();
		if (parentActivity.getParent() != null) {
			parentActivity = parentActivity.getParent();
		}
		sph = new SharedPreferenceHelper(ctx);
		// Order matters here. initUiComponent inflates the header view and finds the buttons, and
		// setupSectionAdapter creates the adapter. stepUISetting then attaches that header and
		// adapter to the list, and setupUIListener uses the buttons found earlier.
		initUiComponent();
		setupSectionAdapter();
		stepUISetting();
		setupUIListener();

		// Banner Logic Start
		if ((Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {
			// The condition is the trial test used throughout the class. Trial users get a
			// promotion banner; paid users get none, and the list takes the bottom space.
			initBanner(true);
		} else {
			initBanner(false);
		}
		// Banner Logic End

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// Background image follows the orientation. onConfigurationChanged and changeBackGround
		// repeat the same choice.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}

		// checkIsFirstUse already starts the load on first use, so the load here runs only on
		// later launches. The paid path fetches the port list first and loads preferences
		// afterwards. The trial path loads preferences at once and lets PortListTask fetch the
		// counterparts.
		if (!this.checkIsFirstUse()) {
			if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))
					&& loadPortListTask == null) {// paid case
				// Reached only when loadPortListTask is still null, so a second paid loader is not
				// started over an existing one.
				loadPortListTask = new LoadPortListTask(getParent());
				loadPortListTask.execute();
			} else {// trial case
				this.loadPreferencesInfo();
				this.setupRankingPorts();

				// Load Port List
				portListTask = new PortListTask(ctx);
				portListTask.execute();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the background is swapped; the views and loaded data stay as they are.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void changeBackGround() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("ReliabilityResultActivity", "onResume");

		// Reinitializes DataService with this context whenever its static updateTokenListener is
		// null, before any task here calls it.
		if (DataService.updateTokenListener == null) {
			DataService.initial(ctx);
		}

		// Coming back to this screen always leaves share mode. Labels return to Help and Share,
		// and the pinned header shows its arrow instead of the tick box.
		isShared = false;
		btnReliabilityHelp.setText(R.string.button_help_title);
		btnReliabilityShare.setText(R.string.button_share_title);
		if (null != mFixSectionHeader) {
			mFixSectionHeader.findViewById(R.id.img_share_checked).setVisibility(View.GONE);
			mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
		}
		// In share mode every selection is cleared before the adapter redraws. The sectionAdapter
		// check skips this if the adapter was never built.
		if (ssrrMode == SSRR_MODE.SHARE) {
			if (sectionAdapter != null) {
				ssrrMode = SSRR_MODE.VIEW;
				for (RelibilityPorts port : mPortPairList) {
					port.setSelected(false);
				}
				tableView.setShareMode(false);
				sectionAdapter.changeCheckStatus(false);
				sectionAdapter.notifyDataSetChanged();
			}
		} else {
			changeBackGround();
		}

		// reLogin sets this flag before opening the login screen, so returning here reloads the
		// port list under the new session.
		if (isSessionTimeOut) {
			loadPortListTask = new LoadPortListTask(getParent());
			loadPortListTask.execute();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("ReliabilityResultActivity", "onResult");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ssrrMode == SSRR_MODE.SHARE) {
				ssrrMode = SSRR_MODE.VIEW;
				tableView.setShareMode(false);
				for (RelibilityPorts port : mPortPairList) {
					port.setSelected(false);
				}
				sectionAdapter.changeCheckStatus(false);
				sectionAdapter.notifyDataSetChanged();
				btnReliabilityShare.setText(R.string.button_share_title);
				btnReliabilityHelp.setText(R.string.button_help_title);
				mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
				ImageView imgView = (ImageView) mFixSectionHeader.findViewById(R.id.img_share_checked);
				imgView.setImageResource(R.drawable.ic_unselected);
				imgView.setVisibility(View.GONE);

				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Returns true on first use, after opening the help screen and starting the same load onCreate
	 * would. Port_Setting_Code_Times is stored as "Y" first, so this branch runs only while that
	 * preference is empty.
	 */
	private boolean checkIsFirstUse() {
		boolean isFirstUse = true;

		String portSettingTimes = SharedPreferenceHelper.getInstance(ctx).getString("Port_Setting_Code_Times", "");
		String portSetting = sph.getFreePortSettingCode();
		if (portSettingTimes.equals("")) {
			SharedPreferences.Editor editor = SharedPreferenceHelper.getInstance(ctx).edit();
			editor.putString("Port_Setting_Code_Times", "Y");
			editor.commit();

			Intent backIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("p_port_setting_times", "first");
			bundle.putString("p_port_setting", portSetting);
			backIntent.putExtras(bundle);
			backIntent.setClass(this, ReliabilityHelpActivity.class);
			startActivity(backIntent);

			if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
				loadPortListTask = new LoadPortListTask(getParent());
				loadPortListTask.execute();
			} else {// trial case
				this.loadPreferencesInfo();
				this.setupRankingPorts();

				// Load Port List
				portListTask = new PortListTask(ctx);
				portListTask.execute();
			}
		} else {
			isFirstUse = false;
		}

		return isFirstUse;
	}

	/**
	 * Copies the fixed port, counterpart selection and direction from preferences into fields.
	 * Paid users read the logged-in settings through sph; trial users read the free port and plain
	 * keys. It then derives POL_PORT_NAME and the button labels, so it must run before
	 * setupRankingPorts.
	 */
	private void loadPreferencesInfo() {
		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
			polPortCode = sph.getLoginedPortSettingCode();
			polPortName = sph.getLoginedPortSettingName();
			final Intent portSelectionIntent = getIntent();
			// A port change made on the selection screen arrives as the isPaidPortChanged extra.
			// The old counterpart selection is then reset to all ports.
			if (portSelectionIntent != null && portSelectionIntent.getBooleanExtra("isPaidPortChanged", false)) {
				POD_UNLOCODE_LIST = "";
				POD_NAME_LIST = "All";
			} else {
				POD_UNLOCODE_LIST = sph.getLoginedPortArrivalCode();
				POD_NAME_LIST = sph.getLoginedPortArrival_Name_List();
			}
			isPolPortLock = sph.getLoginedIsPolPortLock();
		} else {// trial case
			Port port = sph.getFreePortSetting();
			if (port != null) {
				freePolPort = port.getPortUnlocode();
				freePolPortName = port.getPortName();
			}

			polPortCode = sph.getPortSettingCode();
			polPortName = sph.getPortSettingName();

			POD_UNLOCODE_LIST = SharedPreferenceHelper.getInstance(ctx).getString("Port_Arrival_Code", "");
			POD_NAME_LIST = SharedPreferenceHelper.getInstance(ctx).getString("Port_Arrival_Name_List", "");

			isPolPortLock = SharedPreferenceHelper.getInstance(ctx).getBoolean("isPolPortLock", true);
		}

		isNoPortList = SharedPreferenceHelper.getInstance(ctx).getBoolean("isNoPortList", false);
		RANKING_TYPE = SharedPreferenceHelper.getInstance(ctx).getString("Ranking_Type", "E");
		ALL_POD_PORT = SharedPreferenceHelper.getInstance(ctx).getBoolean("ALL_POD_PORT", false);
		portIndexFrom = SharedPreferenceHelper.getInstance(ctx).getInt("portIndexFrom", 0);

		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case	
			// Stored names look like "Port, Country", and only the part before the first comma is
			// kept, e.g. "Alpha, Beta" gives "Alpha".
			if (polPortName.contains(",")) {
				POL_PORT_NAME = polPortName.split(",")[0];
			} else {
				POL_PORT_NAME = polPortName;
			}						
			setDrawableRight(btnReliabilityDestination, R.drawable.arrow_background);
			setDrawableRight(btnReliabilityOrigin, R.drawable.arrow_background);
			POL_PORT_CODE = polPortCode;
			singlePortUnlocode = polPortCode;
		} else {
			// In the trial case the fixed port is the free port from sph, not polPortCode.
			// selectedOriginPort gets its name cut at the first comma for the button label.
			if (freePolPort != null) {
				POL_PORT_CODE = freePolPort;
				singlePortUnlocode = freePolPort;
			}
			if (freePolPortName != null) {
				if (freePolPortName.contains(",")) {
					POL_PORT_NAME = freePolPortName.split(",")[0];
				} else {
					POL_PORT_NAME =  freePolPortName;
				}

				if (freePolPortName.indexOf(",") != -1) {
					selectedOriginPort = freePolPortName.substring(0, freePolPortName.indexOf(","));
				} else {
					selectedOriginPort = freePolPortName;
				}
			}
			// The button holding the fixed port shows it without an arrow, matching the handlers
			// that send trial users on that button to the subscribe dialog. The other button keeps
			// its arrow and opens the counterpart selection.
			if (isPolPortLock) {
				UIUtility.setButtonHtmlTextWithIcon(this, btnReliabilityOrigin,ellipsizeLongWords(selectedOriginPort));
				btnReliabilityOrigin.setEnabled(true);
				setDrawableRight(btnReliabilityOrigin, 0);
				setDrawableRight(btnReliabilityDestination, R.drawable.arrow_background);
			} else {
				UIUtility.setButtonHtmlTextWithIcon(this, btnReliabilityDestination, ellipsizeLongWords(selectedOriginPort));
				btnReliabilityDestination.setEnabled(true);
				setDrawableRight(btnReliabilityDestination, 0);
				setDrawableRight(btnReliabilityOrigin, R.drawable.arrow_background);
			}
		}
	}

	/**
	 * Turns POD_NAME_LIST and POD_UNLOCODE_LIST into the counterpart label and the ALL_POD_PORT
	 * flag. In the paid case it also labels the fixed port. Which button gets which label depends
	 * on isPolPortLock.
	 */
	private void setupRankingPorts() {
		// An empty name list becomes "All" only when a port list exists; otherwise the label stays
		// empty.
		if (POD_NAME_LIST.equals("") && null != reliabilityAllPodList) {
			POD_NAME_LIST = "All";
		}

		// No explicit counterparts means paging through every counterpart port, starting from the
		// first batch.
		if ("".equals(POD_UNLOCODE_LIST)) {
			reliabilityPodListBatch = 1;
			ALL_POD_PORT = true;
		} else {
			ALL_POD_PORT = false;
		}

		// Several names collapse to the first plus an ellipsis, e.g. "A,B,C" gives "A...".
		if (POD_NAME_LIST.contains(",")) {
			selectedDestinationPort = POD_NAME_LIST.split(",")[0] + "...";
		} else {
			selectedDestinationPort = POD_NAME_LIST;
		}

		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
			if (polPortName.indexOf(",") != -1) {
				selectedOriginPort = polPortName.substring(0, polPortName.indexOf(","));
			} else {
				selectedOriginPort = polPortName;
			}

			if (isPolPortLock) {
				UIUtility.setButtonHtmlTextWithIconInLeft(this, btnReliabilityOrigin, ellipsizeLongWords(selectedOriginPort));
				btnReliabilityDestination.setText(selectedDestinationPort);
			} else {
				btnReliabilityOrigin.setText(selectedDestinationPort);
				UIUtility.setButtonHtmlTextWithIconInLeft(this, btnReliabilityDestination, ellipsizeLongWords(selectedOriginPort));
			}
		} else {// trial case
			if (isPolPortLock) {
				btnReliabilityDestination.setText(selectedDestinationPort);
			} else {
				btnReliabilityOrigin.setText(selectedDestinationPort);
			}
		}
	}

	/**
	 * Builds the chooser adapter and an anonymous PortPairSectionAdapter. Its getHeaderView
	 * decides, per section, whether the header opens history, toggles a share tick or does
	 * nothing.
	 */
	private void setupSectionAdapter() {
		portChooserAdapter = new PortPairChooserAdapter(this, R.layout.reliability_port_pair_list);
		sectionAdapter = new PortPairSectionAdapter(this, R.layout.relibility_result_list_header) {

			@Override
			protected View getHeaderView(final RelibilityPorts portPair, final int index, View convertView, ViewGroup parent) {
				ReliabilityRank reliabilityRank = null;
				// Header index i is matched with loadedRelibilityList entry i, so the rank list
				// and the sections must be built in the same order. A missing entry leaves
				// reliabilityRank null, and the header is then disabled in view mode.
				if ((null != loadedRelibilityList) && (loadedRelibilityList.size() > index)) {
					reliabilityRank = loadedRelibilityList.get(index);
				}
				LinearLayout result = (LinearLayout) convertView;
				// convertView is reused only when it carries the "title" tag set on inflation;
				// anything else is replaced by a freshly inflated header.
				if ((null == result) || ((null != convertView.getTag()) && (!convertView.getTag().equals("title")))) {
					result = (LinearLayout) getLayoutInflater().inflate(R.layout.relibility_result_list_header, null);
					result.setTag("title");
				}
				TextView txtRelibilityFromPort = (TextView) result.findViewById(R.id.txt_relibility_from_port);
				TextView txtRelibilityToPort = (TextView) result.findViewById(R.id.txt_relibility_to_port);
				txtRelibilityFromPort.setText(portPair.getPortFrom());
				txtRelibilityToPort.setText(portPair.getPortArrival());

				ImageView imgCheckShare = (ImageView) result.findViewById(R.id.img_share_checked);
				if (portPair.getSelected()) {
					imgCheckShare.setImageResource(R.drawable.ic_control_add2);
				} else {
					imgCheckShare.setImageResource(R.drawable.ic_unselected);
				}

				// In view mode a header is clickable only when its rank has a week report. It then
				// opens history and shows the arrow instead of the tick box.
				if ((reliabilityRank != null) && reliabilityRank.getWeekReport() != null && ssrrMode == SSRR_MODE.VIEW) {
					result.setOnClickListener(viewReliabilityClickLister);
					result.setEnabled(true);
					result.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
					imgCheckShare.setVisibility(View.GONE);
				} else {
					// In share mode only pairs marked shareable get a tick box and a toggle
					// listener; the others are disabled. Either way the arrow is hidden.
					if (ssrrMode == SSRR_MODE.SHARE && portPair.isCanShare()) {
						imgCheckShare.setVisibility(View.VISIBLE);
						result.setEnabled(true);
						result.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (portPair.isCanShare()) {
									portPair.setSelected(!portPair.getSelected());

									ImageView imgView = (ImageView) v.findViewById(R.id.img_share_checked);
									if (portPair.getSelected()) {
										imgView.setImageResource(R.drawable.ic_control_add2);
									} else {
										imgView.setImageResource(R.drawable.ic_unselected);
									}

									// Mirrors the toggle onto the first mPortPairList entry with
									// the same two unlocodes, since the share button reads
									// selections from that list.
									for (RelibilityPorts port : mPortPairList) {
										if (port.getPortArrivalUnlocode().equals(portPair.getPortArrivalUnlocode()) && port.getPortFromUnlocode().equals(portPair.getPortFromUnlocode())) {
											port.setSelected(portPair.getSelected());
											break;
										}
									}
								}
							}
						});
					} else {
						result.setOnClickListener(null);
						result.setEnabled(false);
						imgCheckShare.setVisibility(View.GONE);
					}
					result.findViewById(R.id.imageView2).setVisibility(View.GONE);
				}

				return result;
			}
		};
	}

	/**
	 * Set once any bound or appended rank has a week report. The share button refuses to enter
	 * share mode without it.
	 */
	private boolean canShare = false;

	/**
	 * Rebuilds the whole table from reliabilityRankList after a fresh load. It adds one section
	 * per rank, placeholder rows for ranks without data and the measurement-period footer, then
	 * saves settings and updates the refresh view. When the response has no pairs the sections are
	 * left alone, but settings are still saved and the layout updated.
	 */
	public void bindReliabilityRankList() {
		mIsLoading = false;
		canShare = false;
		if ((reliabilityRankList != null) && (reliabilityRankList.getPortPairResult() != null) && (reliabilityRankList.getPortPairResult().size() != 0)) {
			mlist = reliabilityRankList.getPortPairResult();
			mPortPairList = new ArrayList<RelibilityPorts>();

			// The list and pinned header are hidden while sections are cleared and rebuilt. They
			// are shown again at the end only if a section was added.
			tableView.setVisibility(View.GONE);
			mFixSectionHeader.setVisibility(View.GONE);
			pbLoadingProgressBar.setVisibility(View.GONE);

			sectionAdapter.clearSection();
			tableView.setShareMode(false);
			tableView.setAdapter(sectionAdapter);
			sectionAdapter.notifyDataSetChanged();
			
			// Scans the current batch range for the first week report that has both measure dates.
			// With batch 1 and 3 ranks, iStartIndex is 0 and iEndIndex is min(5, 3) = 3, so
			// positions 0 to 2 are checked. The footer is filled only while empty, so the first
			// match wins.
			int iStartIndex = (reliabilityPodListBatch - 1) * 5;
			int iEndIndex = reliabilityPodListBatch * 5;
			if (mlist.size() < iEndIndex) {
				iEndIndex = mlist.size();				
			}
			for (int iPosition = iStartIndex; iPosition < iEndIndex; iPosition++) {
				if (txtReliabilityTimeFooter.getText().equals("") && mlist.get(iPosition).getWeekReport() != null && mlist.get(iPosition).getWeekReport().size() > 0) {
					ReliabilityWeekReport reliabilityWeekReport = mlist.get(iPosition).getWeekReport().get(0);
					if (reliabilityWeekReport.getMeasureFromDT() != null && reliabilityWeekReport.getMeasureToDT() != null) {
						// Measure dates arrive as yyyy-MM-dd HH:mm:ss and are shown as day, short
						// month and short weekday.
						String footerMsg = "Schedule reliability is measured based on data from " + DateUtils.format("dd MMM (E)", DateUtils.stringToDate(reliabilityWeekReport.getMeasureFromDT(), "yyyy-MM-dd HH:mm:ss")) + " to "
								+ DateUtils.format("dd MMM (E)", DateUtils.stringToDate(reliabilityWeekReport.getMeasureToDT(), "yyyy-MM-dd HH:mm:ss"));
						txtReliabilityTimeFooter.setText(footerMsg);
					}
				}
			}

			if (txtReliabilityTimeFooter.getText().equals("")) {
				txtReliabilityTimeFooter.setVisibility(View.GONE);
			} else {
				txtReliabilityTimeFooter.setVisibility(View.VISIBLE);
			}

			for (ReliabilityRank rank : mlist) {
				RelibilityPorts port = new RelibilityPorts(rank.getPOLName(), rank.getPODName());
				port.setPortFromUnlocode(rank.getPOLUnlocode());
				port.setPortArrivalUnlocode(rank.getPODUnlocode());
				this.mPortPairList.add(port);				
				// A rank without a week report gets a one-row section whose carrier text is the
				// no-data message. That section uses the blank row layout and is not shareable.
				if (rank.getWeekReport() == null) {
					List<CarrierReliability> carrierReliabilities = new ArrayList<CarrierReliability>();
					CarrierReliability carrierReliability = new CarrierReliability();
					carrierReliability.setCarrier(getString(R.string.punctuality_no_data_instruction));
					carrierReliabilities.add(carrierReliability);
					port.setCanShare(false);
					// Sections are added only when both port names are non-blank. The pair still
					// goes into mPortPairList, so that list can hold more entries than the adapter
					// has sections.
					if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
						ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, carrierReliabilities, port);
						reliabilityAdapter.setOnClickListener(onItemClickListener);
						sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_blank_item);
					}
				} else {
					// Ranks with data make the screen shareable and are also collected for the
					// port chooser.
					canShare = true;
					this.portPartListWithReliability.add(port);
					if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
						// Carrier rows are sorted in place with ReliabilitySort before the adapter
						// sees them. Only the first week report of each rank is displayed.
						reliabilitySort(rank.getWeekReport().get(0).getCarrierReliability());
						ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, rank.getWeekReport().get(0).getCarrierReliability(), port);
						reliabilityAdapter.setOnClickListener(onItemClickListener);
						// Receives the JSON produced by a row's task and parses it into
						// selectedRankEntry. The getter call afterwards discards its value.
						reliabilityAdapter.SetTaskListener(new TaskListener() {
	
							@Override
							public void doOnPostExecute(String result) {
								selectedRankEntry = gsonConverstion.fromJson(result, new TypeToken<ReliabilityRankEnty>() {

								}.getType());
								selectedRankEntry.getIsPortRotationEnabled();
							}
							
						});
						sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_entry_item);
					}
				}
			}

			for (RelibilityPorts port : mPortPairList) {
				if (RANKING_TYPE.equals("E")) {
					if (podPortUnlocodeList.contains(port.getPortArrivalUnlocode())) {
						podPortList.remove(port.getPortArrival());
						podPortUnlocodeList.remove(port.getPortArrivalUnlocode());
					}
				} else {
					if (podPortUnlocodeList.contains(port.getPortFromUnlocode())) {
						podPortList.remove(port.getPortFrom());
						podPortUnlocodeList.remove(port.getPortFromUnlocode());
					}
				}
			}

			if (mlist.size() == 0) {
				for (String portName : podPortList) {
					List<CarrierReliability> reliabilityList = new ArrayList<CarrierReliability>();
					CarrierReliability blankEntry = new CarrierReliability();
					reliabilityList.add(blankEntry);
					RelibilityPorts port = new RelibilityPorts();
					if (RANKING_TYPE.equals("E")) {
						port.setPortFrom(POL_PORT_NAME);
						port.setPortFromUnlocode(POL_PORT_CODE);
						port.setPortArrival(portName);
						port.setPortArrivalUnlocode("");
					} else {
						port.setPortFrom(portName);
						port.setPortFromUnlocode("");
						port.setPortArrival(POL_PORT_NAME);
						port.setPortArrivalUnlocode(POL_PORT_CODE);
					}

					mPortPairList.add(port);
					if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
						ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, reliabilityList, port);
						reliabilityAdapter.setOnClickListener(onItemClickListener);
						sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_blank_item);
					}
				}
			}
		}

		// Without a visible banner, the footer is pinned to the bottom and the list keeps a
		// 40-pixel bottom margin, so the footer sits below its last row.
		if ((bannerLayout == null) || (bannerLayout.getVisibility() == View.GONE)) {
			if (txtReliabilityTimeFooter.getVisibility() == View.VISIBLE) {
				RelativeLayout.LayoutParams parmsFooter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				parmsFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txtReliabilityTimeFooter.setLayoutParams(parmsFooter);
			}

			RelativeLayout.LayoutParams parmsTableView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			parmsTableView.setMargins(0, 0, 0, 40);
			tableView.setLayoutParams(parmsTableView);
		}
		
		// Saves the current selection and direction so the next launch restores them. Paid values
		// go through sph's logged-in setters; trial values go under plain keys. The remaining keys
		// are written for both, and commit writes them synchronously.
		SharedPreferences preferences = SharedPreferenceHelper.getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
			sph.setLoginedPortArrivalCode(POD_UNLOCODE_LIST);
			sph.setLoginedPortArrival_Name_List(POD_NAME_LIST);
			sph.setLoginedIsPolPortLock(isPolPortLock);
		} else {
			editor.putString("Port_Arrival_Code", POD_UNLOCODE_LIST);
			editor.putString("Port_Arrival_Name_List", POD_NAME_LIST);
			editor.putBoolean("isPolPortLock", isPolPortLock);
			
		}		
		editor.putString("Port_Setting_Old_Code", POL_PORT_CODE);
		editor.putString("Ranking_Type", RANKING_TYPE);
		editor.putBoolean("isNoPortList", isNoPortList);
		editor.putBoolean("ALL_POD_PORT", ALL_POD_PORT);
		editor.commit();

		// The list is shown only if sections exist, and it is given the first pair for the pinned
		// header. Otherwise the loading indicator is shown instead.
		if (sectionAdapter.getCount() > 0) {
			mFixSectionHeader.setVisibility(View.VISIBLE);
			tableView.setFirstPortPair(mPortPairList.get(0).getPortFrom(), mPortPairList.get(0).getPortArrival());
			tableView.setVisibility(View.VISIBLE);
			
			if (ssrrMode == SSRR_MODE.SHARE) {
				mFixSectionHeader.findViewById(R.id.img_share_checked).setVisibility(View.VISIBLE);
				mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.GONE);
			} else {
				mFixSectionHeader.findViewById(R.id.img_share_checked).setVisibility(View.GONE);
				mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
			}
		} else {
			pbLoadingProgressBar.setVisibility(View.VISIBLE);
		}

		// Batch -1 means nothing is left to load; any other value keeps pull-to-refresh enabled.
		if (reliabilityPodListBatch >= 0) {
			tableView.changePushRefreshStatus(true);
		}
		
		// The chooser gets only pairs with data here, while appendReliabilityRankList later hands
		// it all of mPortPairList.
		portChooserAdapter.setAdapterData(portPartListWithReliability);
		portChooserAdapter.notifyDataSetChanged();
		sectionAdapter.notifyDataSetChanged();
		
		// The pull header is hidden when one batch covers everything. "A,B,C" splits into 3 codes,
		// fewer than 6, so it is hidden. With no selection, reliabilityAllPodList must hold fewer
		// than 6 entries for the same result.
		String[] arrayNotSinglePortUnlocode = POD_UNLOCODE_LIST.split(",");
		if(arrayNotSinglePortUnlocode.length < 6 && !POD_UNLOCODE_LIST.equals("")) {
			tableView.hidRefreshView();
		} else if (POD_UNLOCODE_LIST.equals("") && reliabilityAllPodList.size() < 6){
			tableView.hidRefreshView();
		} else {
			tableView.showRefreshView();
		}
		
		// When the ranking-port flag is set, FreePortTask passes POL_PORT_CODE to
		// DataService.saveFreePort in the background.
		if (mIsChangeRankingPort) {
			FreePortTask freePortTask = new FreePortTask(ReliabilityResultActivity.this);
			freePortTask.execute();
		}
	}

	/**
	 * Adds the batch just fetched by onRefreshListener to the existing sections without clearing
	 * them. Ranks without a week report get a placeholder section only and are not added to mlist
	 * or mPortPairList. They therefore cannot be selected for sharing or found by name. Settings
	 * are saved again afterwards.
	 */
	public void appendReliabilityRankList() {
		mIsLoading = false;
	
		// reliabilityRankList holds only the newest batch here, not the accumulated list.
		List<ReliabilityRank> appendList = reliabilityRankList.getPortPairResult();
		if (appendList != null) {
			for (ReliabilityRank rank : appendList) {			
				if(rank.getWeekReport() == null) {
					List<CarrierReliability> carrierReliabilities = new ArrayList<CarrierReliability>();
					CarrierReliability carrierReliability = new CarrierReliability();
					carrierReliability.setCarrier(getString(R.string.punctuality_no_data_instruction));					
					carrierReliabilities.add(carrierReliability);
					RelibilityPorts port = new RelibilityPorts(rank.getPOLName(), rank.getPODName());
					port.setPortFromUnlocode(rank.getPOLUnlocode());
					port.setPortArrivalUnlocode(rank.getPODUnlocode());
					port.setCanShare(false);
					if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
						ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, carrierReliabilities, port);
						reliabilityAdapter.setOnClickListener(onItemClickListener);
						sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_blank_item);
					}
				} else {
					canShare = true;
					// Sorted before its adapter is built, as in the first bind.
					reliabilitySort(rank.getWeekReport().get(0).getCarrierReliability());
					RelibilityPorts port = new RelibilityPorts(rank.getPOLName(), rank.getPODName());
					port.setPortFromUnlocode(rank.getPOLUnlocode());
					port.setPortArrivalUnlocode(rank.getPODUnlocode());
					if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
						ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, rank.getWeekReport().get(0).getCarrierReliability(), port);
						reliabilityAdapter.setOnClickListener(onItemClickListener);
						reliabilityAdapter.SetTaskListener(new TaskListener() {
	
							@Override
							public void doOnPostExecute(String result) {
								selectedRankEntry = gsonConverstion.fromJson(result, new TypeToken<ReliabilityRankEnty>() {
	
								}.getType());
								selectedRankEntry.getIsPortRotationEnabled();
							}
							
						});
						sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_entry_item);
					}
					mlist.add(rank);
					mPortPairList.add(port);
					// The footer is set from this batch only if no earlier batch set it.
					if (txtReliabilityTimeFooter.getText().equals("") && rank.getWeekReport() != null && rank.getWeekReport().size() > 0) {
						ReliabilityWeekReport reliabilityWeekReport = rank.getWeekReport().get(0);
						if (reliabilityWeekReport.getMeasureFromDT() != null && reliabilityWeekReport.getMeasureToDT() != null) {
							String footerMsg = "Schedule reliability is measured based on data from " + DateUtils.format("dd MMM (E)", DateUtils.stringToDate(reliabilityWeekReport.getMeasureFromDT(), "yyyy-MM-dd HH:mm:ss")) + " to "
									+ DateUtils.format("dd MMM (E)", DateUtils.stringToDate(reliabilityWeekReport.getMeasureToDT(), "yyyy-MM-dd HH:mm:ss"));
							txtReliabilityTimeFooter.setText(footerMsg);
						}
					}
				}
			}			
		}
		
		if (txtReliabilityTimeFooter.getText().equals("")) {
			txtReliabilityTimeFooter.setVisibility(View.GONE);
		} else {
			txtReliabilityTimeFooter.setVisibility(View.VISIBLE);
		}
		
		for (RelibilityPorts port : mPortPairList) {
			if (RANKING_TYPE.equals("E")) {
				if (podPortUnlocodeList.contains(port.getPortArrivalUnlocode())) {
					podPortList.remove(port.getPortArrival());
					podPortUnlocodeList.remove(port.getPortArrivalUnlocode());
				}
			} else {
				if (podPortUnlocodeList.contains(port.getPortFromUnlocode())) {
					podPortList.remove(port.getPortFrom());
					podPortUnlocodeList.remove(port.getPortFromUnlocode());
				}
			}
		}

		if (appendList.size() == 0) {
			for (String portName : podPortList) {
				List<CarrierReliability> reliabilityList = new ArrayList<CarrierReliability>();
				CarrierReliability blankEntry = new CarrierReliability();
				reliabilityList.add(blankEntry);
				RelibilityPorts port = new RelibilityPorts();
				if (RANKING_TYPE.equals("E")) {
					port.setPortFrom(POL_PORT_NAME);
					port.setPortFromUnlocode(POL_PORT_CODE);
					port.setPortArrival(portName);
					port.setPortArrivalUnlocode("");
				} else {
					port.setPortFrom(portName);
					port.setPortFromUnlocode("");
					port.setPortArrival(POL_PORT_NAME);
					port.setPortArrivalUnlocode(POL_PORT_CODE);
				}

				mPortPairList.add(port);
				if (port.getPortArrival() != null && !port.getPortArrival().trim().equals("") && port.getPortFrom() != null && !port.getPortFrom().trim().equals("")) {
					ReliabilitySelectionAdapter reliabilityAdapter = new ReliabilitySelectionAdapter(this, reliabilityList, port);
					reliabilityAdapter.setOnClickListener(onItemClickListener);
					sectionAdapter.addSection(port, reliabilityAdapter, R.layout.list_relibility_blank_item);
				}
			}
		}

		// Same persistence as in bind, without the direction and flag keys.
		SharedPreferences preferences = SharedPreferenceHelper.getInstance(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
			sph.setLoginedPortArrivalCode(POD_UNLOCODE_LIST);
			sph.setLoginedPortArrival_Name_List(POD_NAME_LIST);
		} else {
			editor.putString("Port_Arrival_Code", POD_UNLOCODE_LIST);
			editor.putString("Port_Arrival_Name_List", POD_NAME_LIST);			
		}
		editor.putString("Port_Setting_Old_Code", POL_PORT_CODE);
		editor.putString("Ranking_Type", RANKING_TYPE);
		editor.commit();


		mFixSectionHeader.setVisibility(View.VISIBLE);

		// -1 after the final page turns pull-to-refresh off; otherwise it stays on.
		if (reliabilityPodListBatch >= 0) {
			tableView.changePushRefreshStatus(true);
		} else {
			tableView.changePushRefreshStatus(false);
		}

		// From here on the chooser holds every pair in mPortPairList, not only those with data.
		this.portChooserAdapter.setAdapterData(mPortPairList);
		this.portChooserAdapter.notifyDataSetChanged();
		sectionAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the service detail behind one carrier row and, on success, pushes the detail screen
	 * with that row's values. key is the service reliability key parsed from the row; polValue and
	 * podValue are passed through unchanged.
	 */
	private void startAsyncGetDetail(int key, final String polValue, final String podValue) {
		this.progressDialog = ProgressDialog.show(getParent(), null, "Loading...");
		this.progressDialog.setCancelable(true);
		this.progressDialog.setCanceledOnTouchOutside(false);
		// Dismissing the spinner, whether by the user or by the result handler below, also
		// requests cancellation of rdTask without interrupting its thread.
		this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				rdTask.cancel(false);
				progressDialog.cancel();
			}
		});
		rdTask = new ReliabilityDetailTask(this, key);
		rdTask.setTaskListener(new TaskListener() {

			public void doOnPostExecute(String result) {
				progressDialog.dismiss();
				// A null result means the call produced nothing, and only a toast is shown.
				if (result == null) {
					Toast tst = Toast.makeText(ctx, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				} else {
					Gson gson = new Gson();
					try {
						ReliabilityDetailResult rdResult = gson.fromJson(result, new TypeToken<ReliabilityDetailResult>() {
						}.getType());
						// An error description wins over data, and a response without a port pair
						// opens the no-detail dialog. Otherwise the detail screen opens. Parse
						// failures fall into the empty catch, and nothing is shown.
						if (rdResult != null) {							
							errorCode = rdResult.getErrorCode();
							errorMessage = rdResult.getErrorDescription();
							if (errorMessage != null && errorMessage.length() > 0) {
								checkErrorCode(errorCode, errorMessage);
							} else if(rdResult.getPortPairResult() == null) {
								showDialog(ID_DIALOG_NO_DETAIL_DATA);
							} else {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// Extras carry the service reliability list plus the tapped row's
								// carrier, rank and reliability text. The footer text is forwarded
								// only when it is on screen.
								if ((rdResult.getPortPairResult() != null) && (rdResult.getPortPairResult().getServiceReport() != null)) {
									bundle.putSerializable("reliabilityDetail", (Serializable) rdResult.getPortPairResult().getServiceReport().getServiceReliability());
									bundle.putString("carrier", selectedCarrier);
									bundle.putString("ranking", selectedRanking);
									bundle.putString("reliability", selectedReliability);
									bundle.putString("pol", polValue);
									bundle.putString("pod", podValue);
									if (txtReliabilityTimeFooter.isShown()) {										
										bundle.putString("footerMesage", txtReliabilityTimeFooter.getText().toString());
									}
									intent.putExtras(bundle);
									intent.setClass(ReliabilityResultActivity.this, ReliabilityDetailActivity.class);
									((BaseGroup) getParent()).popSome("Reliability_Detial_Activity");
									((BaseGroup) getParent()).switchActivity("Reliability_Detial_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}

		});
		rdTask.execute();
	}

	/**
	 * Wires carrier-row taps, the share button and the help button. It also finds the loading
	 * indicator, which stays hidden until a bind ends with no sections.
	 */
	private void setupUIListener() {
		onItemClickListener = new OnClickListener() {
			public void onClick(View view) {
				try {
					// Rows carry the service key and port names in text views looked up by id, and
					// the key must parse as an int. If a view is absent or the key is not numeric,
					// the exception is swallowed and the tap does nothing.
					TextView keyView = (TextView) view.findViewById(R.id.txt_relibility_servicekey);
					TextView polView = (TextView) view.findViewById(R.id.txt_relibility_pol);
					TextView podView = (TextView) view.findViewById(R.id.txt_relibility_pod);
					String keyValue = keyView.getText().toString();
					String polValue = polView.getText().toString();
					String podValue = podView.getText().toString();
					selectedCarrier = ((TextView) view.findViewById(R.id.txt_alliance_or_carrier)).getText().toString();
					selectedRanking = ((TextView) view.findViewById(R.id.txt_relibility_rank)).getText().toString();
					selectedReliability = ((TextView) view.findViewById(R.id.txt_relibility_relibility)).getText().toString();
					int serviceReliabilityKey = Integer.parseInt(keyValue);
					startAsyncGetDetail(serviceReliabilityKey, polValue, podValue);
				} catch (Exception e) {
				}
			}
		};

		this.pbLoadingProgressBar = (LinearLayout) this.findViewById(R.id.pb_loadingProgressBar);
		this.pbLoadingProgressBar.setVisibility(View.GONE);

		// In share mode this is the Send button: at least one selected pair opens the share
		// chooser, and none gives a toast. In view mode it enters share mode only when some pair
		// has data and the list is non-empty, and it relabels the buttons Send and Cancel.
		btnReliabilityShare.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				if (ssrrMode != SSRR_MODE.VIEW) {
					boolean hasSelectItems = false;
					for (RelibilityPorts port : mPortPairList) {
						if (port.getSelected()) {
							hasSelectItems = true;
							break;
						}
					}
					if (hasSelectItems) {
						createDialogShareVia();
					} else {
						Toast tst = Toast.makeText(ReliabilityResultActivity.this, R.string.message_no_selected_reliabity_share, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
						tst.show();
					}
				} else {
					if (canShare && mPortPairList != null && mPortPairList.size() > 0) {
						ssrrMode = SSRR_MODE.SHARE;
						tableView.setShareMode(true);
						sectionAdapter.changeCheckStatus(true);
						sectionAdapter.notifyDataSetChanged();
						btnReliabilityShare.setText(R.string.button_send_title);
						btnReliabilityHelp.setText(R.string.button_cancel_title);
						mFixSectionHeader.findViewById(R.id.img_share_checked).setVisibility(View.VISIBLE);
						mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.GONE);
						((ImageView) mFixSectionHeader.findViewById(R.id.img_share_checked)).setImageResource(R.drawable.ic_unselected);
					} else {
						Toast tst = Toast.makeText(ReliabilityResultActivity.this, R.string.message_no_reliabity_share, Toast.LENGTH_SHORT);
						tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
						tst.show();
					}
				}
			}
		});

		// While sharing (isShared or SHARE mode) this is a Cancel button that restores view mode
		// and clears every selection. Otherwise it opens the help screen with empty setting
		// extras, unlike the first-use call, which passes "first".
		btnReliabilityHelp.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				if (isShared || ssrrMode == SSRR_MODE.SHARE) {
					btnReliabilityHelp.setText(R.string.button_help_title);
					btnReliabilityShare.setText(R.string.button_share_title);
					isShared = false;

					ssrrMode = SSRR_MODE.VIEW;
					tableView.setShareMode(false);
					for (RelibilityPorts port : mPortPairList) {
						port.setSelected(false);
					}
					sectionAdapter.changeCheckStatus(false);
					sectionAdapter.notifyDataSetChanged();
					mFixSectionHeader.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
					ImageView imgView = (ImageView) mFixSectionHeader.findViewById(R.id.img_share_checked);
					imgView.setImageResource(R.drawable.ic_unselected);
					imgView.setVisibility(View.GONE);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("p_port_setting_times", "");
					bundle.putString("p_port_setting", "");
					intent.setClass(ReliabilityResultActivity.this, ReliabilityHelpActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Prepares the list. It calls popSome on the parent group with the help screen's tag, attaches
	 * the header view and pinned section header, and creates the empty working lists. It must run
	 * after initUiComponent and setupSectionAdapter, because it uses viewHeader and
	 * sectionAdapter.
	 */
	private void stepUISetting() {
		((BaseGroup) this.getParent()).popSome("ReliabilityHelpActivity");

		mHistoryList = null;

		txtReliabilityTimeFooter = (TextView) this.findViewById(R.id.txt_reliability_time_footer);

		tableView = (PushToRefreshListView) findViewById(R.id.list_relibility_result);
		// The pinned header is overlaid in the FrameLayout with id layout and stays hidden until
		// bind has sections. setWillNotDraw(false) makes the layout run its own drawing.
		mFixSectionHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.relibility_result_list_header, null);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout layout = (FrameLayout) findViewById(R.id.layout);
		layout.addView(mFixSectionHeader, parms);
		mFixSectionHeader.setWillNotDraw(false);
		mFixSectionHeader.setVisibility(View.GONE);
		mFixSectionHeader.setOnClickListener(viewReliabilityClickLister);
		// The header view is added before setAdapter, which older ListView versions require.
		tableView.addHeaderView(viewHeader);
		tableView.setAdapter(sectionAdapter);
		
		tableView.setOnRefreshListener(onRefreshListener);

		mlist = new ArrayList<ReliabilityRank>();
		mPortPairList = new ArrayList<RelibilityPorts>();
	    this.portPartListWithReliability = new ArrayList<RelibilityPorts>();

		// Pull-to-refresh starts disabled; bindReliabilityRankList turns it on.
		tableView.changePushRefreshStatus(false);

		tableView.setFixSectionHeader(mFixSectionHeader);
		this.sectionAdapter.notifyDataSetChanged();

		// Blocks onRefresh until the first batch is bound.
		this.mIsLoading = true;
		
		// Starts empty rather than null, because PortListTask fetches only while this list is
		// empty.
		this.reliabilityAllPodList = new ArrayList<Port>();
	}

	/**
	 * Maps each dialog id to its builder, storing the result in the dialog field as well.
	 */
	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		switch (id) {
			case ID_DIALOG_NO_SHARE:
				dialog = createNoShareDialog();
				break;
			case ID_DIALOG_NO_HISTORY_DATA:
				dialog = createNoHistoryDialog();
				break;
			case ID_DIALOG_NO_DETAIL_DATA:
				dialog = createNoDetailDialog();
				break;
			case ID_DIALOG_TIMERANGE:
				dialog = CreateTimeRangeDialog(timeRangeArray);
				break;
			case ID_DIALOG_SUBSCRIBE:
				dialog = createSubscribeDialog();
				break;
			case ID_DIALOG_SERVICE_UNAVAILABLE:
				dialog = createServiceUnavailable();
				break;
			case ID_DIALOG_TOKEN:
				dialog = createTokenAlertDialog();
				break;
			case ID_DIALOG_AUTHCODE_EXPIRED:
				dialog = this.createAuthTokenExpiredDialog();
				break;
			case ID_DIALOG_SUBSCRIBE_INVALID:
				dialog = this.createSubscribeInvalidDialog();
				break;
			default:
				break;
		}

		return dialog;
	}
	
	/**
	 * Builds the week-range picker: a WheelView in portrait or a WheelViewLan in landscape, both
	 * under the same view id. The wheel is filled from arr_timeRange and starts at the first
	 * entry. The chosen entry reaches the time-range button only on OK.
	 */
	private Dialog CreateTimeRangeDialog(final String[] arr_timeRange) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.week_layout, null);
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			weeks = (WheelView) view.findViewById(R.id.week_range);
			weeks.setAdapter(new ArrayWheelAdapter<String>(arr_timeRange));
			weeks.setCurrentItem(0);
			weeks.TEXT_SIZE = btnReliabilityShare.getTextSize();
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			weeksLan = (WheelViewLan) view.findViewById(R.id.week_range);
			weeksLan.setAdapter(new ArrayWheelAdapter<String>(arr_timeRange));
			weeksLan.setCurrentItem(0);
			weeksLan.TEXT_SIZE = btnReliabilityShare.getTextSize();
		}
		// Preset to the first entry, so pressing OK without scrolling still writes a value.
		// arr_timeRange therefore has to be non-empty.
		timeRangeStr = arr_timeRange[0];
		
		// One listener serves both wheel types, and each change stores the entry at the new index.
		OnWheelChangedListener wheelListener_weeks = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				timeRangeStr = arr_timeRange[newValue];
			}

			@Override
			public void onChanged(WheelViewLan wheel, int oldValue,
					int newValue) {
				timeRangeStr = arr_timeRange[newValue];
			}
		
		};
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			weeks.addChangingListener(wheelListener_weeks);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			weeksLan.addChangingListener(wheelListener_weeks);
		}
				
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		dialog = builder
				.setTitle(getString(R.string.label_time_range_title))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						btnReliabilityTimeRange.setText(timeRangeStr);
						// removeDialog discards the cached dialog, so the next showDialog rebuilds
						// it with the wheel back at the first entry.
						removeDialog(ID_DIALOG_TIMERANGE);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						removeDialog(ID_DIALOG_TIMERANGE);
					}
				}).setView(view).setOnKeyListener(new DialogInterface.OnKeyListener () {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return false;
					}
					
				}).create();
		return dialog;
	}	
	
	/**
	 * Session-expired alert that Back cannot dismiss; OK calls reLogin.
	 */
	private Dialog CreateTokenAlertDialog() {
		Dialog dialog = null;
		dialog = new AlertDialog.Builder(getParent()).setMessage(R.string.session_expired)
				.setPositiveButton(R.string.common_phrase_ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						reLogin();
					}
				})
				.create();
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Informational dialog whose single button only closes it; the no-detail and no-share dialogs
	 * below follow the same pattern.
	 */
	private Dialog createNoHistoryDialog() {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getParent()).setTitle(getString(R.string.label_history_reliability)).setMessage("No result found.")
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
		dialog = builder.create();
		return dialog;
	}
	
	private Dialog createNoDetailDialog() {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getParent()).setTitle(getString(R.string.label_detail_reliability)).setMessage("No result found.")
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
		dialog = builder.create();
		return dialog;
	}
	
	/**
	 * Builds the share intent with ReliabilityShare from mlist and mPortPairList. Its text is made
	 * from the selected pairs, the footer when visible and two fixed promotional lines.
	 * Html.fromHtml turns each <br> into a line break. Nothing happens when ReliabilityShare
	 * returns no intent or no app can handle it.
	 */
	private void createDialogShareVia() {
		ReliabilityShare reliabilityShare = new ReliabilityShare(mlist, mPortPairList, ctx);
		String messageContent = "";

		// messageContent is still empty when passed here; the text is built afterwards and set as
		// EXTRA_TEXT.
		Intent intent = reliabilityShare.getShareReliabilityIntent(messageContent);
		if (intent == null)
			return;
		// Adds one "POL->POD" line per selected pair, with names taken from the rank that
		// findReliabilityRank returns.
		for (RelibilityPorts portPair : mPortPairList) {
			if (portPair.getSelected()) {
				ReliabilityRank rank = findReliabilityRank(portPair.getPortFrom(), portPair.getPortArrival());
				messageContent += rank.getPOLName() + "->" + rank.getPODName() + "<br><br> \r\n";
			}
		}

		messageContent += " <br><br> \r\n  Please check the attachment for the schedule reliability.";
		if (txtReliabilityTimeFooter.isShown()) {
			messageContent += txtReliabilityTimeFooter.getText();
		}
		messageContent += " <br><br> \r\n  Download SSM+ at http://www.shipping-portal.example/en/solutions/ssmplus.htm to access multiple-carrier sailing schedules and schedule reliability on the go.";
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageContent + " <br><br> \r\n  Visit Shipping Portal at http://www.shipping-portal.example for more information about its products and solutions."));
		
		Intent chooser = Intent.createChooser(intent, this.getTitle());
		// resolveActivity returns null when no installed app accepts the intent, and the chooser
		// is then not started.
		if(intent.resolveActivity(getPackageManager()) != null)
			startActivity(chooser);		
	}
	
	@SuppressWarnings("unused")
	private String loopReliabilityRankDetail(List<CarrierReliability> carrierReliability) {
		String result = "";
		if ((Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// trial case
			result += "<table><tr><th>Carrier</th><th>Ranking</th></tr>";
			for (CarrierReliability item : carrierReliability) {
				result += "<tr><td>" + item.getCarrier() + "</td><td>" + item.getCarrierRanking() + "</td></tr>";
			}
		} else {
			result += "<table><tr><th>Carrier</th><th>Ranking</th><th>Reliability</th></tr>";
			for (CarrierReliability item : carrierReliability) {
				result += "<tr><td>" + item.getCarrier() + "</td><td>" + item.getCarrierRanking() + "</td><td>" + item.getCarrierReliability() +"</td></tr>";
			}
		}
		result += "</table>";

		return result;
	}
	
	@SuppressWarnings("unused")
	private boolean hasReliabilityRank(String polName, String podName) {
		boolean findRank = false;
		for (ReliabilityRank rank : mlist) {
			if (rank.getPODName().equals(podName) && rank.getPOLName().equals(polName)) {
				if (rank.getWeekReport() != null && rank.getWeekReport().size() > 0) {
					findRank = true;
				}
				break;
			}
		}

		return findRank;
	}

	/**
	 * Finds the first rank whose POL and POD display names match. When none matches, a stub rank
	 * with just those names is returned, so callers never get null.
	 */
	private ReliabilityRank findReliabilityRank(String polName, String podName) {
		ReliabilityRank findRank = null;
		for (ReliabilityRank rank : mlist) {
			if (rank.getPODName().equals(podName) && rank.getPOLName().equals(polName)) {
				findRank = rank;
				break;
			}
		}

		if (findRank == null) {
			findRank = new ReliabilityRank();
			findRank.setPOLName(polName);
			findRank.setPODName(podName);
		}
		return findRank;
	}

	private Dialog createNoShareDialog() {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getParent()).setTitle(getString(R.string.label_share_reliability)).setMessage("No reliability data for share.")
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
		dialog = builder.create();
		return dialog;
	}

	/**
	 * Shows the session-expired alert directly, bypassing the managed-dialog cache.
	 */
	private void doSessionTimeOutProcess() {
		Dialog dialog = this.CreateTokenAlertDialog();
		dialog.show();
	}

	/********* AsycnTask *********/
	private class ReliabilityRefreshTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Task that loads the counterpart ports for the fixed port and direction, resets paging to
		 * batch 1 and requests reliability for the first five counterparts. onPostExecute then
		 * rebinds the table or shows why it cannot. networkAvailable records the check made in
		 * onPreExecute.
		 */
		public Boolean			networkAvailable	= true;
		private Context			mContext;
		public ReliabilityRefreshTask(Context context) {
			System.out.println(context);
			mContext = context;
		}

		@Override
		public void onPreExecute() {
			// When offline, the task is cancelled before its work starts, so onCancelled runs
			// instead of onPostExecute. A spinner is created only if none is held already.
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (networkAvailable) {
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(mContext, null, "Loading...");
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
				}
			} else {
				this.cancel(true);
			}
		}

		/**
		 * Returns a status string for onPostExecute. "OK" means data arrived, "ERROR" a server
		 * error message, NO_RECORD no ports, and an empty string no data or any exception.
		 */
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				// Direction is derived from isPolPortLock before each request, so a swap takes
				// effect on the next refresh.
				if (isPolPortLock) {
					RANKING_TYPE = "L";
				} else {
					RANKING_TYPE = "E";
				}
				
				Log.i("SSMPLUS", "Start to Load ImportExportPortList. Time--->" + Calendar.getInstance().getTime());
				// The counterpart list is rebuilt from scratch on each refresh.
				if (reliabilityDesinationPortList == null) {
					reliabilityDesinationPortList = new ArrayList<Port>();
				} else {
					reliabilityDesinationPortList.clear();
				}

				Log.i("--------SSMPLUS before", String.valueOf(reliabilityDesinationPortList.size()));
				// The fixed port and RANKING_TYPE select which port pairs the service returns.
				PortList portList = DataService.getImportExportPortList(mContext, POL_PORT_CODE, RANKING_TYPE);
				if (portList == null) {
					result = NO_RECORD;
				} else if (portList.getErrorDescription() != null && portList.getErrorDescription().length() > 0) {
					errorMessage = portList.getErrorDescription();
					errorCode = portList.getErrorCode();
					result = "ERROR";
				} else if((portList.getErrorDescription()!= null) && (portList.getErrorDescription().equals(ctx.getString(R.string.session_expired_title)))
						&& !(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					result = "TIME_OUT";
				} else {
					// For "E" the counterparts are the origins of the returned pairs; for "L" they
					// are the destinations.
					List<Port> podList = new ArrayList<Port>();
					if (RANKING_TYPE.equals("E")) {
						for (PortPair portPair : portList.getPortPair()) {
							podList.add(portPair.getPol());
						}
					} else {
						for (PortPair portPair : portList.getPortPair()) {
							podList.add(portPair.getPod());
						}
					}

					if (podList.size() == 0) {
						result = NO_RECORD;
					} else {
						reliabilityDesinationPortList.addAll(podList);

						// Add 'All' Port to portList
						Port portAll = new Port();
						// A pseudo port named "All" with an empty unlocode is appended last. Batch
						// building skips it by name, but onRefresh counts it in the list size.
						portAll.setPortName("All");
						portAll.setCountryName("");
						portAll.setCountryCode("");
						portAll.setPortUnlocode("");
						portAll.selected = false;
						reliabilityDesinationPortList.add(portAll);

						if (POD_UNLOCODE_LIST.equals("")) {
							reliabilityPodListBatch = 1;
						}
						
						// Clears the previous response and batch state, so paging always restarts
						// at batch 1 here.
						reliabilityRankList = null;
						multiPortList.clear();
						multiPortUnlocodeList.clear();
						multiUnlocodeList = "";
						reliabilityPodListBatch = 1;
						// With no explicit selection, positions 0 to 4 of the counterpart list are
						// taken. With P1 to P7 plus "All" (8 entries), iEndIndex stays 5, so the
						// codes are P1 to P5, joined as "P1,P2,P3,P4,P5" after the trailing comma
						// is cut.
						if (POD_UNLOCODE_LIST.equals("")) {
							int iStartIndex = (reliabilityPodListBatch - 1) * 5;
							int iEndIndex = reliabilityPodListBatch * 5;
							if (reliabilityDesinationPortList.size() < iEndIndex) {
								iEndIndex = reliabilityDesinationPortList.size();				
							}
							for (int iPosition = iStartIndex; iPosition < iEndIndex; iPosition++) {
								if(!reliabilityDesinationPortList.get(iPosition).getPortName().equals("All")) {
									multiPortUnlocodeList.add(reliabilityDesinationPortList.get(iPosition).getPortUnlocode().trim());
									multiUnlocodeList += reliabilityDesinationPortList.get(iPosition).getPortUnlocode() + ",";
								}
							}
							if(multiUnlocodeList.contains(",")) {
								multiUnlocodeList = multiUnlocodeList.substring(0, multiUnlocodeList.length() - 1);
							}
						} else {
							// With an explicit selection, the first five codes of the comma list
							// are taken and trimmed, so "A, B" gives "A" and "B".
							String[] arrayNotSinglePortUnlocode = POD_UNLOCODE_LIST.split(",");		
							if (arrayNotSinglePortUnlocode.length > 0) {
								int iStartIndex = (reliabilityPodListBatch - 1) * 5;
								int iEndIndex = reliabilityPodListBatch * 5;
								if (arrayNotSinglePortUnlocode.length < iEndIndex) {
									iEndIndex = arrayNotSinglePortUnlocode.length;
								}
								for (int iPosition = iStartIndex; iPosition < iEndIndex; iPosition++) {
									multiPortUnlocodeList.add(arrayNotSinglePortUnlocode[iPosition].trim());
								}
								multiUnlocodeList = POD_NAME_LIST;												
							}
						}

						// One request map per counterpart, numbered from 1 by portPairIndex, with
						// week left empty. The fixed port goes on the POL side when locked and on
						// the POD side otherwise.
						if (multiPortUnlocodeList.size() > 0) {
							dTransactionStart = new Date(System.currentTimeMillis());
							portPairList = new ArrayList<Hashtable<String, Object>>();
							portPairCount = 0;

							if (isPolPortLock) {
								for (String portUnlocode : multiPortUnlocodeList) {
									Hashtable<String, Object> portPair = new Hashtable<String, Object>();
									portPair.put("portPairIndex", ++portPairCount);
									portPair.put("POLUnlocode", singlePortUnlocode);
									portPair.put("PODUnlocode", portUnlocode);
									portPair.put("week", "");
									portPairList.add(portPair);
								}
							} else {
								for (String portUnlocode : multiPortUnlocodeList) {
									Hashtable<String, Object> portPair = new Hashtable<String, Object>();
									portPair.put("portPairIndex", ++portPairCount);
									portPair.put("POLUnlocode", portUnlocode);
									portPair.put("PODUnlocode", singlePortUnlocode);
									portPair.put("week", "");
									portPairList.add(portPair);
								}
							}
							Log.i("SSMPLUS", "Start to load PortImportExportReliability. Time--->" + Calendar.getInstance().getTime());		
							selectedDeviationKey = "0";
							// "12" and deviation key "0" are fixed request arguments; the
							// transaction log sends the same pair of values.
							reliabilityRankList = DataService.getPortImportExportReliability(ctx, portPairList, "12", selectedDeviationKey);
							Log.i("SSMPLUS",
									"PortImportExportReliability result--->reliabilityRankList count--->" + (reliabilityRankList == null || reliabilityRankList.getPortPairResult() == null ? 0 : reliabilityRankList.getPortPairResult().size()) + ". Time--->"
											+ Calendar.getInstance().getTime());

							dTransactionEnd = new Date(System.currentTimeMillis());
							if (reliabilityRankList != null) {
								errorCode = reliabilityRankList.getErrorCode();
								errorMessage = reliabilityRankList.getErrorDescription();
								// A non-empty error description ends the task with "ERROR", and
								// onPostExecute passes errorCode and errorMessage to
								// checkErrorCode.
								if (errorMessage != null && errorMessage.length() > 0) {
									return "ERROR";
								} else if ((reliabilityRankList.getErrorDescription() != null) && (reliabilityRankList.getErrorDescription().equals(ctx.getString(R.string.session_expired_title)))
										&& !(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									return "TIME_OUT";
								} else if (reliabilityRankList.getErrorDescription() != null && reliabilityRankList.getErrorDescription().trim().length() > 0) {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									return "SERVER_DOWN";
								}
								// A response without a pair result yields an empty result, which
								// leads to the unavailable toast.
								if (reliabilityRankList.getPortPairResult() == null) {
									result = "";
								} else {
									result = "OK";
								}
							} else {
								result = "";
							}
						}
						Log.i("SSMPLUS", "Load PortImportExportReliability result--->" + result + ". Time--->" + Calendar.getInstance().getTime());
					}
				}
			} catch (Exception err) {
				// Any exception in the calls above also ends with an empty result.
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// The transaction log runs after every refresh, whatever the result, using the request
			// times set in the background.
			ReliabiltiyTranscationLog transactionLog = new ReliabiltiyTranscationLog(ReliabilityResultActivity.this, false);
			transactionLog.execute();

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// An empty result with the network up means nothing usable arrived. The toast is
			// shown, and the method falls through to clear progressDialog.
			if ((networkAvailable) && (result.equals(""))) {
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			} else if (result != null) {
				if (result.equals("ERROR")) {
					checkErrorCode(errorCode, errorMessage);
					return;
				} else if (result.equals("TIME_OUT")) {
					doSessionTimeOutProcess();
					return;
				} else if (result.equals("SERVER_DOWN")) {
					Toast tst = Toast.makeText(mContext, reliabilityRankList.getErrorDescription(), Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
					
					sectionAdapter.clearSection();
					tableView.setAdapter(sectionAdapter);
					tableView.hidRefreshView();
					sectionAdapter.notifyDataSetChanged();
					reliabilityResultHeadLayout.setVisibility(View.GONE);
					isNoPortList = true;
					POD_UNLOCODE_LIST = "";
					POD_NAME_LIST = "";
					if(isPolPortLock) {
						btnReliabilityDestination.setText("");
					} else {
						btnReliabilityOrigin.setText("");
					}	
					progressDialog = null;
					return;
				} else if (result.equals(NO_RECORD)) {
					// With no counterparts, the table and header are emptied and isNoPortList is
					// set. The counterpart selection and its button label are cleared, and
					// progressDialog is nulled so the next refresh shows a new spinner.
					Toast tst = Toast.makeText(mContext, R.string.message_no_enough_data_to_show_reliability, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
					sectionAdapter.clearSection();
					tableView.setAdapter(sectionAdapter);
					tableView.hidRefreshView();
					sectionAdapter.notifyDataSetChanged();
					reliabilityResultHeadLayout.setVisibility(View.GONE);
					isNoPortList = true;
					POD_UNLOCODE_LIST = "";
					POD_NAME_LIST = "";
					if(isPolPortLock) {
						btnReliabilityDestination.setText("");
					} else {
						btnReliabilityOrigin.setText("");
					}
					progressDialog = null;
					return;
				} else if (reliabilityRankList != null) {
					// Results are copied into loadedRelibilityList after it and the chooser list
					// are cleared, keeping header indexes in step with the new sections.
					isNoPortList = false;
					if (reliabilityRankList.getPortPairResult() == null || reliabilityRankList.getPortPairResult().size() == 0) {
						reliabilityResultHeadLayout.setVisibility(View.GONE);
					} else {
						reliabilityResultHeadLayout.setVisibility(View.VISIBLE);	
						if(loadedRelibilityList == null)
							loadedRelibilityList = new ArrayList<ReliabilityRank>();
						
						portPartListWithReliability.clear();
			            loadedRelibilityList.clear();   
						for (ReliabilityRank reliabilityRank : reliabilityRankList.getPortPairResult()) {
							loadedRelibilityList.add(reliabilityRank);
						}					
					}
				} 

				// Only "OK" binds, and then isNoPortList and the counterpart selection are written
				// to a preferences file opened by name. Any other result is shown as a toast,
				// using the unavailable text when empty.
				if (result.equals("OK")) {
					bindReliabilityRankList();
					SharedPreferences preferences = getSharedPreferences("SSMPlus", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("isNoPortList", isNoPortList);

					if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
						sph.setLoginedPortArrivalCode(POD_UNLOCODE_LIST);
						sph.setLoginedPortArrival_Name_List(POD_NAME_LIST);
					} else {
						editor.putString("Port_Arrival_Code", POD_UNLOCODE_LIST);
						editor.putString("Port_Arrival_Name_List", POD_NAME_LIST);
					}			
					editor.commit();				
				} else {
					String showMessage;
					if (!result.equals("")) {
						showMessage = result;
					} else {
						showMessage = getString(R.string.message_suggestion_unavailable);
					}
					Toast tst = Toast.makeText(mContext, showMessage, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
					return;
				}
			}

			// Nulled so the next refresh creates a fresh spinner.
			progressDialog = null;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	}
	
	private class LoadPortListTask extends AsyncTask<Void, Integer, String> {

		/**
		 * Paid-path start. It fetches the full reliability port list with an empty filter and
		 * sorts it. On success it loads preferences, labels the ports and starts
		 * ReliabilityRefreshTask.
		 */
		public Boolean			networkAvailable	= true;
		private Context			mContext;

		public LoadPortListTask(Context context) {
			mContext = context;
		}

		@Override
		public void onPreExecute() {
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (networkAvailable) {
				// The spinner is always shown when online and dismissed in onPostExecute.
				progressDialog = ProgressDialog.show(mContext, null, "Loading...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
			} else {
				this.cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		protected String doInBackground(Void... params) {
			String result = "";

			Log.i("SSMPLUS", "Start to load 30 port list. Time--->" + Calendar.getInstance().getTime());
			PortList portList = null;
			portList = DataService.getReliabilityPortList(ReliabilityResultActivity.this, "");
			if (null != portList) {
				errorCode = portList.getErrorCode();
				errorMessage = portList.getErrorDescription();
				if (errorMessage != null && errorMessage.length() > 0) {
					return "ERROR";
				} else if ((portList.getErrorDescription() != null)
						&& (portList.getErrorDescription().equals(ctx.getString(R.string.session_expired_title)))) {
					if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						return "TIME_OUT";
					}
				} else if ((portList.getPort() != null) && (portList.getPort().size() > 0)) {
					if(reliabilityAllPodList == null)
						reliabilityAllPodList = new ArrayList<Port>();
					reliabilityAllPodList.clear();
					List<Port> ports = portList.getPort();
					if (ports != null && ports.size() > 0) {
						// Ports are sorted with PortSort(0) before being copied into
						// reliabilityAllPodList.
						Collections.sort(ports, new PortSort(0));
					}
					reliabilityAllPodList.addAll(ports);
					// When no logged-in port is stored yet, the first sorted port becomes the
					// fixed port, saved with its name as "name, country".
					if (sph.getLoginedPortSettingCode().equals("")) {
						if (ports != null && ports.size() > 0) {
							Port port = ports.get(0);
							sph.setLoginedPortSettingCode(port.getPortUnlocode());
							sph.setLoginedPortSettingName(port.getPortName() + ", " + port.getCountryName());
							result = "OK";
						}
					} else {
						result = "OK";
					}
				} else {
					// A response without ports yields NO_DATA and the no-result toast. A null
					// response leaves the result empty, which shows the unavailable toast.
					return "NO_DATA";
				}
			}

			Log.i("SSMPLUS", "Start to load 30 port list. Result--->" + result);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed without a null check, because onPostExecute runs only when the task was
			// not cancelled, and that is exactly when onPreExecute showed the spinner.
			progressDialog.dismiss();

			if (null != result && !result.equals("")) {
				if (result.equals("ERROR")) {
					checkErrorCode(errorCode, errorMessage);
				} else if (result.equals("TIME_OUT")) {
					doSessionTimeOutProcess();
				} else if (result.equals("OK")) {
					// Order matters: preferences are loaded before setupRankingPorts reads them
					// and before the refresh task uses POL_PORT_CODE.
					loadPreferencesInfo();
					setupRankingPorts();
					if (reliabilityAllPodList != null) {
						rTask = new ReliabilityRefreshTask(getParent());
						rTask.execute();
					}
				} else if (result.equals("NO_DATA")) {
					Toast tst = Toast.makeText(mContext, R.string.message_no_result_found, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				}
			} else {
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			}
		}
	}	
	
	/**
	 * Trial-path loader. It fetches counterpart ports for the free port only while
	 * reliabilityAllPodList is empty, then starts ReliabilityRefreshTask. Its result is an empty
	 * string both on success and when the cached list is reused, so onPostExecute treats every
	 * value other than ERROR, TIME_OUT and NO_RECORD as success.
	 */
	private class PortListTask extends AsyncTask<Void, Integer, String> {
		public Boolean			networkAvailable	= true;
		private Context			mContext;

		public PortListTask(Context context) {
			mContext = context;
		}

		@Override
		public void onPreExecute() {
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (!networkAvailable) {
				this.cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		protected String doInBackground(Void... params) {
			String result = "";
			// When a cached list is present, nothing is fetched, and the empty result leads
			// straight to the refresh task.
			if (reliabilityAllPodList.size() == 0) {
				if (isPolPortLock) {
					RANKING_TYPE = "L";
				} else {
					RANKING_TYPE = "E";
				}

				Log.i("SSMPLUS", "Start to load ImportExportPortList. Time--->" + Calendar.getInstance().getTime());
				reliabilityAllPodList.clear();
				PortList portList = DataService.getImportExportPortList(mContext, POL_PORT_CODE, RANKING_TYPE);
				if (portList == null) {
					return NO_RECORD;
				}
				errorCode = portList.getErrorCode();
				errorMessage = portList.getErrorDescription();
				if (errorMessage != null && errorMessage.length() > 0) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return "ERROR";
				}
				if ((portList.getErrorDescription() != null) && (portList.getErrorDescription().equals(ctx.getString(R.string.session_expired_title)))
						&& !(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					return "TIME_OUT";
				}
				// Counterparts are picked as in ReliabilityRefreshTask: origins for "E" and
				// destinations for "L", with an "All" pseudo port appended last.
				List<Port> podList = new ArrayList<Port>();
				if (RANKING_TYPE.equals("E")) {
					for (PortPair portPair : portList.getPortPair()) {
						podList.add(portPair.getPol());
					}
				} else {
					for (PortPair portPair : portList.getPortPair()) {
						podList.add(portPair.getPod());
					}
				}
				if (podList.size() == 0) {
					return NO_RECORD;
				}
				reliabilityAllPodList.addAll(podList);

				// Add 'All' Port to portList
				Port portAll = new Port();
				portAll.setPortName("All");
				portAll.setCountryName("");
				portAll.setCountryCode("");
				portAll.setPortUnlocode("");
				portAll.selected = false;
				reliabilityAllPodList.add(portAll);
			}

			Log.i("SSMPLUS", "Load ImportExportPortList result--->" + result + ". Time--->" + Calendar.getInstance().getTime());

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Labels are refreshed before the result is examined, so they are set even when an
			// error follows.
			setupRankingPorts();
			if (result.equals("ERROR")) {
				checkErrorCode(errorCode, errorMessage);
			} else if (result.equals("TIME_OUT")) {
				doSessionTimeOutProcess();
			} else if (result.equals(NO_RECORD)) {				
				Toast tst = Toast.makeText(mContext, R.string.message_no_enough_data_to_show_reliability, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
				sectionAdapter.clearSection();
				tableView.hidRefreshView();
				sectionAdapter.notifyDataSetChanged();
				reliabilityResultHeadLayout.setVisibility(View.GONE);
				isNoPortList = true;
				progressDialog = null;
			} else {
				if (reliabilityAllPodList != null) {
					isNoPortList = false;
					rTask = new ReliabilityRefreshTask(getParent());
					rTask.execute();
				}

				SharedPreferences preferences = SharedPreferenceHelper.getInstance(ctx);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isNoPortList", isNoPortList);
				editor.commit();
			}
		}
	}	

	/**
	 * Reports the last reliability request to DataService: its pairs with their week and record
	 * count, plus the time between dTransactionStart and dTransactionEnd. isHistory selects
	 * mHistoryList with one entry per week; otherwise reliabilityRankList is used with one entry
	 * per pair. Any failure is swallowed, and onPostExecute does nothing.
	 */
	private class ReliabiltiyTranscationLog extends AsyncTask<Void, Integer, String> {

		private boolean							isHistory	= false;
		private List<Hashtable<String, Object>>	portPairsList;
		private Context							mContext;

		public ReliabiltiyTranscationLog(Context context, boolean isHistory) {
			mContext = context;
			this.isHistory = isHistory;
		}

		protected String doInBackground(Void... params) {
			String result = "";
			try {
				if (isHistory) {
					portPairsList = generatePortPairResultData(mHistoryList.getPortPairResult(), isHistory);
				} else {
					portPairsList = generatePortPairResultData(reliabilityRankList.getPortPairResult(), isHistory);
				}

				// Elapsed milliseconds become seconds with six decimals, e.g. 1500 ms gives
				// 1.500000. The decimal separator follows the default locale.
				Long iTransactionTime = dTransactionEnd.getTime() - dTransactionStart.getTime();

				Double d = iTransactionTime / 1000.0;
				transactionTime = String.format("%.6f", d);
				DataService.sendImportExportRankingTranscationLog(mContext, portPairsList, transactionTime, "0", "12");
				result = "OK";
			} catch (Exception err) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Requests weekly history for one tapped pair and hands "OK" to the listener set with
	 * setupTaskListner, which reads the response from the static mHistoryList. The request uses
	 * the unlocodes in selectedPort; mFromPort and mToPort are only stored.
	 */
	private class ReliabilityHistoryTask extends AsyncTask<Void, Integer, String> {

		public Boolean			networkAvailable	= true;
		private Context			mContext;
		private String			mFromPort;
		private String			mToPort;
		private ReliabilityRank selectedPort;
		private TaskListener	mTaskListener;

		public ReliabilityHistoryTask(Context context, String fromPort, String toPort, ReliabilityRank selectedPort) {
			mContext = context;
			this.mFromPort = fromPort;
			this.mToPort = toPort;
			this.selectedPort = selectedPort;
		}

		public void setupTaskListner(TaskListener taskListener) {
			mTaskListener = taskListener;
		}

		@Override
		protected void onPostExecute(String result) {

			ReliabiltiyTranscationLog transactionLog = new ReliabiltiyTranscationLog(ReliabilityResultActivity.this, true);
			transactionLog.execute();

			// Dismisses the spinner shown in onPreExecute. "ERROR" shows a toast, and "OK" calls
			// the listener, which dismisses again and opens the history screen or the no-history
			// dialog.
			progressDialog.dismiss();
			if ((networkAvailable) && (result.equals("ERROR"))) {
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			} else if (result != null && !"".equals(result)) {
				if (result.equals("OK")) {
					mTaskListener.doOnPostExecute("OK");
				} else {
					Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
					tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
					tst.show();
				}
			}
		}

		protected String doInBackground(Void... params) {
			String result = "ERROR";
			try {
				// The request holds just the selected pair, with its portPairIndex and a week that
				// DateUtils.getFrontWeeks derives from its first week report. With no week report,
				// the previous selectedReliabilityWeek is sent.
				historicalPortPairList = new ArrayList<Hashtable<String, Object>>();
				List<ReliabilityWeekReport> reliabilityWeekReports = selectedPort.getWeekReport();
				if(reliabilityWeekReports.size() > 0) {
					ReliabilityWeekReport weekReport = reliabilityWeekReports.get(0);
					selectedReliabilityWeek = DateUtils.getFrontWeeks(weekReport.getWeek());
				}
						
				Hashtable<String, Object> portPair = new Hashtable<String, Object>();
				portPair.put("portPairIndex", selectedPort.getPortPairIndex());
				portPair.put("POLUnlocode", selectedPort.getPOLUnlocode());
				portPair.put("PODUnlocode", selectedPort.getPODUnlocode());
				portPair.put("week", selectedReliabilityWeek);
				historicalPortPairList.add(portPair);
				dTransactionStart = new Date(System.currentTimeMillis());
				mHistoryList = DataService.getPortImportExportReliability(ctx, historicalPortPairList, "12", selectedDeviationKey);
				dTransactionEnd = new Date(System.currentTimeMillis());
				// "OK" only means no exception occurred; mHistoryList may still be null or carry
				// an error, which the listener checks.
				result = "OK";
			} catch (Exception err) {

			}

			return result;
		}

		@Override
		public void onPreExecute() {
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (!networkAvailable) {
				this.cancel(true);
			} else {
				progressDialog = ProgressDialog.show(mContext, null, "Loading...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Builds log entries from ranks. For history, each week report becomes its own entry.
	 * Otherwise each rank becomes one entry that keeps the week and record count of its last
	 * report, so weeks W1 and W2 give W2. A rank without reports gets week "" and count 0.
	 */
	private List<Hashtable<String, Object>> generatePortPairResultData(List<ReliabilityRank> portPairResult, boolean isHistory) {
		List<Hashtable<String, Object>> portPairsList = new ArrayList<Hashtable<String, Object>>();
		if (isHistory) {
			for (ReliabilityRank reliabilityRank : portPairResult) {
				List<ReliabilityWeekReport> weekReportList = reliabilityRank.getWeekReport();
				if (weekReportList != null) {
					for (ReliabilityWeekReport weekReport : weekReportList) {
						Hashtable<String, Object> portPair = new Hashtable<String, Object>();
						portPair.put("POLUnlocode", reliabilityRank.getPOLUnlocode());
						portPair.put("PODUnlocode", reliabilityRank.getPODUnlocode());
						portPair.put("week", weekReport.getWeek());
						portPair.put("numberOfRecordsFound", weekReport.getNumberOfRecordsFound());
						portPairsList.add(portPair);
					}
				}
			}
		} else {
			for (ReliabilityRank reliabilityRank : portPairResult) {
				Hashtable<String, Object> portPair = new Hashtable<String, Object>();
				portPair.put("POLUnlocode", reliabilityRank.getPOLUnlocode());
				portPair.put("PODUnlocode", reliabilityRank.getPODUnlocode());
				List<ReliabilityWeekReport> weekReportList = reliabilityRank.getWeekReport();
				if (weekReportList != null) {
					for (ReliabilityWeekReport weekReport : weekReportList) {
						portPair.put("week", weekReport.getWeek());
						portPair.put("numberOfRecordsFound", weekReport.getNumberOfRecordsFound());
					}
				} else {
					portPair.put("week", "");
					portPair.put("numberOfRecordsFound", 0);
				}

				portPairsList.add(portPair);
			}
		}
		return portPairsList;
	}

	/**
	 * Finds the header and action views and sets up the time-range control. The control is built
	 * from the baseline list passed in the intent for paid users and hidden for trial users. The
	 * method also wires the origin, destination and swap controls; the header is inflated from the
	 * parent's context and only attached to the list in stepUISetting.
	 */
	private void initUiComponent() {
		viewHeader = LayoutInflater.from(getParent()).inflate(R.layout.reliability_result_header, null);

		btnReliabilityShare = (Button) this.findViewById(R.id.btn_reliability_share);
		btnReliabilityHelp = (Button) this.findViewById(R.id.btn_reliability_help);
		btnReliabilityTimeRange = (Button) viewHeader.findViewById(R.id.btn_reliability_time_range);
		btnReliabilityOrigin = (Button) viewHeader.findViewById(R.id.btn_reliability_origin);
		btnReliabilityDestination = (Button) viewHeader.findViewById(R.id.btn_reliability_destination);
		txtResultHeaderRank = (TextView) viewHeader.findViewById(R.id.txt_reliability_result_header_rank);
		txtResultHeaderReliability = (TextView) viewHeader.findViewById(R.id.txt_reliability_result_header_reliability);
		txtTimeRange = (TextView) viewHeader.findViewById(R.id.destination_label);

		if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case			
			txtResultHeaderReliability.setVisibility(View.VISIBLE);
			
			// A DeviationTypeList passed as "baselineList" takes priority. Without extras, or
			// without that list, the stored time ranges are restored through loadBaseLineFromSPH.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				DeviationTypeList list = (DeviationTypeList)bundle.getSerializable("baselineList");
				if (list != null) {
					errorCode = list.getErrorCode();
					errorMessage = list.getErrorDescription();
					if (errorMessage != null && errorMessage.length() > 0) {
						checkErrorCode(errorCode, errorMessage);
					} else {
						deviationTypeList = list.getDeviationType();
						// The picker appears only with more than one record. Its entries are the
						// non-empty types in order, and the button starts on the first.
						if (list.getNumberOfRecordsFound() > 1) {
							btnReliabilityTimeRange.setVisibility(View.VISIBLE);
							txtTimeRange.setVisibility(View.VISIBLE);							
							List<String> timeRange_list = new ArrayList<String>();
							for (DeviationType item : deviationTypeList) {
								if (item.getType() != null && !item.getType().equals("")) {
									timeRange_list.add(item.getType());
								}
							}
							timeRangeArray = timeRange_list.toArray(new String[timeRange_list.size()]);
							btnReliabilityTimeRange.setText(timeRangeArray[0]);
							if (sph.getTimeRange().equals("")) {
								// Stored once as a comma-and-space string. Arrays.toString gives
								// "[a, b]", the brackets are removed to get "a, b", and
								// loadBaseLineFromSPH splits on ", " to get the array back.
								String str = Arrays.toString(timeRangeArray).replace("[", "").replace("]", "");
								sph.setTimeRange(str);
							}
							setupBaseline();
						} else {
							hideBaseLine();
						}
					}
				} else {
					loadBaseLineFromSPH();
				}
			} else {
				loadBaseLineFromSPH();
			}
		} else {// trial case
			// Trial users see no reliability column, whose width INVISIBLE keeps, and no time
			// range. The destination button takes the bottom-cell style and padding instead.
			txtResultHeaderReliability.setVisibility(View.INVISIBLE);
			txtTimeRange.setVisibility(View.GONE);
			btnReliabilityTimeRange.setVisibility(View.GONE);
			btnReliabilityDestination.setBackgroundResource(R.drawable.list_cell_bottom_background);
			btnReliabilityDestination.setPadding(65, 0, 20, 0);
		}
		btnReliabilityOrigin.setEnabled(true);
		btnReliabilityDestination.setEnabled(true);

		reliabilityResultHeadLayout = (LinearLayout) viewHeader.findViewById(R.id.reliability_result_head_layout);

		// Does nothing while offline. Paid users, and trial users whose fixed port is the
		// destination, open the port selection. Trial users whose fixed port is the origin get the
		// subscribe dialog instead.
		btnReliabilityOrigin.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				if(NetworkHelper.isNetworkAvailable(ReliabilityResultActivity.this)) {
					if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))// paid case
							|| !isPolPortLock) {
								SharedPreferences.Editor editor = SharedPreferenceHelper.getInstance(ctx).edit();
 
								BaseGroup parent = ((BaseGroup) getParent());
								Intent portIntent = new Intent();
								portIntent.putExtra("portList", reliabilityAllPodList);
								portIntent.putExtra("desinationPortList", reliabilityDesinationPortList);
								portIntent.setClass(ReliabilityResultActivity.this, Punctuality_Port_Selection_Activity.class);
								// indexFrom tells the selection screen which button was tapped: 0
								// for the button holding the fixed port, 1 for the counterpart
								// button. The destination handler uses the same mapping, and it is
								// saved as portIndexFrom. In the locked case the current time
								// range is saved and the screen is pushed under the
								// Punctuality_Ranking_Search_Activity tag. isObjectInStack keeps a
								// second copy from being pushed.
								if (isPolPortLock) {
									if (!parent.isObjectInStack("Punctuality_Ranking_Search_Activity")) {
										portIntent.putExtra("indexFrom", 0);
										portIndexFrom = 0;
										editor.putInt("portIndexFrom", portIndexFrom);
										editor.commit();
										
										sph.setSelectedTimeRange(btnReliabilityTimeRange.getText().toString());
										parent.switchActivity("Punctuality_Ranking_Search_Activity", portIntent, R.anim.push_left_in, R.anim.push_left_out);
									}
								} else {
									if (!parent.isObjectInStack("Punctuality_Port_Selection_Activity")) {
										portIntent.putExtra("indexFrom", 1);
										portIndexFrom = 1;
										editor.putInt("portIndexFrom", portIndexFrom);
										editor.commit();
										parent.switchActivity("Punctuality_Port_Selection_Activity", portIntent, R.anim.push_left_in, R.anim.push_left_out);
									}
								}
							} else {
								showDialog(ID_DIALOG_SUBSCRIBE);
							}
				}
			}
		});

		// Mirror of the origin rule. Paid users, and trial users whose fixed port is the origin,
		// open the selection with indexFrom 1 when locked and 0 otherwise. Trial users whose fixed
		// port is the destination get the subscribe dialog.
		this.btnReliabilityDestination.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				
				if(NetworkHelper.isNetworkAvailable(ReliabilityResultActivity.this)) {
					if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))// paid case
							|| isPolPortLock) {
								Intent portIntent = new Intent();
								if (isPolPortLock) {
									portIndexFrom = 1;
									portIntent.putExtra("indexFrom", 1);
								} else {
									portIndexFrom = 0;
									portIntent.putExtra("indexFrom", 0);
								}
								SharedPreferences.Editor editor = SharedPreferenceHelper.getInstance(ctx).edit();
								editor.putInt("portIndexFrom", portIndexFrom);
								editor.commit();
								sph.setSelectedTimeRange(btnReliabilityTimeRange.getText().toString());
								portIntent.putExtra("portList", reliabilityAllPodList);
								portIntent.putExtra("desinationPortList", reliabilityDesinationPortList);								
								portIntent.setClass(ReliabilityResultActivity.this, Punctuality_Port_Selection_Activity.class);
								BaseGroup parent = ((BaseGroup) getParent());
								if (!parent.isObjectInStack("Punctuality_Port_Selection_Activity")) {
									parent.switchActivity("Punctuality_Port_Selection_Activity", portIntent, R.anim.push_left_in, R.anim.push_left_out);
								}
							} else {
								showDialog(ID_DIALOG_SUBSCRIBE);
							}
				}
			}
		});

		imgScheduleSearchChange = (ImageView) viewHeader.findViewById(R.id.img_schedule_search_change_icon);
		imgScheduleSearchChange.setOnClickListener(changeOriginDestinationListener);
	}
	

	/**
	 * Restores the stored time-range entries and the last chosen entry, falling back to the first
	 * entry. With nothing stored, the control is hidden.
	 */
	private void loadBaseLineFromSPH() {
		if (!sph.getTimeRange().equals("")) {
			this.timeRangeArray = sph.getTimeRange().split(", ");
			if (!sph.getSelectedTimeRange().equals("")) {
				btnReliabilityTimeRange.setText(sph.getSelectedTimeRange());
			} else {
				btnReliabilityTimeRange.setText(timeRangeArray[0]);
			}

			setupBaseline();
		} else {
			hideBaseLine();
		}
	}

	/**
	 * Makes the time-range button open the picker dialog.
	 */
	private void setupBaseline() {
		btnReliabilityTimeRange.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(ID_DIALOG_TIMERANGE);
			}
		});
	}

	/**
	 * Hides the time-range row and restyles the destination button as the last cell.
	 */
	private void hideBaseLine() {
		btnReliabilityTimeRange.setVisibility(View.GONE);
		txtTimeRange.setVisibility(View.GONE);
		btnReliabilityDestination.setBackgroundResource(R.drawable.list_cell_bottom_background);
		btnReliabilityDestination.setPadding(65, 0, 20, 0);
	}

	/**
	 * res 0 clears every compound drawable. Otherwise the drawable gets bounds of its minimum
	 * size, which setCompoundDrawables needs in order to draw it, and is placed on the right.
	 */
	private void setDrawableRight(Button btn, int res) {
		if (res == 0) {
			btn.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable drawable = this.getResources().getDrawable(res);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btn.setCompoundDrawables(null, null, drawable, null);
		}
	}

	// Shortens words longer than 13 characters to their first 10 plus "..."
	private String ellipsizeLongWords(String words) {
		// A name of exactly 13 characters is kept whole, while "ABCDEFGHIJKLMN" (14 characters)
		// becomes "ABCDEFGHIJ...". Null and empty input come back unchanged.
		String shortStr = words;
		if (words != null && words.length() > 0 && words.length() > 13) {
			shortStr = words.substring(0, 10) + "...";
		}
		return shortStr;
	}

	/**
	 * Header tap handler shared by the list headers and the pinned header. It reads the port names
	 * from the header and finds the matching rank in mlist by name. It then either toggles the
	 * pair's share selection or starts ReliabilityHistoryTask.
	 */
	private OnClickListener viewReliabilityClickLister = new OnClickListener() {

		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			TextView txtRelibilityFromPort = (TextView) linearLayout.findViewById(R.id.txt_relibility_from_port);
			TextView txtRelibilityToPort = (TextView) linearLayout.findViewById(R.id.txt_relibility_to_port);
			String fromPort = txtRelibilityFromPort.getText().toString();
			String toPort = txtRelibilityToPort.getText().toString();
			ReliabilityRank selectedPort = null;
			RelibilityPorts selectedPortPair = new RelibilityPorts();
			String fromPortLocode = "";
			String toPortLocode = "";
			boolean hasRank = false;
			// The loop does not stop at a match, so when names repeat, the last matching rank is
			// used.
			for (ReliabilityRank port : mlist) {
				if (port.getPOLName() != null && port.getPODName() != null && port.getPOLName().equals(fromPort) && port.getPODName().equals(toPort)) {
					fromPortLocode = port.getPOLUnlocode();
					toPortLocode = port.getPODUnlocode();
					selectedPort = port;
					selectedPortPair.setPortArrivalUnlocode(toPortLocode);
					selectedPortPair.setPortFromUnlocode(fromPortLocode);
					if ((port.getWeekReport() != null) && (port.getWeekReport().size() > 0)) {
						hasRank = true;
					}
				}
			}

			// In share mode only pairs with week reports toggle. The adapter's setChecked returns
			// the new state, which sets the pinned header's icon and is mirrored into
			// mPortPairList.
			if ((ssrrMode == SSRR_MODE.SHARE) && (selectedPort != null)) {
				if (hasRank) {
					boolean isCheck = sectionAdapter.setChecked(selectedPortPair);
					ImageView imgView = (ImageView)mFixSectionHeader.findViewById(R.id.img_share_checked);
					if (isCheck) {
						imgView.setImageResource(R.drawable.ic_control_add2);
					} else {
						imgView.setImageResource(R.drawable.ic_unselected);
					}
					for (RelibilityPorts port : mPortPairList) {
						if (port.getPortArrivalUnlocode().equals(selectedPortPair.getPortArrivalUnlocode()) 
								&& port.getPortFromUnlocode().equals(selectedPortPair.getPortFromUnlocode())) {
							port.setSelected(isCheck);
							break;
						}
					}
				}
			} else {
				// History is requested only when both unlocodes were found and the rank has week
				// reports. With an empty unlocode, because nothing in mlist matched, the tap does
				// nothing.
				if ((fromPortLocode != null) && !"".equals(fromPortLocode) && (toPortLocode != null) && !"".equals(toPortLocode)) {					
					if(selectedPort.getWeekReport() != null) {
						reliabilityHistoryTask = new ReliabilityHistoryTask(getParent(), fromPortLocode, toPortLocode, selectedPort);
						reliabilityHistoryTask.setupTaskListner(mHistoryTaskListner);
						reliabilityHistoryTask.execute();
					}
				}
			}
		}
	};

	/**
	 * Runs after ReliabilityHistoryTask returns "OK". Error messages go to checkErrorCode without
	 * stopping. A first pair with week reports then opens the history screen, and anything else
	 * opens the no-history dialog.
	 */
	TaskListener	mHistoryTaskListner	= new TaskListener() {

		public void doOnPostExecute(String result) {
			progressDialog.dismiss();
			if (result.equals("OK")) {
				if (mHistoryList != null) {
					errorCode = mHistoryList.getErrorCode();
					errorMessage = mHistoryList.getErrorDescription();
					if (errorMessage != null && errorMessage.length() > 0) {
						checkErrorCode(errorCode, errorMessage);
					}
				}
				if (mHistoryList != null && mHistoryList.getPortPairResult() != null && mHistoryList.getPortPairResult().size() > 0
						&& mHistoryList.getPortPairResult().get(0).getWeekReport() != null && mHistoryList.getPortPairResult().get(0).getWeekReport().size() > 0) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ReliabilityResultActivity.this, Historical_Reliability_New_Activity.class);
					bundle.putString("from_port", mHistoryList.getPortPairResult().get(0).getPOLUnlocode());
					bundle.putString("to_port", mHistoryList.getPortPairResult().get(0).getPODUnlocode());
					bundle.putString("from_port_name", mHistoryList.getPortPairResult().get(0).getPOLName());
					bundle.putString("to_port_name", mHistoryList.getPortPairResult().get(0).getPODName());
					if ((mHistoryList != null) && (mHistoryList.getPortPairResult() != null) && (mHistoryList.getPortPairResult().size() > 0)
							&& (mHistoryList.getPortPairResult().get(0) != null) && (mHistoryList.getPortPairResult().get(0).getWeekReport() != null)
							&& (mHistoryList.getPortPairResult().get(0).getWeekReport().size() > 0)) {						
						// Weeks are sorted with HistoricalWeekSort before the first one is taken
						// as the selected week passed to the history screen.
						historicalWeekSort(mHistoryList.getPortPairResult().get(0).getWeekReport());						
						ReliabilityWeekReport weekReport = mHistoryList.getPortPairResult().get(0).getWeekReport().get(0);
						selectedReliabilityWeek = DateUtils.getFrontWeeks(weekReport.getWeek());
					}
					bundle.putString("selectedReliabilityWeek", selectedReliabilityWeek);
					intent.putExtras(bundle);
					((BaseGroup) getParent()).switchActivity("Historical_Reliability_New_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
				} else {
					showDialog(ID_DIALOG_NO_HISTORY_DATA);
				}
			}
		}
	};

	/**
	 * Swap icon handler. It flips which side holds the fixed port, relabels both buttons, saves
	 * the new direction and reloads from batch 1. isFastDoubleClick filters out rapid repeat taps.
	 */
	private OnClickListener	changeOriginDestinationListener	= new OnClickListener() {

																@Override
																public void onClick(View v) {
																	if (!CommonUtils.isFastDoubleClick()) {

									// The footer is cleared because it describes data loaded for
									// the old direction.
									txtReliabilityTimeFooter.setText("");
									txtReliabilityTimeFooter.setVisibility(View.GONE);

									// Paid users keep arrows on both buttons, since both sides can
									// be changed, and the fixed-port label carries the left icon.
									if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
																		if (isPolPortLock) {
																			btnReliabilityOrigin.setText(selectedDestinationPort);
																			UIUtility.setButtonHtmlTextWithIconInLeft(ctx, btnReliabilityDestination, ellipsizeLongWords(selectedOriginPort));
																			isPolPortLock = false;
																		} else {
																			btnReliabilityDestination.setText(selectedDestinationPort);
																			UIUtility.setButtonHtmlTextWithIconInLeft(ctx, btnReliabilityOrigin, ellipsizeLongWords(selectedOriginPort));
																			isPolPortLock = true;
																		}
																		setDrawableRight(btnReliabilityOrigin, R.drawable.arrow_background);
																		setDrawableRight(btnReliabilityDestination, R.drawable.arrow_background);
																	} else {// trial case
										// For trial users the fixed-port button loses its arrow
										// and the counterpart button keeps one, matching the rules
										// in the origin and destination handlers.
										if (isPolPortLock) {
											btnReliabilityOrigin.setEnabled(true);
											btnReliabilityDestination.setEnabled(true);
											UIUtility.setButtonHtmlTextWithIcon(ctx, btnReliabilityDestination, ellipsizeLongWords(selectedOriginPort));
											setDrawableRight(btnReliabilityDestination, 0);
											setDrawableRight(btnReliabilityOrigin, R.drawable.arrow_background);
											btnReliabilityOrigin.setText(selectedDestinationPort);
											isPolPortLock = false;
																		} else {
											btnReliabilityOrigin.setEnabled(true);
											btnReliabilityDestination.setEnabled(true);
											UIUtility.setButtonHtmlTextWithIcon(ctx, btnReliabilityOrigin, ellipsizeLongWords(selectedOriginPort));
											setDrawableRight(btnReliabilityOrigin, 0);
											setDrawableRight(btnReliabilityDestination, R.drawable.arrow_background);
											btnReliabilityDestination.setText(selectedDestinationPort);
											isPolPortLock = true;
										}
									}

									// The direction is saved where loadPreferencesInfo reads it:
									// through sph for paid users, and under the isPolPortLock key
									// for trial users.
									SharedPreferences preferences = SharedPreferenceHelper.getInstance(ctx);
									if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
										sph.setLoginedIsPolPortLock(isPolPortLock);
									} else {
										SharedPreferences.Editor editor = preferences.edit();
										editor.putBoolean("isPolPortLock", isPolPortLock);
										editor.commit();
									}
									isPortChanged = true;

									reliabilityPodListBatch = 1;
									// With a port list, the refresh task refetches counterparts
									// for the new direction. Otherwise the counterpart selection
									// is reread from preferences, and PortListTask loads the list
									// first.
									if (reliabilityAllPodList != null) {
										rTask = new ReliabilityRefreshTask(getParent());
										rTask.execute();
									} else {
										if (!(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
																			POD_UNLOCODE_LIST = sph.getLoginedPortArrivalCode();
																			POD_NAME_LIST = sph.getLoginedPortArrival_Name_List();
																		} else {// trial case
											POD_UNLOCODE_LIST = preferences.getString("Port_Arrival_Code", "");
											POD_NAME_LIST = preferences.getString("Port_Arrival_Name_List", "");
										}

										// Load Port List
										portListTask = new PortListTask(ctx);
										portListTask.execute();
									}
																	}
																}
															};
															/**
															 * Pull-to-refresh handler. It decides whether
															 * another batch exists, fetches it in the background
															 * and appends it with appendReliabilityRankList.
															 */
															OnRefreshListener	onRefreshListener	= new OnRefreshListener() {

	@Override
	public void onRefresh() {
		if (!mIsLoading) {
			// With all ports, the counterpart list size, including its "All" entry, is compared
			// with batch*5. For example, 12 entries at batch 1 continue to batch 2 (positions 5 to
			// 9). Batch 3 then covers positions 10 and 11, where 11 is "All" and skipped, and at
			// 15 the paging stops. With a selection, the number of chosen names is compared
			// instead.
			if (POD_NAME_LIST.equals("All")) {
				if (reliabilityDesinationPortList == null) {
					reliabilityPodListBatch = -1;
				} else if (reliabilityDesinationPortList.size() <= (reliabilityPodListBatch * 5)) {
					reliabilityPodListBatch = -1;
				}				
			} else {
		        if (POD_NAME_LIST.split(",").length <= (reliabilityPodListBatch * 5)) {
		        	reliabilityPodListBatch = -1;
				}			 
			}
			
			// -1 completes the refresh gesture and disables pulling. Otherwise the batch number is
			// advanced before the fetch builds its range from it.
			if (reliabilityPodListBatch <= 0) {
				tableView.onRefreshComplete();
				tableView.changePushRefreshStatus(false);
			} else {			
				reliabilityPodListBatch++;
				new AsyncTask<Void, Integer, String>() {
					@Override
					protected String doInBackground(Void... params) {
						String result = "";
						try {
							multiPortList.clear();
							multiPortUnlocodeList.clear();
							multiUnlocodeList = "";

							// Batch ranges are built the same way as in ReliabilityRefreshTask,
							// but from the advanced batch number.
							if (POD_UNLOCODE_LIST.equals("")) {
								int iStartIndex = (reliabilityPodListBatch - 1) * 5;
								int iEndIndex = reliabilityPodListBatch * 5;
								int dataSize = reliabilityDesinationPortList.size();
								if (dataSize < iEndIndex) {
									iEndIndex = dataSize;				
								}
								for (int iPosition = iStartIndex; iPosition < iEndIndex; iPosition++) {
									if(!reliabilityDesinationPortList.get(iPosition).getPortName().equals("All")) {
										multiPortUnlocodeList.add(reliabilityDesinationPortList.get(iPosition).getPortUnlocode().trim());
										multiUnlocodeList += reliabilityDesinationPortList.get(iPosition).getPortUnlocode() + ",";
									}
								}
								if(multiUnlocodeList.contains(",")) {
									multiUnlocodeList = multiUnlocodeList.substring(0, multiUnlocodeList.length() - 1);
								}
							} else {
								String[] arrayNotSinglePortUnlocode = POD_UNLOCODE_LIST.split(",");		
								if (arrayNotSinglePortUnlocode.length > 0) {
									int iStartIndex = (reliabilityPodListBatch - 1) * 5;
									int iEndIndex = reliabilityPodListBatch * 5;
									int dataSize = arrayNotSinglePortUnlocode.length;

									if (dataSize < iEndIndex) {
										iEndIndex = dataSize;
									}
									for (int iPosition = iStartIndex; iPosition < iEndIndex; iPosition++) {
										multiPortUnlocodeList.add(arrayNotSinglePortUnlocode[iPosition].trim());
									}												
								}
							}

							if (multiPortUnlocodeList.size() > 0) {
								dTransactionStart = new Date(System.currentTimeMillis());
								portPairList = new ArrayList<Hashtable<String, Object>>();
								portPairCount = 0;

								if (isPolPortLock) {
									for (String portUnlocode : multiPortUnlocodeList) {
										Hashtable<String, Object> portPair = new Hashtable<String, Object>();
										portPair.put("portPairIndex", ++portPairCount);
										portPair.put("POLUnlocode", singlePortUnlocode);
										portPair.put("PODUnlocode", portUnlocode);
										portPair.put("week", "");
										portPairList.add(portPair);
									}
								} else {
									for (String portUnlocode : multiPortUnlocodeList) {
										Hashtable<String, Object> portPair = new Hashtable<String, Object>();
										portPair.put("portPairIndex", ++portPairCount);
										portPair.put("POLUnlocode", portUnlocode);
										portPair.put("PODUnlocode", singlePortUnlocode);
										portPair.put("week", "");
										portPairList.add(portPair);
									}
								}

								selectedDeviationKey = "0";							
								reliabilityRankList = DataService.getPortImportExportReliability(ctx, portPairList, "12", selectedDeviationKey); 
								dTransactionEnd = new Date(System.currentTimeMillis());
								// For paid users an expired session calls the group's back() and
								// reports TIME_OUT. No error description adds the batch to
								// loadedRelibilityList and returns "OK". Any other error also
								// calls back() and reports SERVER_DOWN.
								if ((reliabilityRankList.getErrorDescription() != null) 
										&& (reliabilityRankList.getErrorDescription().equals(ctx.getString(R.string.session_expired_title)))
										&& !(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))) {// paid case
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									((BaseGroup) getParent()).back();
									result = "TIME_OUT";
								} else if (reliabilityRankList.getErrorDescription() == null || reliabilityRankList.getErrorDescription().trim().length() <= 0) {
									if (loadedRelibilityList == null) {
										loadedRelibilityList = new ArrayList<ReliabilityRank>();
									}					  
									for (ReliabilityRank reliabilityRank : reliabilityRankList.getPortPairResult()) {
										loadedRelibilityList.add(reliabilityRank);
									}
									return "OK";
								} else {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									((BaseGroup) getParent()).back();
									result = "SERVER_DOWN";
								}
							}
						} catch (Exception err) {
							// Exceptions, including a null response, yield "ERROR". onPostExecute
							// then steps the batch back so the next pull retries the same range;
							// for example, batch 2 returns to 1, and the next pull fetches batch 2
							// again.
							result = "ERROR";
						}
						return result;
					}

					@Override
					protected void onPostExecute(String result) {

						// Every fetch is logged, even a failed one. The refresh gesture is
						// completed except after TIME_OUT and SERVER_DOWN.
						ReliabiltiyTranscationLog transactionLog = new ReliabiltiyTranscationLog(ReliabilityResultActivity.this, false);
						transactionLog.execute();

						if (result.equals("TIME_OUT")) {
							doSessionTimeOutProcess();
						} else if (result.equals("SERVER_DOWN")) {
							Toast tst = Toast.makeText(ctx, reliabilityRankList.getErrorDescription(), Toast.LENGTH_SHORT);
							tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
							tst.show();
						} else {
							if (result.equals("OK")) {
								appendReliabilityRankList();
							} else if (result.equals("ERROR")) {
								reliabilityPodListBatch--;
								Toast tst = Toast.makeText(ctx, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
								tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
								tst.show();
							}
							tableView.onRefreshComplete();
						}
					}
				}.execute();
			}
		}
	}
};

	/**
	 * With flag true, a promotion is fetched into the banner web view, and the close button hides
	 * the banner. With flag false, the banner is hidden at once. Either way, once it is hidden,
	 * the footer is anchored to the bottom and the list gets a 40-pixel bottom margin.
	 */
	private void initBanner(Boolean flag) {
		img_banner = (ImageView) findViewById(R.id.banner_delete);
		web_banner = (WebView) findViewById(R.id.banner_webview);
		bannerLayout = (RelativeLayout) findViewById(R.id.bottombanner);
		if (flag) {
			GetPromotionMessage getPromotionMessage = new GetPromotionMessage(ReliabilityResultActivity.this, web_banner, getString(R.string.sailing_reliabilitybanner_tag), bannerLayout);
			getPromotionMessage.execute();

			img_banner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					bannerLayout.setVisibility(View.GONE);

					if (txtReliabilityTimeFooter.getVisibility() == View.VISIBLE) {
						RelativeLayout.LayoutParams parmsFooter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						parmsFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						txtReliabilityTimeFooter.setLayoutParams(parmsFooter);
					}

					RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					parms.setMargins(0, 0, 0, 40);
					tableView.setLayoutParams(parms);
				}
			});
		} else {
			bannerLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams parmsFooter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			parmsFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			txtReliabilityTimeFooter.setLayoutParams(parmsFooter);

			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			parms.setMargins(0, 0, 0, 40);
			tableView.setLayoutParams(parms);
		}
	}

	/**
	 * Opens the login screen when sph returns a non-null free-port code, and the free-port search
	 * otherwise. It also sets isSessionTimeOut so onResume reloads the port list.
	 */
	@Override
	public void reLogin() {
		Intent intent = new Intent();
		if (sph.getFreePortSettingCode() != null && sph.getFreePortSettingCode().length() >= 0) {
			intent.setClass(this, Login_Activity.class);
		} else {
			intent.setClass(this, Free_Port_Search_Activity.class);
		}
		startActivity(intent);
		isSessionTimeOut = true;
	}
	
	/**
	 * Sorts carrier rows in place with ReliabilitySort. A null list is ignored, and comparator
	 * exceptions are swallowed.
	 */
	private void reliabilitySort(List<CarrierReliability> carrierReliabilityList) {
		if (carrierReliabilityList != null) {
			try {
				Collections.sort(carrierReliabilityList, new ReliabilitySort());					
			} catch (Exception err) {

			}
		}
	}    
	
	/**
	 * Sorts week reports in place with HistoricalWeekSort, so getWeekReport().get(0) afterwards is
	 * the first in that order. Exceptions are swallowed.
	 */
	private void historicalWeekSort(List<ReliabilityWeekReport> historicalWeekList) {
		if ((historicalWeekList != null)) {
            try {            	
                Collections.sort(historicalWeekList, new HistoricalWeekSort());
            } catch (Exception err) {
                
            }
		}
	}
	
	/**
	 * Saves POL_PORT_CODE through DataService.saveFreePort when mIsChangeRankingPort is set, and
	 * clears the flag on success. When offline the task is cancelled and nothing is saved.
	 */
	private class FreePortTask extends AsyncTask<Void, Integer, String> {
		public Boolean networkAvailable = true;
		private Context mContext;

		public FreePortTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPostExecute(String result) {
			if ((networkAvailable) && (result.equals(""))) {
				Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
				tst.show();
			} else if (result.equals("OK")){
				mIsChangeRankingPort = false;
			}
		}

		@Override
		public void onPreExecute() {
			networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
			if (!networkAvailable) {
				this.cancel(true);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			try {
				// The result is "OK" even when the flag is clear and nothing was sent. Only an
				// exception from the save yields an empty result and the unavailable toast.
				if (mIsChangeRankingPort) {
					DataService.saveFreePort(mContext, POL_PORT_CODE);
				}
					result = "OK";
			} catch (Exception err) {
				Log.v("SSM20", String.valueOf(err.getMessage()));
				result = "";
			}

			return result;
		}
	}
}
