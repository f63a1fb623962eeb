/*
 * Inflates activity_about and wires its one control: BackButton starts Mainpage with an explicit
 * intent instead of calling finish(), so it launches Mainpage rather than returning to the screen
 * that opened About.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

/**
 * Shows the about page with its QR code poster.
 */
public class About extends AppCompatActivity {
    private Button BackButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(About.this,Mainpage.class);
                startActivity(intent);
            }
        });
    }
}
