/*
 * Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7 is not served as a jar or aar here):
 * a FragmentActivity, nothing more.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
