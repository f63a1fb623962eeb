/*
 * Picks a random dish name from an editable in-memory list and shows it, with a back button to the
 * main menu. The Start handler draws an index and redraws while it matches the last one shown. The
 * edit dialog round-trips the list: make_string joins it into space-separated text, and on confirm
 * get_dishes splits the text back into the array that later draws use. The list lives only in this
 * instance's field, so edits last only as long as this activity instance.
 */
package com.example.duonachi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

import java.util.Random;

public class Eatwhat extends AppCompatActivity {
    private TextView textView;
    private Button BackButton;
    private Button StartButton;
    private Button SelfDefineButton;
    /**
     * Default choices; the edit dialog's confirm handler replaces the whole array.
     */
    private String[] dishes = {"江南里","越香小笼","螺蛳粉","食堂","牛奶棚"};
    /**
     * Index of the last dish shown; -1 means none yet, so the first draw is never rejected. After
     * an edit it may point past the new list, in which case no draw matches it.
     */
    private int old_index = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eatwhat);

        textView = findViewById(R.id.textView0);

        BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Eatwhat.this,Mainpage.class);
                startActivity(intent);
            }
        });

        StartButton = findViewById(R.id.StartButton);
        StartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with five dishes and old_index 2, a draw of 2 is discarded and redrawn
                // until it lands on 0, 1, 3 or 4.
                int randomIndex = new Random().nextInt(dishes.length);
                // 只有一道菜时无法避开上次的结果
                while(dishes.length > 1 && randomIndex == old_index) {
                    randomIndex = new Random().nextInt(dishes.length);
                }
                old_index = randomIndex;
                String randomWord = dishes[randomIndex];
                textView.setText(randomWord);
            }
        });

        SelfDefineButton = findViewById(R.id.SelfDefineButton);
        SelfDefineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Eatwhat.this);
                builder.setTitle("编辑菜肴列表,菜肴之间用空格分隔");
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.eatwhat_dialog,null);
                builder.setView(dialogView);
                EditText editText = dialogView.findViewById(R.id.edit_text);
                Button confirmButton = dialogView.findViewById(R.id.confirm_button);
                // Prefills the editor with the current list, e.g. {"a","b"} becomes "a b ".
                editText.setText(make_string(dishes));
                AlertDialog dialog = builder.create();
                dialog.show();
                // The listener closes this dialog instance, so it is attached after create().
                confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String new_dishes = String.valueOf(editText.getText());
                        // Double spaces give empty entries, e.g. "a  b" gives {"a","","b"}, and an
                        // empty entry can be drawn like any other.
                        dishes = get_dishes(new_dishes);
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Joins the names, each followed by one space, so the result ends in a space unless the array
     * is empty.
     */
    protected String make_string(String[] s){
        int len = s.length;
        String outcome = "";
        for(int i=0;i<len;i++){
            outcome = outcome+s[i]+' ';
        }
        return outcome;

    }
    /**
     * String.split drops trailing empty strings, so the trailing space from make_string adds no
     * empty dish: "a b " gives {"a","b"}. Empty or spaces-only text gives {""}, a single empty
     * dish, so Start always has one to draw.
     */
    protected String[] get_dishes(String s) {
        String[] splitText = s.split(" ");
        return splitText.length > 0 ? splitText : new String[]{""};
    }
}
