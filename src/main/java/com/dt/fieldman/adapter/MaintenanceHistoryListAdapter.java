/*
 * Shows a Gson JsonArray of maintenance history records, one row per array element, with nine
 * labelled text fields per row. getView reads each field from the element's JSON object by key and
 * prefixes a caption. The AccompaniedBy value, a comma-separated list of user ids, is turned into
 * user names by getUserDetails, which looks them up in FieldManApp's user list. Count and item
 * lookups read the JsonArray passed to the constructor. The class also holds an animation builder,
 * a customer lookup and a font helper.
 */
package com.dt.fieldman.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

public class MaintenanceHistoryListAdapter extends ArrayAdapter<JsonElement> {

    int blueColor;
    Typeface tf;

    private LayoutInflater inflator;
    private Activity context;
    private int layoutResourceId;
    JsonArray history;


    public MaintenanceHistoryListAdapter(Activity _context, int textViewResourceId,
                                         JsonArray _mHistory) {
        // ArrayAdapter gets no list, so getCount and getItem read history directly.
        super(_context, textViewResourceId);
        history = _mHistory;
        inflator = _context.getLayoutInflater();
        this.context = _context;
        this.layoutResourceId = textViewResourceId;
        blueColor = Color.parseColor("#0099CB");
        getFilter();
    }


    /* private view holder class */
    static class TextHolder {
        TypeFacedTextView customerName;
        TypeFacedTextView AccompaniedBy;
        TypeFacedTextView ApplicationName;
        TypeFacedTextView ChargeableAmount;
        TypeFacedTextView NewBoardId;
        TypeFacedTextView OldBoardId;
        TypeFacedTextView SimCardNo;
        TypeFacedTextView Remarks;
        TypeFacedTextView SolutionDesc;

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int green = Color.parseColor("#A4C639");

        View row = convertView;
        TextHolder holder;
        if (row == null) {
            if (inflator != null)
                row = inflator.inflate(layoutResourceId, parent, false);

            holder = new TextHolder();
            holder.customerName = (TypeFacedTextView) row.findViewById(R.id.custome_name);
            holder.AccompaniedBy = (TypeFacedTextView) row.findViewById(R.id.AccompaniedBy);
            holder.ApplicationName = (TypeFacedTextView) row.findViewById(R.id.ApplicationName);
            holder.ChargeableAmount = (TypeFacedTextView) row.findViewById(R.id.ChargeableAmount);
            holder.NewBoardId = (TypeFacedTextView) row.findViewById(R.id.NewBoardId);
            holder.OldBoardId = (TypeFacedTextView) row.findViewById(R.id.OldBoardId);
            holder.SimCardNo = (TypeFacedTextView) row.findViewById(R.id.SimCardNo);
            holder.Remarks = (TypeFacedTextView) row.findViewById(R.id.Remarks);
            holder.SolutionDesc = (TypeFacedTextView) row.findViewById(R.id.SolutionDesc);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }

        // Every element must be a JSON object holding all nine keys with non-null values: Gson's
        // get returns null for a missing key, and getAsString throws on a JSON null, object or
        // array. Numbers come out in their string form, so a ChargeableAmount of 150.5 shows as
        // "Chargeable Amount :  150.5".
        holder.customerName.setText("Customer :  " + history.get(position).getAsJsonObject().get("CustomerName").getAsString());
        holder.AccompaniedBy.setText("Accompanied By :  " + getUserDetails(history.get(position).getAsJsonObject().get("AccompaniedBy").getAsString()));
        holder.ApplicationName.setText("Application :  " + history.get(position).getAsJsonObject().get("ApplicationName").getAsString());
        holder.ChargeableAmount.setText("Chargeable Amount :  " + history.get(position).getAsJsonObject().get("ChargeableAmount").getAsString());
        holder.NewBoardId.setText("New Board Id :  " + history.get(position).getAsJsonObject().get("NewBoardId").getAsString());
        holder.OldBoardId.setText("OldBoard Id :  " + history.get(position).getAsJsonObject().get("OldBoardId").getAsString());
        holder.SimCardNo.setText("SimCard No :  " + history.get(position).getAsJsonObject().get("SimCardNo").getAsString());
        holder.Remarks.setText("Remarks :  " + history.get(position).getAsJsonObject().get("Remarks").getAsString());
        holder.SolutionDesc.setText("Solution Desc :  " + history.get(position).getAsJsonObject().get("SolutionDesc").getAsString());

        return row;
    }

    private String getUserDetails(String accompaniedBy) {
        // Returns "" for empty input. Otherwise, each user whose value, as a string, equals one of
        // the comma-separated parts is appended by its data1, in the order of getUsers rather than
        // the order of the input.
        String userNames="";

        if(!accompaniedBy.isEmpty()){
            List<GeneralClass> accomps=FieldManApp.getUsers();
            for (GeneralClass val : accomps) {
                // Matching is exact: "4,9" finds users with values 4 and 9, while "4, 9" only
                // finds 4 because " 9" keeps its space. Each user is added once however often its
                // id repeats, and ids with no matching user are dropped.
                if(Arrays.asList(accompaniedBy.split("\\,")).contains(String.valueOf(val.value))){
                    if(userNames.isEmpty()){
                        userNames=val.data1;
                    }else{
                        userNames+=","+val.data1;
                    }
                }

            }
        }

        return userNames;
    }


    private Animation blinkText() {
        // Alpha runs from 0 to 1 in 75 ms and reverses forever, giving a 150 ms blink cycle.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(75); //You can manage the time of the blink with this parameter
        anim.setStartOffset(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }


    private GeneralClass getCustomer(int cusUno) {
        // Linear search that returns the first customer whose value equals cusUno, or null when
        // none does.
        GeneralClass mcus = null;
        for (GeneralClass cus : FieldManApp.getCustomers()) {
            if (cus.value == cusUno) {
                mcus = cus;
                break;
            }
        }
        return mcus;
    }

    void setFont(View row, TextView name, String path, int res) {
        TextView name1 = (TextView) row.findViewById(res);
        // Creates a fresh Typeface from the asset path on each call and applies it to the view
        // found by res; name is not read.
        Typeface font = Typeface.createFromAsset(context.getAssets(), path);
        name1.setTypeface(font);
    }


    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public JsonElement getItem(int item) {
        return history.get(item);
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different record once the array changes.
        return position;
    }

}
