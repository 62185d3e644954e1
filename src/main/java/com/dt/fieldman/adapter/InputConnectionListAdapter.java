/*
 * Binds CheckList items to rows with a name, a checkbox and a remark field that offers checklist
 * names as suggestions. Each bind shows the item's name and restores its checked state, and for a
 * row newly shown at a position it also restores the stored remark. Toggling the checkbox writes
 * both the checked state and the remark text currently typed back into the item, then refreshes
 * the list. One suggestion adapter, built on the first bind from a copy of FieldManApp's
 * checklist, is shared by all rows.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

public class InputConnectionListAdapter extends ArrayAdapter<CheckList> {

    /**
     * Holds the most recently bound row; getView reassigns it on every call.
     */
    TextHolder holder = null;
    int blueColor;
    Typeface tf;
    CheckListAutoCompleteAdapter checkListAutoAdapter;
    private LayoutInflater inflator;
    private Activity context;
    private List<CheckList> mCheckList;
    private int layoutResourceId;


    public InputConnectionListAdapter(Activity _context, int textViewResourceId,
                                      List<CheckList> _mCheckList) {
        // No list goes to ArrayAdapter; getCount and getItem serve mCheckList.
        super(_context, textViewResourceId);
        mCheckList = _mCheckList;
        inflator = _context.getLayoutInflater();
        this.context = _context;
        this.layoutResourceId = textViewResourceId;
        blueColor = Color.parseColor("#0099CB");
    }

    /* private view holder class */
    static class TextHolder {
        TypeFacedTextView itemName;
        CheckBox checkBox;
        TypeFacedInstantAutoComplete remark;

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            if (inflator != null)
                row = inflator.inflate(layoutResourceId, parent, false);

            holder = new TextHolder();
            holder.itemName = (TypeFacedTextView) row.findViewById(R.id.itemtext);
            holder.itemName.setTypeface(TypefaceCache.get(getContext().getAssets(), "Montserrat-Regular.ttf"));
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
            holder.remark = (TypeFacedInstantAutoComplete) row.findViewById(R.id.auto_remarks);
            // Font, colour and clear-button setup happen once per inflated row and carry over when
            // the row is recycled.
            holder.remark.hideClearButton();
            holder.remark.setTextColor(getContext().getResources().getColor(R.color.dt_blue));
            holder.remark.setTypeface(TypefaceCache.get(getContext().getAssets(), "Montserrat-Regular.ttf"));


            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        // the listener must read the remark of its own row, not of the last bound one
        final TextHolder rowHolder = holder;

        holder.itemName.setText(mCheckList.get(position).getItemName());
        if(checkListAutoAdapter==null){
            // The copy keeps the suggestion filter, which clears and refills its adapter's list,
            // away from the list getCheckList returns.
            checkListAutoAdapter = new CheckListAutoCompleteAdapter(context, R.layout.spinner_row, new ArrayList<CheckList>(FieldManApp.getCheckList()));
        }else{
            checkListAutoAdapter.notifyDataSetChanged();
        }
        holder.remark.setAdapter(checkListAutoAdapter);
        // a recycled row shows the remark of its new item, not the one typed for its previous position
        if (!Integer.valueOf(position).equals(holder.remark.getTag())) {
            holder.remark.setTag(position);
            holder.remark.setText(mCheckList.get(position).getRemarks(), false);
        }

        // a recycled row still carries the listener of its previous position
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(mCheckList.get(position).isSelected);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckList.get(position).isSelected = isChecked;
                // Typed remarks reach the model only here, on a checkbox change; editing the
                // remark alone leaves the item's stored remark as it was.
                mCheckList.get(position).setRemarks(rowHolder.remark.getText().toString());
                notifyDataSetChanged();
            }
        });
        return row;
    }


    @Override
    public int getCount() {
        return mCheckList.size();
    }

    @Override
    public CheckList getItem(int item) {
        return mCheckList.get(item);
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


}
