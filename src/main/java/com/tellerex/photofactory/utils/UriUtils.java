/*
 * Builds a Uri for a file: a plain file Uri on API 23 and below, otherwise a FileProvider content
 * Uri.
 */
package com.tellerex.photofactory.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {
    public static Uri GetFileUri(Context context, File file){
        Uri fileUri ;
        if(Build.VERSION.SDK_INT <=23 ){  //android7 以下不需要特别处理
            fileUri = Uri.fromFile(file);
        }else{
            // The manifest must declare a FileProvider with exactly this authority, or
            // getUriForFile throws IllegalArgumentException.
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            fileUri = FileProvider.getUriForFile(context,authority,file);
        }
        return fileUri  ;
    }
}
