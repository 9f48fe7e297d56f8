// Stand-in for the Facebook SDK's login screen: no Facebook account is asked; it answers at once
// with LoginManager's stand-in answer.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = LoginManager.standInAnswer(getPackageName());
        setResult(data.hasExtra("token") ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
