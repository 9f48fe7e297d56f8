// Stand-in for the Twitter SDK's authorization screen: no Twitter account is asked; it answers at
// once with TwitterAuthClient's stand-in answer.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = TwitterAuthClient.standInAnswer(getPackageName());
        setResult(data.hasExtra("token") ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
