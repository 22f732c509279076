package app.core;

import android.widget.ImageView;
import android.widget.TextView;

/* view holder for a list row */
class ItemViewHolder
{
    ImageView icon;
    TextView title, description;
    final ItemListAdapter adapter;
    
    ItemViewHolder(ItemListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
