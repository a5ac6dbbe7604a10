// Stand-in for Google Play services' SMS Retriever API
// (com.google.android.gms.auth.api.phone.SmsRetrieverClient). There are no Google Play services
// on this machine, so asking for the user's consent to read an SMS fails at once, as the SDK's
// task does without them.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
