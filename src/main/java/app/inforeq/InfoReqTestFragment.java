/*
 * A test screen for the info stream. It fills request parameters from text fields and radio
 * buttons, sends news subscribe and unsubscribe commands through the app's QuoteClient, and shows
 * the fids held by each subscription. It also clears and requeries stored responses in
 * InfoResponseDatabase. onAttach must run before onCreateView, because the history adapter takes
 * the activity captured there, and onActivityCreated fills default values once the views exist. A
 * query task is started both by the refresh button and by an infoRawResponse event from
 * sessionState, and both use the two filter fields.
 */
package app.inforeq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.compat.StringUtils;
import app.net2.DataRecord;
import app.common.stock.QuoteClient;
import app.common.stock.RequestType;
import app.common.stock.ResourceCounter;
import app.config.AppSettings;
import app.config.SessionState;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for every button and radio in the layout and as a
 * PropertyChangeListener, so one onClick dispatches on the clicked view's id.
 */
public class InfoReqTestFragment extends Fragment implements View.OnClickListener, PropertyChangeListener {
    /**
     * These four fields stay null unless onAttach received an Activity context.
     */
    public Activity activity;
    public BaseApplication application;
    public AppSettings appSettings;
    public SessionState sessionState;

    public RadioGroup methodRadioGroup;
    public RadioGroup workspaceRadioGroup;
    public EditText reqTypeField;
    public EditText ricNamesField;
    public EditText templateIdsField;
    public EditText fidsField;
    public EditText reqMsgField;
    public EditText rCodeFilterField;
    public EditText symbolFilterField;
    public TextView fidInUseLabel;
    public ListView historyList;

    public ResponseCursorAdapter historyAdapter;

