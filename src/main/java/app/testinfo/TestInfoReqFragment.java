package app.testinfo;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.Fragment;

import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ViewIds;
import binding.DataSetObserverBridge;
import app.config.ScreenSettings;
import app.config.SessionState;
import cursor.CursorObserver;
import app.math.Conversions;
import app.quote2.StreamSession;
import app.records.Category;
import app.records.PackedRecord;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TestInfoReqFragment extends Fragment
        implements View.OnClickListener, PropertyChangeListener
{
    public Activity activity;
    public ScreenSettings appManager;
    public SessionState infoManager;
    public AppBaseDelegate appContext;
    public View rootView;
    public ListView msgHistoryList;
    public TextView fidInUseLabel;
    public RadioGroup methodGroup, workspaceGroup;
    public EditText msgInput;
    public EditText reqTypeInput;
    public EditText ricNamesInput;
    public EditText templateIdsInput;
    public EditText fidsInput;
    public EditText rCodeFilterInput;
    public EditText symbolFilterInput;
    public boolean templateMode = true;

    /**
     * Returns null for null or empty input, never an empty list. Entries that fail to parse and
     * literal zeros both become 0 and are dropped, so "1,x,0,3" gives [1, 3].
     */
    public static ArrayList parseIntList(String text) {
        ArrayList intList;
        if (text != null && text.length() > 0) {
            intList = new ArrayList();
            String[] split = text.split(",");
            for (String intStr : split) {
                Integer parsedInt = Conversions.parseIntOrDefault(0, intStr, false);
                if (parsedInt != 0) {
                    intList.add(parsedInt);
                }
            }
        } else {
            intList = null;
        }
        return intList;
    }

    /**
     * Returns null for null or empty input. String.split already drops trailing empty pieces, and
     * the length check drops inner ones, so "a,,b," gives [a, b].
     */
    public static ArrayList parseStringList(String text) {
        ArrayList strList;
        if (text != null && text.length() > 0) {
            strList = new ArrayList();
            String[] split = text.split(",");
            for (String pieceStr : split) {
                if (pieceStr != null && pieceStr.length() > 0) {
                    strList.add(pieceStr);
                }
            }
        } else {
            strList = null;
        }
        return strList;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            appManager = ScreenSettings.getInstance();
            infoManager = SessionState.getInstance();
            appContext = (AppBaseDelegate) AppBaseDelegate.appContext;
        }
    }

    @Override
    public final void onClick(View view) {

        int id = view.getId();
        if (id == ViewIds.btn_Req) {
            String reqType = reqTypeInput.getText().toString();
            ArrayList rics = parseStringList(ricNamesInput.getText().toString());
            // No request is built unless at least one non-empty name was entered.
            if (rics != null && rics.size() > 0) {
                if (templateMode) {
                    ArrayList templateIds = parseIntList(templateIdsInput.getText().toString());
                    if (templateIds != null) {
                        Iterator iterator1 = templateIds.iterator();
                        while (iterator1.hasNext()) {
                            Integer templateId = (Integer) iterator1.next();
                            ArrayList prefixes = rics;
                            Iterator iterator2 = prefixes.iterator();
                            while (iterator2.hasNext()) {
                                String prefix = (String) iterator2.next();
                            }
                        }
                    }
                } else {
                    ArrayList fids = parseIntList(fidsInput.getText().toString());
                    if (fids != null && fids.size() > 0) {
                        HashMap fidsHashMap = new HashMap();
                        ArrayList prefixes = rics;
                        Iterator iterator = prefixes.iterator();
                        while (iterator.hasNext()) {
                            String prefix = (String) iterator.next();
                            fidsHashMap.put(prefix, fids);
                        }
                    }
                }
            }
        } else if (id == ViewIds.btn_Unreq) {
            ArrayList rics = parseStringList(ricNamesInput.getText().toString());
            if (rics != null && rics.size() > 0) {
                if (templateMode) {
                    ArrayList templateIds = parseIntList(templateIdsInput.getText().toString());
                    if (templateIds != null) {
                        Iterator iterator = templateIds.iterator();
                        while (iterator.hasNext()) {
                            Integer templateId = (Integer) iterator.next();
                        }
                    }
                } else {
                    ArrayList fids = parseIntList(fidsInput.getText().toString());
                    if (fids != null && fids.size() > 0) {
                        HashMap fidsHashMap = new HashMap();
                        Iterator iterator = rics.iterator();
                        while (iterator.hasNext()) {
                            String prefix = (String) iterator.next();
                            fidsHashMap.put(prefix, fids);
                        }
                    }
                }
            }
        } else if (id == ViewIds.btn_SendReqMsg) {
            String reqMsg = msgInput.getText().toString();
        } else if (id == ViewIds.btn_ReqNews) {
            // The request text is "C7=100," followed by CRLF. It is written only after
            // "Headline-0" is registered with the news category code, so replies can be matched to
            // that registration.
            StreamSession streamSession = appContext.mainController.infoStream;
            if (streamSession != null) {
                Locale locale = Locale.US;
                int delimitedIndex = 100;
                Object[] objArr = new Object[]{"C7", Integer.valueOf(delimitedIndex), "", "\r\n"};
                String reqMsg = String.format(locale, "%s=%d,%s%s", objArr);
                if (streamSession.connection != null) {
                    Integer[] elementArr = new Integer[]{Integer.valueOf(Category.News.code)};
                    ArrayList fids = new ArrayList(Arrays.asList(elementArr));
                    streamSession.registry.register("Headline-0", fids);
                    streamSession.connection.send(reqMsg);
                }
            }
        } else if (id == ViewIds.btn_UnreqNews) {
            StreamSession streamSession = appContext.mainController.infoStream;
            // Unregisters before writing "C8" and does nothing when either the session or its
            // connection is missing.
            if (streamSession != null && streamSession.connection != null) {
                streamSession.registry.unregister("Headline-0");
                streamSession.connection.send("C8\r\n");
            }
        } else {
            // Everything past the buttons is handled through the same listener. Each preset radio
            // also checks the template method radio, so the method group stays consistent with
            // templateMode.
            int radioReqTemplate = ViewIds.radio_ReqTemplate;
            if (id == radioReqTemplate) {
                templateMode = true;
                reqTypeInput.setText("B10");
            } else if (id == ViewIds.radio_ReqFid) {
                templateMode = false;
                reqTypeInput.setText("C1");
            } else if (id == ViewIds.radio_ReqQuote) {
                methodGroup.check(radioReqTemplate);
                templateMode = true;
                reqTypeInput.setText("B10");
                ricNamesInput.setText("5.HK");
                templateIdsInput.setText("66");
            } else if (id == ViewIds.radio_ReqMyQuote) {
                methodGroup.check(radioReqTemplate);
                templateMode = true;
                reqTypeInput.setText("B10");
                templateIdsInput.setText("64");
            } else if (id == ViewIds.radio_ReqTopRanking) {
                methodGroup.check(radioReqTemplate);
                templateMode = true;
                reqTypeInput.setText("L10");
                ricNamesInput.setText(".PGST.HK");
                templateIdsInput.setText("64");
            } else if (id == ViewIds.radio_ReqFuture) {
                // nothing to preset
            } else if (id == ViewIds.radio_ReqIndex) {
                methodGroup.check(radioReqTemplate);
                templateMode = true;
                reqTypeInput.setText("L10");
                templateIdsInput.setText("65");
            } else if (id == ViewIds.radio_ReqChart) {
                // nothing to preset
            } else if (id == ViewIds.btn_ClearMsgHistory) {
                // Deletes every row of infoResponse. A null where-clause means no filter, and
                // SQLite errors are only logged.
                InfoDatabase infoDb = InfoDatabase.getInstance(activity);
                try {
                    infoDb.database.delete("infoResponse", (String) null, (String[]) null);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            } else if (id == ViewIds.btn_RefreshHistory) {
                String rCodeTxt = rCodeFilterInput.getText().toString();
                String symbolTxt = symbolFilterInput.getText().toString();
            } else if (id == ViewIds.btn_RetrieveFidInUse) {
                Hashtable symbolFids;
                StreamSession streamSession = appContext.mainController.infoStream;
                if (streamSession != null && streamSession.registry != null) {
                    symbolFids = new Hashtable();
                    j1_2 registry = streamSession.registry;
                    // Locks the same Hashtable that is iterated, so the registry cannot change
                    // while each symbol's entries are read.
                    synchronized ((Hashtable) registry.g) {
                        Hashtable registryTable;
                        registryTable = (Hashtable) registry.g;
                        Set registryEntrySet = registryTable.entrySet();
                        Iterator iterator1 = registryEntrySet.iterator();
                        while (iterator1.hasNext()) {
                            Map.Entry registryEntry = (Map.Entry) iterator1.next();
                            ArrayList fidTexts = new ArrayList();
                            Hashtable subscription = (Hashtable) registryEntry.getValue();
                            Set subscriptionEntrySet = subscription.entrySet();
                            Iterator iterator2 = subscriptionEntrySet.iterator();
                            while (iterator2.hasNext()) {
                                Map.Entry subscrEntry = (Map.Entry) iterator2.next();
                                Locale locale = Locale.US;
                                Object[] objArr = new Object[]{
                                        ((Integer) subscrEntry.getKey()).toString(),
                                        ((Integer) subscrEntry.getValue()).toString()
                                    };
                                // Each subscription entry is shown as "key(value)", and the
                                // entries are joined with commas, for example "304(2),22(1)".
                                String fidStr = String.format(locale, "%s(%s)", objArr);
                                fidTexts.add(fidStr);
                            }
                            String symbolFid = Conversions.join(",", fidTexts);
                            symbolFids.put((String) registryEntry.getKey(), symbolFid);
                        }
                    }
                } else {
                    symbolFids = new Hashtable();
                }

                // Builds one "symbol=entries" line per symbol. Hashtable order is unspecified, so
                // the order of lines can change between presses.
                String lblText = "";
                Set keySet = symbolFids.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    String symbol = (String) key;
                    StringBuilder sb = new StringBuilder();
                    sb.append(lblText);
                    sb.append(symbol);
                    sb.append("=");
                    Object symbolValue = symbolFids.get(symbol);
                    String symbolValStr = (String) symbolValue;
                    lblText = o_2.p(sb, symbolValStr, "\n");
                }

                fidInUseLabel.setText(lblText);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.test_info_req, container, false);
        rootView = view;
        final int[] ids = new int[]{
                ViewIds.btn_Req,
                ViewIds.btn_Unreq,
                ViewIds.btn_SendReqMsg,
                ViewIds.btn_ReqNews,
                ViewIds.btn_UnreqNews,
                ViewIds.btn_ClearMsgHistory,
                ViewIds.btn_RefreshHistory,
                ViewIds.btn_RetrieveFidInUse,
                ViewIds.radio_ReqFid,
                ViewIds.radio_ReqTemplate,
                ViewIds.radio_ReqQuote,
                ViewIds.radio_ReqMyQuote,
                ViewIds.radio_ReqTopRanking,
                ViewIds.radio_ReqFuture,
                ViewIds.radio_ReqIndex,
                ViewIds.radio_ReqChart
        };
        // Every id in this list must exist in the test_info_req layout, or findViewById returns
        // null and this line throws.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }

        methodGroup = view.findViewById(ViewIds.radioGroup_ReqMethod);
        workspaceGroup = view.findViewById(ViewIds.radioGroup_ReqWorkspace);
        reqTypeInput = view.findViewById(ViewIds.txt_ReqType);
        ricNamesInput = view.findViewById(ViewIds.txt_ReqRicNames);
        templateIdsInput = view.findViewById(ViewIds.txt_ReqTemplateIDs);
        fidsInput = view.findViewById(ViewIds.txt_ReqFids);
        msgInput = view.findViewById(ViewIds.txt_ReqMsg);
        fidInUseLabel = view.findViewById(ViewIds.lbl_FidInUse);
        rCodeFilterInput = view.findViewById(ViewIds.txt_RCodeFilter);
        symbolFilterInput = view.findViewById(ViewIds.txt_SymbolFilter);
        msgHistoryList = view.findViewById(ViewIds.list_MsgHistory);
        int itemLayout = LayoutIds.test_info_req_history_item;
        String[] columns = new String[]{"RCode", "Symbol", "Raw"};
        int[] listItemIds = new int[]{
                ViewIds.history_item_rcode,
                ViewIds.history_item_symbol,
                ViewIds.history_item_raw
        };
        // The adapter starts with no cursor and cursorValid false, so the history list is empty
        // until a cursor is supplied.
        HistoryCursorAdapter msgHistoryAdapter = new HistoryCursorAdapter();
        msgHistoryAdapter.closed = false;
        msgHistoryAdapter.cursor = null;
        msgHistoryAdapter.cursorValid = false;
        msgHistoryAdapter.context = activity;
        msgHistoryAdapter.idColumn = -1;
        msgHistoryAdapter.changeObserver = new CursorObserver(msgHistoryAdapter);
        msgHistoryAdapter.dataSetObserver = new DataSetObserverBridge(1, msgHistoryAdapter);
        msgHistoryAdapter.layoutResId = itemLayout;
        msgHistoryAdapter.columnNames = columns;
        msgHistoryAdapter.viewIds = listItemIds;
        msgHistoryList.setAdapter(msgHistoryAdapter);
        // The root view lets its parents intercept touches again, while the history list keeps
        // touches for itself so it can scroll inside the outer container.
        view.setOnTouchListener(new InterceptTouchListener(this, 0));
        msgHistoryList.setOnTouchListener(new InterceptTouchListener(this, 1));
        // These defaults match the "quote" preset set in onClick, so the form opens in template
        // mode.
        methodGroup.check(ViewIds.radio_ReqTemplate);
        workspaceGroup.check(ViewIds.radio_ReqQuote);
        reqTypeInput.setText("B10");
        ricNamesInput.setText("5.HK");
        templateIdsInput.setText("66");
        fidsInput.setText("304");
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("AFE:TestInfoReqFragment", "onResume()");
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        PropertyChangeEvent prop = propertyChangeEvent;
        String propName = prop.getPropertyName();
        Object propSource = prop.getSource();
        // Only reacts to infoRawResponse events fired by the session state singleton obtained in
        // n1.
        if (propSource.equals(infoManager) && propName.equals("infoRawResponse")) {
            PackedRecord newValue = (PackedRecord) prop.getNewValue();
            String rCodeTxt = rCodeFilterInput.getText().toString();
            String symbolTxt = symbolFilterInput.getText().toString();
        }
    }

    // closes the history database and drops the shared instance
    @Override
    public final void onDestroy() {
        // If no shared instance exists, getInstance opens a new one only to close it here.
        InfoDatabase infoDb = InfoDatabase.getInstance(activity);
        SQLiteClosable database = infoDb.database;
        if (database != null) {
            database.close();
        }
        SQLiteOpenHelper helper = infoDb.helper;
        if (helper != null) {
            helper.close();
        }
        // Clearing the instance makes the next getInstance open a new helper and database instead
        // of returning closed ones.
        InfoDatabase.instance = null;
        super.onDestroy();
    }

}
