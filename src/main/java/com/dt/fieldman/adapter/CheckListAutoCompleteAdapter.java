/*
 * Supplies suggestions for an auto-complete field from a list of CheckList items, matching typed
 * text anywhere in an item's name regardless of case. The caller's list is the adapter's live
 * list, shown by getView and counted by getCount, while itemsAll keeps a copy of the starting
 * entries that every search scans. The filter computes matches on a background thread and then
 * replaces the live list's contents with them on the UI thread.
 */
package com.dt.fieldman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.utils.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

public class CheckListAutoCompleteAdapter extends ArrayAdapter<CheckList> {

    private ArrayList<CheckList> items;
    private ArrayList<CheckList> itemsAll;
    private ArrayList<CheckList> suggestions;
    int textViewId;
    List<CheckList> mCheckList=new ArrayList<>();

    public CheckListAutoCompleteAdapter(Context context, int textViewResourceId, ArrayList<CheckList> _checklistObj) {
        super(context, textViewResourceId, _checklistObj);
        this.items = _checklistObj;
        // clone is shallow, so itemsAll holds the same CheckList objects, but clearing the live
        // list during filtering leaves it intact.
        this.itemsAll = (ArrayList<CheckList>) items.clone();
        this.suggestions =  new ArrayList<CheckList>();
        mCheckList = _checklistObj;
        textViewId = textViewResourceId;
    }

    @Override
    public int getCount() {
        return mCheckList.size();
    }

    @Override
    public CheckList getItem(int position) {
        return mCheckList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            v = vi.inflate(textViewId, null);
        }

        CheckList checkList = items.get(position);

        if (checkList != null) {
            TextView checkListItemLabel = (TextView) v.findViewById(R.id.txtSpinner);

            if (checkListItemLabel != null) {
                checkListItemLabel.setTypeface(TypefaceCache.get(getContext().getAssets(), "Montserrat-Regular.ttf"));
                checkListItemLabel.setText(checkList.getItemName());
            }
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        // Every call returns the same nameFilter instance.
        notifyDataSetChanged();
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            // This is the text written into the field when a suggestion is chosen.
            return ((CheckList) resultValue).getItemName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults ;
            if (constraint != null) {

                // each pass fills its own list: the previous one may still be published on the UI thread
                suggestions = new ArrayList<CheckList>();
                for (CheckList checklist : itemsAll) {
                    // Case-insensitive substring test: typing "oil" matches an item named "Engine
                    // Oil Check".
                    if(checklist.getItemName().toLowerCase().contains(constraint.toString().toLowerCase())){
                        suggestions.add(checklist);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }else{
                // A null constraint yields results with count 0, which publishResults ignores,
                // leaving the current suggestions in place.
                filterResults = new FilterResults();
            }return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CheckList> filteredList = (ArrayList<CheckList>) (results.values);
        // With no matches the list is left as it was. Otherwise clear and addAll rewrite
        // ArrayAdapter's backing list, which is the same object as items and mCheckList, so
        // getView and getCount then see only the matches.
        if(results != null && results.count > 0) {
                clear();
                addAll(filteredList);
                notifyDataSetChanged();
            }
        }
    };

}
