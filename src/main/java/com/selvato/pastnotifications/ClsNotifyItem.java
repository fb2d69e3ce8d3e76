/*
 * Serializable record of one captured notification, where empty strings mark missing fields; the
 * display getters fall back from title to app name and from text to ticker.
 */
package com.selvato.pastnotifications;

import java.io.Serializable;

public class ClsNotifyItem implements Serializable {
    public long id = 0;
    public String packageName = "";
    public String appName = "";
    public long date = 0;
    public String ticker = "";
    public String title = "";
    public String text = "";

    public String getDispTitle(){
        String strRet = "";
        if(title.equals("")){
            strRet = appName;
        }else{
            strRet = title;
        }
        return strRet;
    }

    public String getDispText(){
        String strRet = "";
        if(text.equals("")){
            strRet = ticker;
        }else{
            strRet = text;
        }
        return strRet;
    }
}
