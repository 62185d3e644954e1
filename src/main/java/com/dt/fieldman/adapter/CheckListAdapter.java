/*
 * Binds a list of CheckList items to rows that hold a name and a checkbox, and writes each
 * checkbox change straight back into the item's isSelected flag. Rows are recycled through a
 * TextHolder stored in the view tag. Every count, item and selection lookup reads the caller's
 * list by reference, so edits to that list show after notifyDataSetChanged.
 */
package com.dt.fieldman.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.utils.TypeFacedTextView;

import java.util.List;

public class CheckListAdapter extends ArrayAdapter<CheckList> {

    int blueColor;
    Typeface tf;

    private LayoutInflater inflator;
    private Activity context;
    private List<CheckList> mCheckList;
    private int layoutResourceId;


    public CheckListAdapter(Activity _context, int textViewResourceId,
                            List<CheckList> _mCheckList) {
        // The superclass is given no list, so its own storage stays empty; getCount and getItem
        // are overridden to read mCheckList instead.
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

    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final TextHolder holder;
        if (row == null) {
            if (inflator != null)
                row = inflator.inflate(layoutResourceId, parent, false);

            holder = new TextHolder();
            holder.itemName = (TypeFacedTextView) row.findViewById(R.id.itemtext);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }

        // a recycled row still carries the listener of its previous position
        holder.checkBox.setOnCheckedChangeListener(null);
        // setChecked would fire the old listener and write this item's state into the earlier
        // position's item, which is why the listener is cleared first.
        holder.checkBox.setChecked(mCheckList.get(position).isSelected);
        holder.itemName.setText(mCheckList.get(position).getItemName());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is captured per bind, so the flag goes to the item this row shows
                // now; the refresh then redraws visible rows from the model.
                mCheckList.get(position).isSelected = isChecked;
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
        // Ids are positions, so they are not stable when items are inserted or removed.
        return position;
    }


}
