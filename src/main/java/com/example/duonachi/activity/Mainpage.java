/*
 * Main menu screen: sets activity_main and wires its four buttons to start Identify, History,
 * Eatwhat and About. It repeats MainActivity's menu wiring without the launch delay. The back
 * buttons of Eatwhat, History and IdentifyResult start it as a new activity.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

public class Mainpage extends AppCompatActivity {
    private Button ToIdentifyButton;
    private Button toHistoryButton;
    private Button toEWButton;
    private Button toAboutButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Must come before any findViewById, since the buttons belong to this layout.
            setContentView(R.layout.activity_main);

        // Each click starts a new activity and leaves this menu on the back stack.
        ToIdentifyButton = findViewById(R.id.ToIdentifyButton);
        ToIdentifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mainpage.this, Identify.class);
                startActivity(intent);
            }
        });
        toHistoryButton = findViewById(R.id.toHistoryButton);
        toHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mainpage.this, History.class);
                startActivity(intent);
            }
        });
        toEWButton = findViewById(R.id.toEWButton);
        toEWButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mainpage.this, Eatwhat.class);
                startActivity(intent);
            }
        });
        toAboutButton = findViewById(R.id.toAboutButton);
        toAboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mainpage.this, About.class);
                startActivity(intent);
            }
        });
    }
}
