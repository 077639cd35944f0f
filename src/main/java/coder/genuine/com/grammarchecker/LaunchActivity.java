/*
 * Starts MainActivity, then finishes at once, so this screen leaves the back stack and pressing
 * back on the main screen does not return here.
 */
package coder.genuine.com.grammarchecker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import coder.genuine.com.grammarchecker.ui.MainActivity;

//**Entry point of the app: opens the main screen
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
