/*
 * Shows the driver's orders in a list and refreshes them from the server every minute, whenever an
 * UPDATETASKS broadcast arrives, and whenever any options menu item is tapped. startUpdatingVRList
 * cancels any pending refresh and runs UpdateRunnable at once; the runnable calls loadTasks and
 * then reposts itself 60 seconds later, so it keeps a single repeating timer. loadTasks fetches a
 * JSON array with Ion, parses it into Orders with Gson, stores it in FieldManApp, shows either the
 * list or the empty-state text, sorts it and binds a new TaskAdapter. The receiver is registered
 * in onResume and unregistered in onPause, while the timer runs from onCreateView until onDestroy.
 */
package com.dt.fieldman.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.adapter.TaskAdapter;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskFragment extends Fragment {
    ListView taskList;
    View v;
    Utils mUtils;
    Handler handler= new Handler();
    public static String UPDATETASKS= "com.dt.fieldman.updateTasks";
    /**
     * Each run fetches first and then schedules the next run, so the calls form one chain spaced
     * 60000 ms apart that ends only when the callbacks are removed.
     */
    Runnable UpdateRunnable = new Runnable() {
        @Override
        public void run() {
            loadTasks();
            handler.postDelayed(UpdateRunnable, 60000);
        }
    };
    /**
     * Any broadcast with the UPDATETASKS action refreshes at once and restarts the 60-second
     * countdown from now.
     */
    BroadcastReceiver updateTasks=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startUpdatingVRList();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtils=new Utils(getActivity(), getActivity().getLayoutInflater());
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(updateTasks, new IntentFilter(UPDATETASKS));

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateTasks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v=inflater.inflate(R.layout.fragment_tasks, container, false);
        mUtils.setInsets(getActivity(), v.findViewById(R.id.layout));
        taskList=(ListView)v.findViewById(R.id.taskList);
        // The adapter is first filled from the cached FieldManApp orders, so the list has content
        // before the first fetch returns.
        taskList.setAdapter(new TaskAdapter(getActivity(),0, FieldManApp.getOrders()));
        startUpdatingVRList();
        return v;
    }

    public void startUpdatingVRList() {
        // Removing the pending callback before running again keeps at most one timer chain alive;
        // without it, every broadcast or menu tap would add another repeating chain.
        handler.removeCallbacks(UpdateRunnable);
        UpdateRunnable.run();

    }
    public void stopUpdatingVRList() {
        handler.removeCallbacks(UpdateRunnable);

    }

    @Override
    public void onDestroy() {
        stopUpdatingVRList();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tasksubmenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever it is, triggers a refresh and is reported as handled.
        startUpdatingVRList();
        return true;  // return true if the item selection was handled by this fragment
    }

    public void loadTasks() {

        // Nothing is fetched when the fragment is detached or the device is offline, and no
        // message is shown; the timer still reposts, so the fetch is retried a minute later.
        if (getActivity() != null) {
            if (FieldManApp.isOnline(getActivity())) {
                FieldManApp.showProgressDialog(1, getActivity());
                Ion.with(getActivity())
                        .load(FieldManApp.getBase_url() + "GetFleetManOrders/" + FieldManApp.getFleetManDriverUno())
                        .asJsonArray()
                        .setCallback(new FutureCallback<JsonArray>() {
                            @Override
                            public void onCompleted(Exception error, JsonArray jArray) {
                                // The progress dialog opened with 1 before the request is closed
                                // with 0 here, on both success and error.
                                FieldManApp.showProgressDialog(0, getActivity());
                                if (error == null && jArray != null) {
                                    Type listType = new TypeToken<List<Orders>>() {
                                    }.getType();
                                    List<Orders> orders = new Gson().fromJson(jArray.toString(), listType);
                                    FieldManApp.setOrders(orders);

                                    // The empty-state text and the list are shown in turn, so
                                    // exactly one of them is visible after a successful fetch.
                                    if (!orders.isEmpty()) {
                                        v.findViewById(R.id.noTaskText).setVisibility(View.GONE);
                                        taskList.setVisibility(View.VISIBLE);
                                    } else {
                                        v.findViewById(R.id.noTaskText).setVisibility(View.VISIBLE);
                                        taskList.setVisibility(View.GONE);
                                    }
                                    // Collections.sort reorders this same list in place before it
                                    // is handed to the new adapter.
                                    sortTasks(orders);
                                    if (getActivity() != null)
                                        taskList.setAdapter(new TaskAdapter(getActivity(), 0, orders));
                                } else if (getActivity() != null) {
                                    FieldManApp.Toast(getActivity(), "Error fetching tasks...");
                                }

                            }
                        });
            }
        }
    }

    // Sorts orders by OrderUno, highest first
    private void sortTasks(List<Orders> tasks) {
        Collections.sort(tasks, new Comparator() {
            public int compare(Object o1, Object o2) {
                Orders p1 = (Orders) o1;
                Orders p2 = (Orders) o2;
                // The result is negative when p1 has the larger OrderUno, so p1 goes first; for
                // example, with OrderUno values 5 and 9, p1=5 and p2=9 give 9-5=4, which is
                // positive, so the result is 1 and 9 is placed before 5.
                return p2.OrderUno-p1.OrderUno<0?-1:p2.OrderUno-p1.OrderUno>0?1:0;
            }
        });
    }
}
