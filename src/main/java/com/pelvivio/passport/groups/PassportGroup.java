/*
 * Base for request chains: holds the request in flight and a canceled flag, so cancel() stops the
 * pending request and lets callbacks skip later steps.
 */
package com.pelvivio.passport.groups;

import android.content.Context;

import com.pelvivio.passport.network.PassportRequest;

public class PassportGroup {
    protected PassportRequest request;
    protected Context context;
    protected boolean canceled;

    public PassportGroup(Context context) {
        this.context = context;
        canceled = false;
    }

    public void cancel(){
        if(null != request){
            request.cancel();
        }

        canceled = true;
    }
}
