package com.jedi.realNameVerify.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** REPLACEMENT: the real-name SDK's notice screens: the notice and a button that closes it. */
abstract class NoticeActivity extends Activity {
    abstract String notice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(this);
        text.setText(notice());
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
