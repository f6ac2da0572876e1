/*
 * ArrayAdapter for drawer rows: each row shows one string from the array and passes its click,
 * with the row position, to the OnDrawerItemClickListener supplied at construction.
 */
package pl.dalvilor.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pl.dalvilor.app.R;

public class DrawerItemAdapter extends ArrayAdapter<String> {

    Context context;
    String[] items = null;
    private OnDrawerItemClickListener onDrawerItemClickListener;

    public DrawerItemAdapter(Context context, int layoutResourceId,
                             String[] objects, OnDrawerItemClickListener onDrawerItemClickListener) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.items = objects;
        this.onDrawerItemClickListener = onDrawerItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {



        // Inflates a fresh row on each call; convertView is not reused.
        View listItem = LayoutInflater.from(context).inflate(R.layout.view_item_menu, null);

        TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);

        textViewName.setText(items[position]);

        // The listener is set on the whole row, so taps reach onDrawerItemClickListener directly
        // rather than through the list's item click, carrying the position captured for this row.
        listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerItemClickListener.onClick(position);
            }
        });

        return listItem;
    }


}
