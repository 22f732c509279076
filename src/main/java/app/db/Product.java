package app.db;

// 
// Class: Product
//
//
////////

public class Product{
  
    /**
     * Holds one products row. id is set only through setId; both constructors leave it 0.
     */
    int id;
    String providerName;
    int providersId;
    int productsId;
    /**
     * The price is a whole number stored in the INTEGER product_price column and used for sorting
     * in getProductsByProvider.
     */
    int price;
    String description;

    // Default constructor
    public Product(){}

    // Constructor with all fields except id
    public Product(String provider_name, int providers_Id, int productsId, int price, String description){

        // id is left out here because the table assigns it on insert.
        this.providerName = provider_name;
        this.providersId = providers_Id;
        this.productsId = productsId;
        this.price = price;
        this.description = description;

    }//Product


    ///////
    // getProviderName
    //
    // return String - providerName
    /////////

    public String getProviderName(){

        return providerName;

    }//getProviderName


    ///////
    // setId
    //
    // int
    // 
    // @return void
    /////////

    public void setId(int id){

        this.id = id;

    }//setId


    ///////
    // setProviderName
    //
    // String
    // 
    // @return void
    /////////

    public void setProviderName(String providerName){

        this.providerName = providerName;

    }//setProviderName


    ///////
    // getProvidersId
    //
    // return int providersId
    /////////

    public int getProvidersId(){

        return providersId;

    }//getProvidersId


    ///////
    // setDescription
    //
    // String
    // 
    // @return void
    /////////

    public void setDescription(String description){

        this.description = description;

    }//setDescription


    ///////
    // setProvidersId
    //
    // int providersId
    // 
    // @return void
    /////////

    public void setProvidersId(int providersId){

        this.providersId = providersId;

    }//setProvidersId


    ///////
    // getProductsId
    //
    // return int productsId
    /////////

    public int getProductsId(){

        return productsId;

    }//getProductsId


    ///////
    // setProductsId
    //
    // int
    // 
    // @return void
    /////////

    public void setProductsId(int productsId){

        this.productsId = productsId;

    }//setProductsId

    
    ///////
    // getPrice
    //
    // return int price
    /////////

    public int getPrice(){

        return price;

    }//getPrice


    ///////
    // setPrice
    //
    // int
    // 
    // @return void
    /////////

    public void setPrice(int price){

        this.price = price;

    }//setPrice


    ///////
    // getDescription
    //
    // return String description
    /////////

    public String getDescription(){

        return description;

    }//getDescription

}//Class Product
