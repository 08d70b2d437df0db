/*
 * Shows scanned PDF entries (Strin objects) as rows of short titles, and filters them by a
 * case-insensitive substring of the full path. The row count, the items and the titles all read
 * dataSource. Filtering always searches filterList, which keeps the list handed to the
 * constructor. Publishing a filter result swaps dataSource for the matches and refreshes the list,
 * and an empty query swaps the full list back in.
 */
package com.galrolia.pdfvoicereader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends BaseAdapter  implements Filterable {

    /**
     * Both fields start as the same list object. Changes the caller makes to that list, such as
     * clearing and refilling it in place, show up here until a filter result replaces dataSource.
     */
    ArrayList<Strin> filterList;
    private Context context;
    ArrayList<Strin> dataSource;
    public Adapter(Context context, ArrayList<Strin> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.filterList = dataSource;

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
        // Returns the index of the first entry equal to the item at i, so it matches i unless an
        // earlier entry compares equal.
        return dataSource.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call; the view argument is not reused.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listItem = inflater.inflate(R.layout.storage_list1, viewGroup, false);

        String data = dataSource.get(position).getName();

        // Primary-storage path: drop the prefix and keep the text before the first ".pdf".
        // Example: "/storage/emulated/0/Docs/a.pdf" gives "Docs/a". split takes a regex, so the
        // dot is escaped to match only a dot.
        if (data.contains("emulated"))
        {
            String dir_title = data.replace("/storage/emulated/0/", "");
            String title = dir_title.split("\\.pdf")[0];
            TextView titleView = listItem.findViewById(R.id.pdftitl);
            titleView.setText(title);
        }
        else
        {
        // Other volumes drop "/storage/" and the volume folder. Example:
        // "/storage/sd1/books/x.pdf" gives dir "sd1/books/x.pdf", volume "sd1", dir_title
        // "/storage/books/x.pdf", sd_title "books/x.pdf", and "books/x" is shown.
        String dir = data.replace("/storage/", "");
        String fold = dir.split("/")[0];
        String volume = fold.split("\\.pdf")[0];
        String dir_title = data.replace(volume+"/", "");
        String sd_title = dir_title.replace("/storage/","");
        String titles = sd_title.split("\\.pdf")[0];
        TextView titleView = listItem.findViewById(R.id.pdftitl);

        titleView.setText(titles);
        }

        return listItem;
    }

    ValueFilter valueFilter;
    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every filter call goes through the same filter
        // object.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method off the UI thread, so it only reads filterList and builds
            // new results.
            FilterResults results = new FilterResults();
            //Implement filter logic
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<Strin> tempList = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    // The match is against the upper-cased full path, so "docs" finds
                    // "/storage/emulated/0/Docs/a.pdf"; folder names match too, not only the file
                    // name.
                    if (filterList.get(i).getName().toUpperCase().contains(constraint)) {
                        tempList.add(new Strin(filterList.get(i).getName()));
                    }
                }

                results.count = tempList.size();
                results.values = tempList;
            } else {
                // A null or empty query returns the original list object itself, so the unfiltered
                // entries come back.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Replacing dataSource leaves filterList untouched, so the next
            // query still searches every entry.
            dataSource = (ArrayList<Strin>) results.values;
            notifyDataSetChanged();
        }
    }

}
