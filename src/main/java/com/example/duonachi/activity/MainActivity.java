/*
 * Launch screen that shows the ic_launch layout for one second, then replaces it with the main
 * menu in the same activity. The menu's four buttons are looked up and wired only inside the
 * delayed Runnable, because their views exist only after activity_main is set. Each button starts
 * Identify, History, Eatwhat or About. Mainpage builds the same menu without the delay, and the
 * other screens' back buttons lead there.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

public class MainActivity extends AppCompatActivity {
    private Button ToIdentifyButton;
    private Button toHistoryButton;
    private Button toEWButton;
    private Button toAboutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_launch); // 启动页布局
        // Handler() binds to this thread's looper, so run() executes on the UI thread, where
        // setContentView and view lookups are allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Swaps layouts within this activity instead of starting a new one.
                setContentView(R.layout.activity_main); // 第二个布局

                ToIdentifyButton = findViewById(R.id.ToIdentifyButton);
                ToIdentifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, Identify.class);
                        startActivity(intent);
                    }
                });
                toHistoryButton = findViewById(R.id.toHistoryButton);
                toHistoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, History.class);
                        startActivity(intent);
                    }
                });
                toEWButton = findViewById(R.id.toEWButton);
                toEWButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, Eatwhat.class);
                        startActivity(intent);
                    }
                });
                toAboutButton = findViewById(R.id.toAboutButton);
                toAboutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, About.class);
                        startActivity(intent);
                    }
                });
            }
        }, 1000); // 1000毫秒延迟
    }
}
