/*
 * Stores and reads the server address under key "ip" in the private "cssz" preferences file.
 * LoginActivity reads it at startup and saves it from the settings dialog.
 */
package com.FenveNia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {
    private Context context;

    public  PreferencesService(Context context)
    {
        this.context = context;
    }

    public void save(String urlString)
    {
        /*
         * 步骤： 1：根据指定的名字获得SharedPreferences对象 ， 2：获得一个Editor对象 3：以键值对的方式往文件里面写内容
         * 4：提交写的内容
         */
        SharedPreferences preferences = context.getSharedPreferences("cssz",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ip", urlString);
        // commit writes synchronously, so a following getPerferences sees the new value.
        editor.commit();// 提交写的内容
    }

    public Map<String, String> getPerferences()
    {
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences preferences = context.getSharedPreferences("cssz",
                Context.MODE_PRIVATE);
        // A missing key gives "", so the map always holds "ip" and its value is never null.
        params.put("ip", preferences.getString("ip", ""));

        return params;
    }
}
