/*
 * Mutable string key/value pair; the empty constructor leaves both null.
 */
package app.model2;

public class KeyValue {

    public String key;
    public String value;




    public KeyValue(String _key,String _value){
        key=_key;
        value=_value;
    }

    public KeyValue(){

    }

}
