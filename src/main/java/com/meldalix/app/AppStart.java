package com.meldalix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldalix.app.activity.ChooseAppActivity;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.model.User;

/**
 * Launcher: a signed-in user goes on to ChooseAppActivity, anyone else to the login screen.
 */
public class AppStart extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = AppContext.getUser_2();
        boolean signedIn = user != null && user.isLogined();
        startActivity(new Intent(this, signedIn ? ChooseAppActivity.class : LoginNewActivity.class));
        finish();
    }
}
