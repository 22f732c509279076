/*
 * Owns the schema of the shared "myEp" database: onCreate builds the providers, products and
 * printer tables, and saveProvider inserts provider rows. Because ProductDbHelper creates no
 * tables, this helper must be the first to open a new file for the products table that helper
 * queries to exist.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// 
// Class: StoreDbHelper
//
// Data base handling for product and provider info
//
//
////////

public class StoreDbHelper
  extends SQLiteOpenHelper
{

    ///////
    // StoreDbHelper
    /////////

    public StoreDbHelper(final Context context) {

        super(context, "myEp", null, 1);       

    }//StoreDbHelper


    ///////
    // saveProvider
    //
    // Provider provider
    // 
    // @return void
    /////////

    public void saveProvider( Provider provider ){

        try{

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only the name is set; id and created_at come from the AUTOINCREMENT key and the
            // CURRENT_TIMESTAMP default.
            values.put("providers_name",provider.getName());
            // Inserting Row
            db.insert("providers", null, values);
            db.close(); // Closing database connection

        }//try
        catch(Exception e){

            System.out.println(this.getClass().getSimpleName()+";"+e.toString());

        }//catch

    }//saveProvider


    ///////
    // onCreate()
    //
    // SQLiteDatabase db
    // 
    // @return void
    /////////

    @Override
    public void onCreate(SQLiteDatabase db){

        String CREATE_PROVIDER_TABLE = "CREATE TABLE IF NOT EXISTS providers("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "providers_name TEXT,"
                + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

        // This column order fixes the cursor indexes ProductDbHelper reads: id 0, providers_name
        // 1, providers_id 2, products_id 3, product_price 4, product_desc 5.
        String CREATE_PRODUCT_TABLE = "CREATE TABLE IF NOT EXISTS products("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"  
                +"providers_name TEXT,"
                +"providers_id INTEGER,"
                +"products_id INTEGER," 
                +"product_price INTEGER," 
                +"product_desc TEXT,"
                +"created_at DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

        // Same definition as the printer table in PrinterDbHelper, so whichever helper creates the
        // file yields the same table.
        String CREATE_PRINTER_TABLE = "CREATE TABLE IF NOT EXISTS printer("
                                +"id INTEGER PRIMARY KEY,"
                                +"name TEXT"+")";

        db.execSQL(CREATE_PROVIDER_TABLE);
        db.execSQL(CREATE_PRODUCT_TABLE);
        db.execSQL(CREATE_PRINTER_TABLE);

    }//onCreate


    ///////
    // onUpgrade()
    //
    // SQLiteDatabase db
    // int oldVersion
    // int newVersion
    // 
    // @return void
    /////////

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    
        Log.w(StoreDbHelper.class.getName(),
            "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        // Only providers is dropped; the IF NOT EXISTS clauses in onCreate then recreate it and
        // leave products and printer with their rows.
        db.execSQL("DROP TABLE IF EXISTS providers");

        onCreate(db);

    }//onUpgrade

}//Class StoreDbHelper
