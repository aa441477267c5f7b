/*
 * Wraps one private preferences file. Writes need edit() first, then addString, addBoolean or
 * remove, then apply() to save; before edit() the editor field is null.
 */
package in.zalretra.one;

import android.content.Context;
import android.content.SharedPreferences;

public class OneSharedPref {

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public OneSharedPref(Context context, String prefName){
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void edit(){
        editor = sharedPreferences.edit();
    }

    public void remove(String key){
        editor.remove(key);
    }

    public void apply(){
        editor.apply();
    }

    public void addString(String key, String value){
        editor.putString(key, value);
    }

    public void addBoolean(String key, Boolean value){
        editor.putBoolean(key, value);
    }

    public String getString(String key){
        // Missing keys read as an empty string here and as false in getBoolean.
        return sharedPreferences.getString(key, "");
    }

    public Boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key, false);
    }
}
