package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 
// Class: PrinterDbHelper
//
// Data base handling for printer info
//
//
////////

public class PrinterDbHelper
  extends SQLiteOpenHelper
{

    ///////
    // PrinterDbHelper
    /////////

    public PrinterDbHelper(final Context context){

        // Uses the same "myEp" file and version 1 as ProductDbHelper and StoreDbHelper. onCreate
        // runs only for the helper that first opens a missing file.
        super(context, "myEp", null, 1);

    }


    ///////
    // onCreate
    // Create table for printer 
    //
    // SQLite database handler
    /////////

    @Override
    public void onCreate(SQLiteDatabase db){

        // INTEGER PRIMARY KEY makes id the rowid, so an insert without an id gets the next number.
        String CREATE_PRINTER_TABLE = "CREATE TABLE IF NOT EXISTS printer(id INTEGER PRIMARY KEY,name TEXT)";
        db.execSQL(CREATE_PRINTER_TABLE);

    }


    ///////
    // onUpgrade
    // Drop and recreate table for printer 
    //
    // SQLite database handler
    // old Integer from version
    // new Integer to version
    // 
    // @return void
    /////////

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    
        // Every stored printer row is lost before the empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS printer");

        onCreate(db);

    }


    ///////
    // getPrinterByName 
    // Get printer from printer store by name
    //
    // String name
    // 
    // @return Printer - Printer object with id and name, or an empty Printer
    /////////

    public Printer getPrinterByName(String name){

        SQLiteDatabase db = this.getReadableDatabase();
        // A null name becomes the text "null" through String.valueOf and is matched literally.
        // With no ORDER BY, duplicate names return any one of them.
        Cursor cursor = db.query("printer", new String[] { "id", "name" }, "name" + "=?", new String[] { String.valueOf(name) }, null, null, null, null);

        // When nothing matches, the caller gets id 0 and a null name, never null.
        Printer printer = new Printer();

        if(cursor != null && cursor.moveToFirst()){

            printer = new Printer(Integer.parseInt(cursor.getString(0)), cursor.getString(1));

        }//if
        cursor.close();

        return printer;

    }//getPrinterByName


    ///////
    // savePrinter
    // Save to printer store
    //
    // Printer printer
    // 
    // @return void
    /////////

    public void savePrinter(Printer printer){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues printervalues = new ContentValues();
        printervalues.put("name", printer.getName());

        // insert returns -1 on failure instead of throwing, and that result is ignored here.
        db.insert("printer", null, printervalues);
        db.close();
    
    }//savePrinter


}//Class PrinterDbHelper