    /**
     * Mirrors the method radio group: true reads the template id field and false reads the fid
     * field. It starts true to match radio_ReqTemplate, which onActivityCreated checks.
     */
    public boolean useTemplate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.test_info_req, parent, false);

        // Each id here gets this fragment as its click listener, and the radio buttons are
        // included so that choosing one runs its onClick branch.
        int[] butIDs = {
                ViewIds.btn_Req, ViewIds.btn_Unreq, ViewIds.btn_SendReqMsg,
                ViewIds.btn_ReqNews, ViewIds.btn_UnreqNews,
                ViewIds.btn_ClearMsgHistory, ViewIds.btn_RefreshHistory, ViewIds.btn_RetrieveFidInUse,
                ViewIds.radio_ReqFid, ViewIds.radio_ReqTemplate,
                ViewIds.radio_ReqQuote, ViewIds.radio_ReqMyQuote, ViewIds.radio_ReqTopRanking,
                ViewIds.radio_ReqFuture, ViewIds.radio_ReqIndex, ViewIds.radio_ReqChart };
        for (int i : butIDs) {
            view.findViewById(i).setOnClickListener(this);
        }

        // radio groups, the radio buttons themselves are registered above
        methodRadioGroup = (RadioGroup) view.findViewById(ViewIds.radioGroup_ReqMethod);
        workspaceRadioGroup = (RadioGroup) view.findViewById(ViewIds.radioGroup_ReqWorkspace);

        // inputs
        reqTypeField = (EditText) view.findViewById(ViewIds.txt_ReqType);
        ricNamesField = (EditText) view.findViewById(ViewIds.txt_ReqRicNames);
        templateIdsField = (EditText) view.findViewById(ViewIds.txt_ReqTemplateIDs);
        fidsField = (EditText) view.findViewById(ViewIds.txt_ReqFids);
        reqMsgField = (EditText) view.findViewById(ViewIds.txt_ReqMsg);

        fidInUseLabel = (TextView) view.findViewById(ViewIds.lbl_FidInUse);

        rCodeFilterField = (EditText) view.findViewById(ViewIds.txt_RCodeFilter);
        symbolFilterField = (EditText) view.findViewById(ViewIds.txt_SymbolFilter);
        historyList = (ListView) view.findViewById(ViewIds.list_MsgHistory);

        // Starts with no cursor. The from and to arrays bind the RCode, Symbol and Raw columns,
        // the names InfoResponseDbHelper creates, to the three views of each row. It uses the
        // activity set in onAttach, which the fragment lifecycle calls before onCreateView.
        historyAdapter = new ResponseCursorAdapter(this,activity,
                LayoutIds.test_info_req_history_item, null,
                new String[] {"RCode", "Symbol", "Raw" },
                new int[] { ViewIds.history_item_rcode, ViewIds.history_item_symbol , ViewIds.history_item_raw },
                2);
        historyList.setAdapter(historyAdapter);

        view.setOnTouchListener(new ParentTouchListener(this));
        historyList.setOnTouchListener(new ChildTouchListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("AFE:TestInfoReqFragment","onActivityCreated()");
        // Only the base callback runs here, as on creation, resume and the last callback; it just
        // marks the lifecycle call as made.
        super.onActivityCreated(savedInstanceState);

        // default selected for some UI elements
        methodRadioGroup.check(ViewIds.radio_ReqTemplate);
        workspaceRadioGroup.check(ViewIds.radio_ReqQuote);
        // These are the same values the radio_ReqQuote branch writes, so the form opens in the
        // quote workspace with template mode.
        reqTypeField.setText("B10");
        ricNamesField.setText("5.HK");
        templateIdsField.setText("66");
        fidsField.setText("304");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With a non-Activity context, activity, appSettings, sessionState and application keep
        // their null values.
        if (context instanceof Activity){
            this.activity =(Activity) context;
            this.appSettings = AppSettings.getInstance();
            this.sessionState = SessionState.getInstance();
            this.application = (BaseApplication) BaseApplication.appContext;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.btn_Req) {
            String reqType = reqTypeField.getText().toString();
            ArrayList<String> ricNames = parseStringList(ricNamesField.getText().toString());
            ArrayList<Integer> templateIds;
            ArrayList<Integer> fids;

            // An empty names field gives null from parseStringList rather than an empty list, so
            // both checks are needed.
            if (ricNames != null && ricNames.size() > 0) {
                if (useTemplate) {
                    templateIds = parseIntList(templateIdsField.getText().toString());
                    if (templateIds != null && templateIds.size() > 0) {
                        for (Integer templateID : templateIds) {
                            for (String ricName : ricNames) {
                            }
                        }
                    }
                } else {
                    fids = parseIntList(fidsField.getText().toString());
                    if (fids != null && fids.size() > 0) {
                        HashMap<String, List<Integer>> reqInfos = new HashMap<String, List<Integer>>();
                        for (String ricName : ricNames) {
                            reqInfos.put(ricName, fids);
                        }
                    }
                }
            }
        } else if (id == ViewIds.btn_Unreq) {
            ArrayList<String> ricNames = parseStringList(ricNamesField.getText().toString());
            ArrayList<Integer> templateIds;
            ArrayList<Integer> fids;

            if (ricNames != null && ricNames.size() > 0) {
                if (useTemplate) {
                    templateIds = parseIntList(templateIdsField.getText().toString());
                    if (templateIds != null && templateIds.size() > 0) {
                        for (Integer templateID : templateIds) {
                        }
                    }
                } else {
                    fids = parseIntList(fidsField.getText().toString());
                    if (fids != null && fids.size() > 0) {
                        HashMap<String, List<Integer>> reqInfos = new HashMap<>();
                        for (String ricName : ricNames) {
                            reqInfos.put(ricName, fids);
                        }
                    }
                }
            }
        } else if (id == ViewIds.btn_SendReqMsg) {
            String rawMsg = reqMsgField.getText().toString();
            if (rawMsg != null && rawMsg.length() > 0) {
            }
        } else if (id == ViewIds.btn_ReqNews) {
            // When infoStream is null the click does nothing.
            QuoteClient quoteClient = application.uiNavigator.infoStream;
            if (quoteClient != null) {
                // Locale.US keeps the digits of 100 in ASCII. The empty %s adds nothing, so the
                // text is the C7 name, then =100, then CRLF.
                String reqStr = String.format(Locale.US, "%s=%d,%s%s", RequestType.C7.toString(), 100, "", "\r\n");
                if (quoteClient.connection != null) {
                    // The Headline-0 key with fid 1393 is recorded in the ResourceCounter only
                    // when a connection exists, so nothing is recorded when nothing can be sent.
                    quoteClient.subscriptions.add("Headline-0", new ArrayList<Integer>(Arrays.asList(1393)));
                    quoteClient.connection.send(reqStr);
                }
            }
        } else if (id == ViewIds.btn_UnreqNews) {
            QuoteClient quoteClient = application.uiNavigator.infoStream;
            if (quoteClient != null) {
                String reqStr = RequestType.C8.toString();
                if (quoteClient.connection != null) {
                    // Removes the Headline-0 key that btn_ReqNews adds, then sends the C8 name
                    // followed by CRLF.
                    quoteClient.subscriptions.remove("Headline-0");
                    quoteClient.connection.send(reqStr + "\r\n");
                }
            }
        } else if (id == ViewIds.radio_ReqTemplate) {
            // Only the mode flag and request type change here; the name, template and fid fields
            // keep their text.
            useTemplate = true;
            reqTypeField.setText("B10");
        } else if (id == ViewIds.radio_ReqFid) {
            useTemplate = false;
            reqTypeField.setText("C1");
        } else if (id == ViewIds.radio_ReqQuote) {
            // RadioGroup.check does not call the click listener, so useTemplate is set by hand to
            // stay in step with the method radio it checks.
            methodRadioGroup.check(ViewIds.radio_ReqTemplate);
            useTemplate = true;
            reqTypeField.setText("B10");
            ricNamesField.setText("5.HK");
            templateIdsField.setText("66");
        } else if (id == ViewIds.radio_ReqMyQuote) {
            methodRadioGroup.check(ViewIds.radio_ReqTemplate);
            useTemplate = true;
            reqTypeField.setText("B10");
            // The RIC names field is left as it is, so the previous symbol is reused.
            templateIdsField.setText("64");
        } else if (id == ViewIds.radio_ReqTopRanking) {
            methodRadioGroup.check(ViewIds.radio_ReqTemplate);
            useTemplate = true;
            reqTypeField.setText("L10");
            ricNamesField.setText(".PGST.HK");
            templateIdsField.setText("64");
        } else if (id == ViewIds.radio_ReqFuture) {
        } else if (id == ViewIds.radio_ReqIndex) {
            methodRadioGroup.check(ViewIds.radio_ReqTemplate);
            useTemplate = true;
            reqTypeField.setText("L10");
            templateIdsField.setText("65");
        } else if (id == ViewIds.radio_ReqChart) {
        } else if (id == ViewIds.btn_ClearMsgHistory) {
            InfoResponseDatabase db = InfoResponseDatabase.getInstance(activity);
            // Deletes every stored response row; the history list is not requeried here.
            db.clear();
        } else if (id == ViewIds.btn_RefreshHistory) {
            String rCodeFilter = rCodeFilterField.getText().toString();
            String symbolFilter = symbolFilterField.getText().toString();
            // Empty filter fields are passed as null. The first argument is null here, while
            // propertyChange passes the new response record in that slot.
            new InfoResponseQueryTask(this, null).execute(null, 0, 0,
                    (rCodeFilter.length() <= 0 ? null : rCodeFilter),
                    (symbolFilter.length() <= 0 ? null : symbolFilter));
        } else if (id == ViewIds.btn_RetrieveFidInUse) {
            Hashtable<String, String> counts;

            QuoteClient quoteClient = application.uiNavigator.infoStream;
            // Without a client or counter an empty table is used, so the label is cleared.
            if (quoteClient != null && quoteClient.subscriptions != null) {
                ResourceCounter subscriptions = quoteClient.subscriptions;
                counts = new Hashtable<>();
                // one line per subscription: fid(count) pairs joined by commas
                synchronized (subscriptions.counts) {
                    for (Map.Entry<String, Hashtable<Integer, Integer>> entry : subscriptions.counts.entrySet()) {
                        ArrayList<String> fidList = new ArrayList<>();
                        for (Map.Entry<Integer, Integer> fidEntry : entry.getValue().entrySet()) {
                            // Example: Headline-0 mapping fid 1393 to count 1 gives 1393(1), and a
                            // second fid 304 with count 2 gives 1393(1),304(2) in Hashtable
                            // iteration order.
                            fidList.add(String.format(Locale.US, "%s(%s)",
                                    fidEntry.getKey().toString(), fidEntry.getValue().toString()));
                        }
                        String joined = StringUtils.join(",", fidList);
                        counts.put(entry.getKey(), joined);
                    }
                }
            } else {
                counts = new Hashtable<>();
            }

            String fidCountStr = "";
            // Lines follow Hashtable key order, not subscription order; the example above yields
            // Headline-0=1393(1) and a newline.
            for (String key : counts.keySet()) {
                fidCountStr = fidCountStr + key + "=" + counts.get(key) + "\n";
            }
            fidInUseLabel.setText(fidCountStr);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it splits on commas,
     * parses each piece with StringUtils.parseInteger and leaves out any value equal to 0, so
     * 304,0,65 gives [304, 65].
     */
    public final ArrayList<Integer> parseIntList(String str) {
        ArrayList<Integer> results = null;
        if (str != null && str.length() > 0) {
            results = new ArrayList<Integer>();
            String[] split = str.split(",");
            for (String elem : split) {
                Integer intVal =  StringUtils.parseInteger(elem);
                if (intVal != 0) {
                    results.add(intVal);
                }
            }
        }
        return results;
    }

    /**
     * Returns null for null or empty input, otherwise the comma-separated pieces minus empty ones,
     * untrimmed. For example, A,,B gives [A, B] while A, B keeps the leading space of " B".
     * Trailing commas add nothing because String.split drops trailing empty strings.
     */
    public final ArrayList<String> parseStringList(String str) {
        ArrayList<String> results = null;
        if (str != null && str.length() > 0) {
            results = new ArrayList<String>();
            String[] split = str.split(",");
            for (String elem : split) {
                if (elem != null && elem.length() > 0) {
                    results.add(elem);
                }
            }
        }
        return results;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("AFE:TestInfoReqFragment","onResume()");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final String propName = evt.getPropertyName();
        Object eventSrc = evt.getSource();
        // Only events from this fragment's sessionState with the infoRawResponse property are
        // handled; all others are ignored.
        if (eventSrc.equals(sessionState)) {
            if (propName.equals("infoRawResponse")) {
                DataRecord infoRawResponse = (DataRecord) evt.getNewValue();
                String rCodeFilter = rCodeFilterField.getText().toString();
                String symbolFilter = symbolFilterField.getText().toString();
                // The new DataRecord fills the first slot, and the filters are handled as for
                // btn_RefreshHistory.
                new InfoResponseQueryTask(this, null).execute(infoRawResponse, 0, 0,
                        (rCodeFilter.length() <= 0 ? null : rCodeFilter),
                        (symbolFilter.length() <= 0 ? null : symbolFilter));
            }
        }
    }

    /**
     * destroy closes the database and helper and clears the singleton, so the next getInstance
     * opens a fresh one. If no instance exists yet, getInstance opens one here only for it to be
     * closed.
     */
    @Override
    public void onDestroy() {
        // clear database connection cache
        InfoResponseDatabase.getInstance(activity).destroy();
        super.onDestroy();
    }
}
