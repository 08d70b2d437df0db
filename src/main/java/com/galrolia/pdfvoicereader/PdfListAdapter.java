/*
 * Shows the recently opened PDF paths as short titles, and filters them by a case-insensitive
 * substring. Rows, items and titles read dataSource, while filtering always searches filterList,
 * the list given to the constructor. A published result replaces dataSource and refreshes the
 * view, and an empty query brings the full list back.
 */
package com.galrolia.pdfvoicereader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PdfListAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    List<String> dataSource;
    List<String> filterList;

    public PdfListAdapter(Context context, List<String> dataSource) {
        this.dataSource = dataSource;
        // Same object at first. filterList keeps the full list, and only dataSource is swapped by
        // filtering.
        filterList = dataSource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return dataSource.size();
    }

    @Override
    public Object getItem(int i) {

        return dataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View myView = inflater.inflate(R.layout.recent_items, viewGroup, false);

       String data = dataSource.get(i);

        // Logs each path shown at verbose level under the tag "FILT".
        Log.v("FILT",data);

        TextView titleView = myView.findViewById(R.id.pdftitle);

        try {

            // Paths recorded from primary storage use the /storage/self/primary/ form, so
            // "/storage/self/primary/Docs/a.pdf" shows as "Docs/a".
            if (data.contains("primary")) {

                String dir_title = data.replace("/storage/self/primary/", "");
                String title = dir_title.split("\\.pdf")[0];

                    titleView.setText(title);

            } else {

                // Other volumes: "/storage/ABCD-1234/Music/y.pdf" gives volume "ABCD-1234",
                // sd_title "Music/y.pdf" and the title "Music/y".
                String dir = data.replace("/storage/", "");
                String fold = dir.split("/")[0];
                String volume = fold.split("\\.pdf")[0];
                String dir_title = data.replace(volume + "/", "");
                String sd_title = dir_title.replace("/storage/", "");
                String titles = sd_title.split("\\.pdf")[0];

                    titleView.setText(titles);

            }

        }
        catch (Exception e){

               // On any exception the row is still returned, with its title as the layout left it.
               e.printStackTrace();

        }

        return myView;
    }

    ValueFilter valueFilter;
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //Implement filter logic
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                List<String> tempList = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    // Matches anywhere in the upper-cased path, so folder names match as well as
                    // file names.
                    if (filterList.get(i).toUpperCase().contains(constraint)) {
                        tempList.add(filterList.get(i));
                    }
                }

                results.count = tempList.size();
                results.values = tempList;
            } else {
                results.count = filterList.size();
                // A null or empty query returns the constructor's list object itself.
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only dataSource, so filterList still holds every path for the next query.
            // The cast expects the results to be an ArrayList.
            dataSource = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

}
