/*
 * Shows GeneralClass entries as rows with a text label taken from data1 and a round icon that
 * Picasso loads from data2. Rows are inflated from R.layout.list_row and reused through a
 * TextHolder kept in the view tag. Count and item lookups read the list passed to the constructor
 * by reference. The class also holds a blink animation builder and a font helper.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GeneralClassListAdapter extends ArrayAdapter<GeneralClass> {

    int blueColor;
    Typeface tf;

    ListView lv;
    int progress;
    int total;
    private LayoutInflater inflator;
    private Activity context;
    private List<GeneralClass> OrderList;
    private int layoutResourceId;


    public GeneralClassListAdapter(Activity _context, int textViewResourceId,
                                   List<GeneralClass> mposts) {
        // ArrayAdapter gets no list here, so getCount and getItem are overridden to serve
        // OrderList.
        super(_context, textViewResourceId);
        OrderList = mposts;
        inflator = _context.getLayoutInflater();
        this.context = _context;
        this.layoutResourceId = textViewResourceId;
        blueColor = Color.parseColor("#0099CB");
        getFilter();
    }


    /* private view holder class */
    static class TextHolder {
        TypeFacedTextView text;
        CircularImageView icon;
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
                row = inflator.inflate(R.layout.list_row, parent, false);

            holder = new TextHolder();
            holder.text = (TypeFacedTextView) row.findViewById(R.id.menutext);
            holder.icon = (CircularImageView)
                    row.findViewById(R.id.icon);

            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }

                holder.text.setText(OrderList.get(position).data1);

        // Picasso cancels any pending load for an ImageView when into targets it again, so a
        // reused row shows the placeholder and then its own icon rather than a previous row's
        // image. The same drawable is shown if the load fails.
        Picasso.with(context)
                .load(OrderList.get(position).data2)
                .placeholder(R.drawable.qa_dis_repair)
                .error(R.drawable.qa_dis_repair)
                .into(holder.icon);

        return row;
    }




    private Animation blinkText() {
        // Fades from transparent to opaque in 75 ms and, with REVERSE and INFINITE, back again, so
        // one full blink lasts 150 ms and never stops on its own.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(75); //You can manage the time of the blink with this parameter
        anim.setStartOffset(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }


    void setFont(View row, TextView name, String path, int res) {
        TextView name1 = (TextView) row.findViewById(res);
        // createFromAsset builds a new Typeface from the asset file on every call. The name
        // argument is not read; the font goes to the view found in row by res.
        Typeface font = Typeface.createFromAsset(context.getAssets(), path);
        name1.setTypeface(font);
    }


    @Override
    public int getCount() {
        return OrderList.size();
    }

    @Override
    public GeneralClass getItem(int item) {
        return OrderList.get(item);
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
