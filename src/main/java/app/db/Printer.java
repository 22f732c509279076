package app.db;

// 
// Class: Printer
//
//
////////

public class Printer{
  

    /**
     * id stays 0 until a row is read back, and the name-only constructor leaves it 0 as well.
     */
    int id;
    String name;

    // Default constructor
    public Printer(){

        this.id = 0;
        this.name = null;

    }// Printer

    // Constructor with id and name
    public Printer(int id, String name){

        this.id = id;
        this.name = name;

    }//Printer

    // Constructor with name
    public Printer(String name){

        this.name = name;

    }//Printer
  
    ///////
    // getName
    //
    // return String - name
    /////////

    public String getName(){

        return name;

    }//getName

}//Class Printer
