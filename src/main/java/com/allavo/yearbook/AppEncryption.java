/*
 * Keeps one shared Encryption instance built from fixed key and salt strings and Consts.Eniv. init
 * builds it right away, and getEncryption builds it on first use if init has not run.
 */
package com.allavo.yearbook;

import com.allavo.yearbook.utilities.Consts;

import se.simbio.encryption.Encryption;

public class AppEncryption {

    private static Encryption encryption;

    public static void init(){
        encryption = Encryption.getDefault("gharar_key_77616058","gharar_salt_77616058"
                ,Consts.Eniv);
    }

    public static Encryption getEncryption(){
        if (encryption == null){
            encryption = Encryption.getDefault("gharar_key_77616058","gharar_salt_77616058"
                    ,Consts.Eniv);
        }
        return encryption;
    }
}
