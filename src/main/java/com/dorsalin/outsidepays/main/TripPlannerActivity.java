/*
 * Trip-planning screen. It shows a destination-specific banner, an email field whose entry gates
 * the next button, and a cyclic numeric wheel. The optional bg_image extra sets the banner
 * background. The next button opens OutsidePayActivity and passes the trimmed email. Setup order
 * matters: backgroundResId and nextButton must be set before the methods that use them run.
 */
package com.dorsalin.outsidepays.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.utils.ButtonEnabler;

public class TripPlannerActivity extends BaseActivity {

    private int backgroundResId;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_planner);

        // -1 is the no-background sentinel that initViews checks. It has to be read here, before
        // initViews runs, or the banner background is never applied.
        backgroundResId = getIntent().getIntExtra("bg_image", -1);

        // initViews must run before setupNextButton, which sets a listener on nextButton.
        // nextButton is assigned in initViews, so the other order throws NullPointerException.
        setupToolbar();
        initViews();
        setupNextButton();

        AbstractWheel day = (AbstractWheel) findViewById(R.id.mins);
        NumericWheelAdapter dayAdapter;
        // The wheel offers 0 to 7 as two-digit text, so 3 shows as "03". Because setCyclic is
        // true, scrolling past "07" wraps to "00".
        dayAdapter = new NumericWheelAdapter(TripPlannerActivity.this, 0, 7, "%02d");
        dayAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        dayAdapter.setItemTextResource(R.id.text);
        day.setViewAdapter(dayAdapter);
        day.setCyclic(true);
    }

    private void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripPlannerActivity.this, OutsidePayActivity.class);
                // The field is read at click time, not cached. The value is trimmed, so "  me " is
                // sent as "me".
                EditText editText=(EditText)findViewById(R.id.et_email_input);
                // Only the typed text goes into the extra. The "@qq.com" label set in initViews is
                // not appended.
                String email = editText.getText().toString().trim();
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });
    }

    private void setupToolbar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setText("行程规划");
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setEnabled(false);
        nextButton.setTextColor(Color.parseColor("#ffffff"));

        EditText email = (EditText) findViewById(R.id.et_email_input);
        TextView topIamge=(TextView) findViewById(R.id.tv_top_image);
        // qqEmail is a fixed label next to the input, always set to "@qq.com".
        TextView qqEmail=(TextView) findViewById(R.id.qq_email);
        new ButtonEnabler(nextButton).bindInputs(email);
        qqEmail.setText("@qq.com");
        // getDestination must not return null, since switching on a null String throws
        // NullPointerException. Destinations other than "A", "U" or "F" leave the text from the layout.
        switch (MyApplication.instance2.getDestination()) {
            case "A":
                topIamge.setText(getResources().getString(R.string.trip_planner_text_America));
                break;
            case "U":
                topIamge.setText(getResources().getString(R.string.trip_planner_text_United));
                break;
            case "F":
                topIamge.setText(getResources().getString(R.string.trip_planner_text_French));
                break;
        }
        // The background is set only when the extra was present, so without bg_image the layout's
        // background stays.
        if (backgroundResId != -1) {
            topIamge.setBackgroundResource(backgroundResId);
        }
    }
}
