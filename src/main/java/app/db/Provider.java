package app.db;

// 
// Class: Provider
//
//
////////

public class Provider{

    /**
     * Only the name is kept. The providers table fills id and created_at itself.
     */
    String name;
  
    ///////
    // Provider
    //
    // Default constructor
    /////////

    public Provider(){

    }//Provider


    ///////
    // Provider
    //
    // Constructor with name
    /////////

    public Provider(String name){

        this.name = name;

    }//Provider


    ///////
    // getName
    //
    // return String name
    /////////

    public String getName(){

        return name;

    }//getName

}//Class Provider
