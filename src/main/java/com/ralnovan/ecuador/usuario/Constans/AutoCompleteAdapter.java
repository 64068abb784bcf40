/*
 * Adapts a list of PlaceAutoComplete entries into rows by splitting each place description at
 * commas. The first piece becomes the title, and the remaining pieces, joined again with commas,
 * become the detail line. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.ralnovan.ecuador.usuario.Constans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnovan.ecuador.R;
import com.ralnovan.ecuador.usuario.Model.PlaceAutoComplete;

import java.util.List;
import java.util.StringTokenizer;

public class AutoCompleteAdapter extends ArrayAdapter<PlaceAutoComplete>{

    private Activity mActivity;

    public AutoCompleteAdapter(Context context, List<PlaceAutoComplete> placeList, Activity activity) {
        super(context, R.layout.autocomplete_row, placeList);
        this.context = context;
        this.Places = placeList;
        this.mActivity = activity;
    }

    Context context;
    List<PlaceAutoComplete> Places;
    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            final LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = layoutInflater.inflate(R.layout.autocomplete_row, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.place_name);
            holder.location = convertView.findViewById(R.id.place_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.Place = Places.get(position);

        // A description without commas yields one token and an empty detail line; an empty
        // description makes nextToken throw NoSuchElementException.
        StringTokenizer tokens = new StringTokenizer(holder.Place.getPlaceDesc(), ",");
        holder.name.setText(tokens.nextToken());

        String Location = "";
        // parts is fixed before the loop because countTokens shrinks as tokens are taken. Example:
        // "Main St, North, City" gives the title "Main St" and the detail " North, City", keeping
        // the leading spaces because only commas are delimiters.
        for (int i = 0, parts = tokens.countTokens(); i < parts; i++) {
            if (i == parts - 1) {
                Location += tokens.nextToken();
            } else {
                Location += tokens.nextToken() + ",";
            }
        }
        holder.location.setText(Location);

        return convertView;
    }

    @Override
    public int getCount() {
        return Places.size();
    }

    class ViewHolder {
        TextView name, location;
        PlaceAutoComplete Place;
    }

}
