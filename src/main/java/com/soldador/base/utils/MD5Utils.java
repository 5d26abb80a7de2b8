/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. It returns "" for null or
 * empty input, or if MD5 is unavailable.
 */
package com.soldador.base.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class MD5Utils {

    private MD5Utils(){

    }

    public static String md5(String text){
        Timber.d("request.body--->"+text);
        if(TextUtils.isEmpty(text)){

            return "";

        }
        try {
            MessageDigest digest=MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes the bytes of
            // that encoding.
            byte [] result=digest.digest(text.getBytes());

            StringBuilder sb=new StringBuilder();
            for(byte b:result){
                int number=b&0xff;
                String hex=Integer.toHexString(number);
                // Pads single-digit values, for example byte 0x0A gives "a", which is written as
                // "0a".
                if(hex.length()==1){
                    sb.append("0"+hex);
                }else{
                    sb.append(hex);
                }

            }
            return  sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }


}
