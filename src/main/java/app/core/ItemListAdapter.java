/*
 * Binds ListItem objects to rows of the list_row layout, recycling row views and caching their
 * child views in an ItemViewHolder stored as each view's tag.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.payments.R;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter
{
    Context context;

    public ItemListAdapter(Context context, int resourceId, List items)
    {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ItemViewHolder holder = null;
        // Every element of the backing list must be a ListItem, or this cast throws
        // ClassCastException.
        ListItem rowItem = (ListItem) getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null)
        {
            
            // Inflated without a parent, so the layout parameters of the row's XML root are not
            // applied.
            convertView = mInflater.inflate(R.layout.list_row, null);
            holder = new ItemViewHolder(this);

            holder.description = (TextView) convertView.findViewById(R.id.short_desc);
            holder.title = (TextView) convertView.findViewById(R.id.short_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.list_image);

            convertView.setTag(holder);
        }
        else
            holder = (ItemViewHolder) convertView.getTag();

        holder.description.setText(rowItem.getDescription());
        holder.title.setText(rowItem.getTitle());
        holder.icon.setImageResource(rowItem.getImageResource());

        return convertView;
    }
}
