/*
 * onCreate takes the provider from the "list_products_provider" extra and shows it as the action
 * bar title and icon. It reads that provider's products, turns each into a ListItem row, and shows
 * the rows in the list. A tap on a row puts the row's description into provider and opens a Yes/No
 * dialog whose clicks go to ItemsDialogListener with this activity.
 */
package com.quavavel.payments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.core.ContextHolder;
import app.core.ItemListAdapter;
import app.core.ListItem;
import app.db.Product;
import app.db.ProductDbHelper;

import com.quavavel.ep.net.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * This activity allows the user to see the available products where a customer wants to top-up to
 * 
 * The products of the selected provider are read from the product database
 *
 */
public class ListItems extends UserBaseActivity implements AdapterView.OnItemClickListener {
	ListView listView;
	/**
	 * Rows are kept in the same order as the list view, so a clicked position indexes this list
	 * directly. It stays null when no extras or no provider arrived, and then no click listener is
	 * set.
	 */
	List items;
	List products;
	List<Product> pendingProducts;
	
	protected String provider = null;
	protected String selectedName = null;
	protected int productCode;
	protected int iconResId;
	protected JSONObject response = null;
    ApiClient api;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.list_main);
	
	ActionBar actionBar = getActionBar();
	contextHolder = new ContextHolder(this.getApplicationContext());
	
	Bundle extras = this.getIntent().getExtras();
	
	if( extras == null ) {
		Toast.makeText(this, "No extra put", Toast.LENGTH_SHORT).show();
	}
	else {
		
		provider = extras.getString("list_products_provider");
		if( provider == null ) {
			Toast.makeText(this, "No Item selected", Toast.LENGTH_SHORT).show();
		}
	
		else {
		
		ProductDbHelper pDbHelper = new ProductDbHelper( getApplicationContext() );
		String detailsLabel = " Kenya";
		// The database key is the provider name plus a suffix: "Abc" queries "Abc Kenya", while
		// the one name matched here, ignoring case, gets " Mobile" instead.
		if( provider.equalsIgnoreCase("Sema") ) {
			detailsLabel = " Mobile";
		}
		
		actionBar.setTitle( provider );
		// The name is lowercased only for the mipmap lookup, since resource names are lowercase;
		// getIdentifier returns 0 when none matches. The original spelling is read back from the
		// extras right after, for the query.
		provider = provider.toLowerCase();
		iconResId = getResources().getIdentifier( provider,  "mipmap", getPackageName() );
		actionBar.setIcon( iconResId );
		provider = extras.getString("list_products_provider");
		products = pDbHelper.getProductsByProvider( provider + detailsLabel );
		pDbHelper.close();
		
		items = new ArrayList();
	
		Iterator iterator = products.iterator();
		Product nProduct;
		
		while( iterator.hasNext() ) {
			nProduct = (Product)iterator.next();
			ListItem item = new ListItem( iconResId, nProduct.getProviderName(), nProduct.getDescription() );
			items.add( item );
		}
		
		pDbHelper.close();
		listView = (ListView) findViewById(R.id.list_products);

		ItemListAdapter adapter = new ItemListAdapter(this, R.layout.list_row, items);			
	   
		listView.setAdapter( adapter );

		listView.setOnItemClickListener( this );
		}
	}

   }


@Override
public void onItemClick(AdapterView parent, View view, int position, long id ) {

	ListItem selectedItem = ( ListItem ) items.get( position );
	// From here on, provider holds the chosen product's description rather than the provider name.
	provider = selectedItem.getDescription();	

	ItemsDialogListener dialogClickListener = new ItemsDialogListener( this );

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    
	String message ="Are you sure you want to buy " + provider + "?";
	       
	builder.setMessage( message ).setPositiveButton("Yes", dialogClickListener)
	    .setNegativeButton("No", dialogClickListener).show();

} 

	
}
