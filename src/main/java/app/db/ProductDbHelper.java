/*
 * Reads and writes rows of the products table in the database file "myEp", turning each row into a
 * Product. saveProduct inserts one row built from a Product, while getProductsByProvider and
 * getProductsByDescription each run one equality query and map columns by position into Product
 * objects. This helper creates no tables, so the products table must already exist, as made by
 * StoreDbHelper.onCreate.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// 
// Class: ProductDbHelper
//
// Data base handling for product info
//
//
////////

public class ProductDbHelper
  extends SQLiteOpenHelper
{

    ///////
    // ProductDbHelper
    /////////

    public ProductDbHelper(final Context context){

        // Same file name and version 1 as StoreDbHelper and PrinterDbHelper; SQLiteOpenHelper
        // calls onCreate only on whichever helper first opens a file that does not yet exist, so
        // that order decides which tables exist.
        super(context, "myEp", null, 1);

    }//ProductDbHelper


    ///////
    // onCreate
    //
    // SQLiteDatabase db
    /////////

    @Override
    public void onCreate(SQLiteDatabase db){

    }//onCreate


    ///////
    // onUpgrade
    //
    // SQLiteDatabase db
    // int oldVersion
    // int newVersion
    /////////

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

        Log.w(ProductDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data"  );
        // Only the products table is dropped, and the onCreate call below adds nothing, so after
        // an upgrade through this helper the table stays absent until another helper creates it.
        db.execSQL( "DROP TABLE IF EXISTS products" );

        onCreate( db );

    }//onUpgrade

    
    ///////
    // getProductsByProvider
    //
    // String provider_name
    // 
    // @return List<Product>, or null on error
    /////////

    public List getProductsByProvider(String provider_name){

        List list = null;
        Cursor cursor = null;

        try{

            // The list is made inside the try so that any exception, such as a missing products
            // table, turns the result into null; no matches give an empty list.
            list = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            // Null columns select every column in table order (id, providers_name, providers_id,
            // products_id, product_price, product_desc, created_at), which the positional reads
            // rely on; rows come back by ascending product_price.
            cursor = db.query( "products", null, "providers_name" + " = ?", new String[] { provider_name }, null, null, "product_price" );

            Product product;

            if (cursor.moveToFirst()) {

                do {
                    product = new Product();
                    // Index 0 is the id, read as text and parsed; indexes 1 to 5 follow the column
                    // order above, and created_at at index 6 is not read.
                    product.setId(      Integer.parseInt( cursor.getString(0)));
                    product.setProviderName(      cursor.getString(1));
                    product.setProvidersId(      cursor.getInt(2));
                    product.setProductsId(      cursor.getInt(3));
                    product.setPrice(      cursor.getInt(4));
                    product.setDescription(      cursor.getString(5));
                    list.add(product);
                } while (cursor.moveToNext());

            }//if

        }//try
        catch(Exception e){

            System.out.println(this.getClass().getSimpleName()+";"+e.toString());
            list = null;

        }//catch
        finally{

            if (cursor != null) cursor.close();

        }//finally

        // return Product list
        return list;

    }//getProductsByProvider


    ///////
    // saveProduct
    //
    // Product product
    // 
    // @return void
    /////////

    public void saveProduct(Product product ) {
        try{

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // No id is put, so SQLite assigns the next AUTOINCREMENT value and any id set on the
            // Product is ignored; a null product throws here and is caught below.
            values.put("providers_name",product.getProviderName());
            values.put("providers_id",product.getProvidersId());
            values.put("products_id",product.getProductsId());
            values.put("product_price",product.getPrice());
            values.put("product_desc",product.getDescription());
            // Inserting Row
            db.insert("products", null, values);
            db.close(); // Closing database connection

        }//try
        catch(Exception e){

            // insert reports a failed row by returning -1 rather than throwing, so only errors
            // from opening the database or reading the Product reach this print.
            System.out.println(this.getClass().getSimpleName()+";"+e.toString());

        }//catch

    }//saveProduct


    ///////
    // getProductsByDescription
    //
    // String description - product description to match
    // 
    // @return List<Product>, or null on error
    /////////

    public List getProductsByDescription(String description ){

        List list = null;
        Cursor cursor = null;

        try{

            list = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            // Matches product_desc exactly, with case counting under SQLite's default comparison,
            // and orders by id, which is insertion order.
            cursor = db.query( "products", null, "product_desc" + " = ?", new String[] { description }, null, null, "id" );

            Product product;

            if (cursor.moveToFirst()) {

                do{
                    product = new Product();
                    product.setId(      Integer.parseInt( cursor.getString(0)));
                    product.setProviderName(      cursor.getString(1));
                    product.setProvidersId(      cursor.getInt(2));
                    product.setProductsId(      cursor.getInt(3));
                    product.setPrice(      cursor.getInt(4));
                    product.setDescription(      cursor.getString(5));
                    list.add( product );

                }while (cursor.moveToNext());

            }//if

        }//try
        catch(Exception e){

            System.out.println(this.getClass().getSimpleName()+";"+e.toString());
            list = null;

        }//catch
        finally{

            if (cursor != null) cursor.close();

        }//finally
        // return Product list
        return list;

    }//getProductsByDescription


}//class ProductDbHelper
