/*
 * Handles a server error code on the client: an access-token error sends a "token error"
 * broadcast, an outdated client version sends "old_interface", code 7 shows a short toast, and any
 * other code is ignored.
 */
package cn.briretix.yxt.pizhu.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.briretix.yxt.R;
import cn.briretix.yxt.model.TErrorCode;

public class ErrorCodeUtil {
    public static void dealError(Context context, int errorCode){
        if(errorCode == TErrorCode.COMMON_ACCESS_TOKEN_ERROR.getValue()){
            context.sendBroadcast(new Intent("token error"));
        }else if(errorCode == TErrorCode.COMMON_CLIENT_VERSION_OLD.getValue()){
            context.sendBroadcast(new Intent("old_interface"));
        }else if(errorCode == 7){
            Toast.makeText(context,context.getResources().getString(R.string.token_tip), Toast.LENGTH_SHORT).show();
        }
    }
}
