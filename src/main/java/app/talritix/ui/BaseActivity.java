/*
 * Base for activities: onCreate applies the no-action-bar theme, runs the platform setup, inflates
 * the subclass layout, then lets the subclass bind views.
 */
package app.talritix.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.lanlelin.tool.talritix.R;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutResId();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutResId());
        this.initViews();
    }
}
