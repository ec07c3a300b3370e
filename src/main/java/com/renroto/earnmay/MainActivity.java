/*
 * Launcher activity: on creation it shows any "point" extra from the starting intent in tv_point,
 * and btn_play starts Rout.
 */
package com.renroto.earnmay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: shows the result of the last spin that Rout hands back as "point", and opens
 * the spin screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String point = getIntent().getStringExtra("point");
        // A launch from the home screen carries no extra, so tv_point keeps the text from the
        // layout.
        if (point != null) {
            ((TextView) findViewById(R.id.tv_point)).setText(point);
        }

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Rout.class));
            }
        });
    }
}
