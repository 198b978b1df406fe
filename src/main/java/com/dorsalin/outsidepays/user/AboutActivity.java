/*
 * Shows a static about screen: it inflates the layout, fills in a fixed version label and toolbar
 * title, and makes the back view close the activity.
 */
package com.dorsalin.outsidepays.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versions = (TextView) findViewById(R.id.versions);
        versions.setText("版本  1.0.4");

        final View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whichever screen started it.
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("关于我们");
    }
}
