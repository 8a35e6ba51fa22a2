/*
 * Shows each carrier's reliability ranking in four chosen weeks for one port pair. The intent
 * supplies the port codes and names and a comma-separated list of four year-prefixed week codes;
 * without extras the activity finishes at once. Ranking data comes from the static
 * ReliabilityResultActivity.mHistoryList, so that activity must have filled it first, or nothing
 * is listed. loadHistoricalRankData groups ranks by carrier over the first port pair's week
 * reports and keeps those matching the chosen weeks. It then orders the rows with HistoricalSort
 * and binds them to the list. A non-cancelable dialog, id 1, reports too little data and closes
 * the screen on OK.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.adapter.HistoricalReliabilityNewAdapter;
import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.HistoricalRank;
import com.calrerix.ssmplus.beans.HistoricalRankList;
import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.HistoricalSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Historical_Reliability_New_Activity extends BaseActivity {

    private ReliabilityRankList mHistoryList = null;
    private LinkedHashMap<String, List<HistoricalRank>> listCarrierMap = null;
    private List<HistoricalRankList> adapterListData = null;

    private TextView portFrom, portTo, txtWeek1, txtWeek2, txtWeek3, txtWeek4;

    private ListView listView;

    private LinearLayout mHeaderLinearLayout;
    private String selectedReliabilityWeek = "";

    private String week1 = "", week2 = "", week3 = "", week4 = "";
    private String weekWithYear1 = "", weekWithYear2 = "", weekWithYear3 = "", weekWithYear4 = "";
    /**
     * Each flag goes from 0 to 1 once any carrier has a rank for the matching chosen week. Nothing
     * here resets them.
     */
    private int weekRank1 = 0, weekRank2 = 0, weekRank3 = 0, weekRank4 = 0;

    private Map<String, List<CarrierReliability>> reliabilityListDataMap;
    private String polUnLocode;
    private String podUnLocode;
    private String polPortName;
    private String podPortName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historical_reliability_new);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        } else {

            polUnLocode = extras.getString("from_port");
            podUnLocode = extras.getString("to_port");

            polPortName = extras.getString("from_port_name");
            podPortName = extras.getString("to_port_name");

            selectedReliabilityWeek = extras.getString("selectedReliabilityWeek");

            // initViews must run before initWeeks, which writes into the week TextViews it looks
            // up.
            initViews();

            initWeeks();

            portFrom.setText(polPortName);

            portTo.setText(podPortName);
            loadHistoricalRankData();

        }

    }

    private void initViews() {
        portFrom = (TextView) findViewById(R.id.txt_relibility_from_port);
        portTo = (TextView) findViewById(R.id.txt_relibility_to_port);
        txtWeek1 = (TextView) findViewById(R.id.txt_relibility_new_week1);
        txtWeek2 = (TextView) findViewById(R.id.txt_relibility_new_week2);
        txtWeek3 = (TextView) findViewById(R.id.txt_relibility_new_week3);
        txtWeek4 = (TextView) findViewById(R.id.txt_relibility_new_week4);
        listView = (ListView) findViewById(R.id.listview_reliability_historical_new);
        mHeaderLinearLayout = (LinearLayout) findViewById(R.id.header_linearlayout);
    }

    // weeks come as comma-separated year+week values; the first four chars are the year
    private void initWeeks() {
        // Needs at least four entries, each at least four characters long. Fewer entries throw
        // ArrayIndexOutOfBoundsException, and shorter ones throw StringIndexOutOfBoundsException.
        // A missing extra leaves a null string and throws NullPointerException. Entries after the
        // fourth are ignored.
        String[] weeks = selectedReliabilityWeek.split(",");
        // substring(4) drops the four-character year, so a six-character entry leaves its last two
        // characters as the label, e.g. "WK 07". The full entry is kept in weekWithYear for
        // matching report weeks.
        week1 = weeks[0].substring(4);
        week2 = weeks[1].substring(4);
        week3 = weeks[2].substring(4);
        week4 = weeks[3].substring(4);

        weekWithYear1 = weeks[0];
        weekWithYear2 = weeks[1];
        weekWithYear3 = weeks[2];
        weekWithYear4 = weeks[3];

        txtWeek1.setText("WK " + week1);
        txtWeek2.setText("WK " + week2);
        txtWeek3.setText("WK " + week3);
        txtWeek4.setText("WK " + week4);
    }

    private void loadHistoricalRankData() {
        mHistoryList = ReliabilityResultActivity.mHistoryList;

        if (mHistoryList == null)
            return;

        // Each early return leaves the list without an adapter and the header in its layout state.
        if (mHistoryList.getPortPairResult() == null || mHistoryList.getPortPairResult().size() <= 0)
            return;

        reliabilityListDataMap = new HashMap<String, List<CarrierReliability>>();
        if (mHistoryList.getPortPairResult().get(0) == null)
            return;
        if (mHistoryList.getPortPairResult().get(0).getWeekReport() == null
                || mHistoryList.getPortPairResult().get(0).getWeekReport().size() <= 0)
            return;

        Map<String, List<HistoricalRank>> listCarrierMap = new HashMap<String, List<HistoricalRank>>();
        // Only the first port-pair result is read, and any further ones are ignored.
        List<ReliabilityWeekReport> reliabilityWeekReports = mHistoryList.getPortPairResult().get(0).getWeekReport();


        for (ReliabilityWeekReport reliabilityWeekReport : reliabilityWeekReports) {
            List<CarrierReliability> carrierReliabilities = reliabilityWeekReport.getCarrierReliability();
            for (CarrierReliability carrierReliability : carrierReliabilities) {
                List<HistoricalRank> historicalRanks;

                // Builds a map from carrier to ranks across all weeks; a carrier listed twice in
                // one week gets two entries for that week. The put stores a new carrier's list and
                // only re-stores the same list for an existing one.
                if (listCarrierMap.containsKey(carrierReliability.getCarrier())) {
                    historicalRanks = listCarrierMap.get(carrierReliability.getCarrier());
                } else {
                    historicalRanks = new ArrayList<HistoricalRank>();
                }

                HistoricalRank historicalRank = new HistoricalRank();
                historicalRank.setWeek(reliabilityWeekReport.getWeek());
                // The numeric ranking is kept as text, e.g. 3 becomes "3".
                historicalRank.setRank(String.valueOf(carrierReliability.getCarrierRanking()));
                historicalRanks.add(historicalRank);
                listCarrierMap.put(carrierReliability.getCarrier(), historicalRanks);

            }
        }

        if (listCarrierMap.size() > 0) {
            List<HistoricalRankList> historicalRankLists = new ArrayList<HistoricalRankList>();
            Set<String> key = listCarrierMap.keySet();
            listCarrierMap.values();
            Iterator<String> carrerListIter = key.iterator();
            // HashMap key order is arbitrary, so row order here carries no meaning until
            // historicalSort runs.
            while (carrerListIter.hasNext()) {
                String carrier = carrerListIter.next();
                HistoricalRankList historicalRankList = new HistoricalRankList();
                historicalRankList.setCarrier(carrier);
                List<HistoricalRank> historicalRanks = listCarrierMap.get(carrier);
                // Sorts a carrier's ranks by the whole week code parsed as an integer, so with
                // equal-length codes a later year sorts after an earlier one. A non-numeric week
                // throws NumberFormatException, which nothing here catches.
                Collections.sort(historicalRanks, new Comparator<Object>() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        HistoricalRank historicalRank1 = (HistoricalRank) object1;
                        HistoricalRank historicalRank2 = (HistoricalRank) object2;
                        Integer week1 = Integer.parseInt(historicalRank1.getWeek());
                        Integer week2 = Integer.parseInt(historicalRank2.getWeek());
                        return (week1.compareTo(week2));
                    }
                });

                // Ranks whose week matches none of the four chosen weeks are dropped. If a week
                // appears twice, the later entry in the sorted list overwrites the earlier one. A
                // carrier with no match still gets a row with no week rank set.
                for (HistoricalRank historicalRank : historicalRanks) {
                    if (historicalRank.getWeek().equals(weekWithYear1)) {
                        historicalRankList.setRankWeek1(historicalRank.getRank());
                        if (weekRank1 == 0)
                            weekRank1 = 1;
                    } else if (historicalRank.getWeek().equals(weekWithYear2)) {
                        historicalRankList.setRankWeek2(historicalRank.getRank());
                        if (weekRank2 == 0)
                            weekRank2 = 1;
                    } else if (historicalRank.getWeek().equals(weekWithYear3)) {
                        historicalRankList.setRankWeek3(historicalRank.getRank());
                        if (weekRank3 == 0)
                            weekRank3 = 1;
                    } else if (historicalRank.getWeek().equals(weekWithYear4)) {
                        historicalRankList.setRankWeek4(historicalRank.getRank());
                        if (weekRank4 == 0)
                            weekRank4 = 1;
                    }
                }
                historicalRankLists.add(historicalRankList);
            }
            historicalSort(historicalRankLists);
            // The header is made visible only when at least one carrier was found.
            mHeaderLinearLayout.setVisibility(View.VISIBLE);
            HistoricalReliabilityNewAdapter adapter = new HistoricalReliabilityNewAdapter(historicalRankLists, Historical_Reliability_New_Activity.this);
            listView.setAdapter(adapter);
            listView.setItemsCanFocus(false);
            adapter.notifyDataSetChanged();
        }

    }

    private void historicalSort(List<HistoricalRankList> historicalRankList) {
        if (historicalRankList != null)

            try {
                // Any exception from HistoricalSort is discarded, and the rows are shown in
                // whatever order the list then holds.
                Collections.sort(historicalRankList, new HistoricalSort());
            } catch (Exception e) {
            }
    }

    private static final int ID_DIALOG_NOT_ENOUGH_HISTORY_DATA = 1;
    private Dialog dialog;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // For an unknown id, the dialog last stored in the field is returned, which is null if
        // none has been built yet.
        switch (id) {
            case ID_DIALOG_NOT_ENOUGH_HISTORY_DATA:
                dialog = createNotEnoughHistoryDialog();
                break;
        }
        return dialog;
    }

    private Dialog createNotEnoughHistoryDialog() {
        // The builder takes the parent activity as its context rather than this one.
        AlertDialog.Builder bl = new AlertDialog.Builder(getParent()).setMessage(R.string.message_no_enough_data_to_show_reliability).setPositiveButton(R.string.common_phrase_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        finish();
                    }

                });
        // Back does not dismiss the dialog, so the user must press OK, which finishes this
        // activity.
        bl.setCancelable(false);
        return bl.create();

    }

}
