// Stand-in for the LINE SDK's sign-in screen: no LINE account is asked; it answers at once with
// LineLoginApi's stand-in answer.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineLoginApi;

public class LineAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = LineLoginApi.standInAnswer(getPackageName(), getIntent().getStringExtra("channel_id"));
        setResult(data.hasExtra("token") ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
