/*
 * Shows up to four of the most recent identification results, each as an image and a dish name,
 * and reopens the full result when a row is tapped. IdentifyResult records each result through
 * change_history into the static map. onCreate then runs divide_history to copy the newest four
 * entries into two parallel arrays, put_image_and_text to fill the fixed view slots, and
 * set_trans_intent to wire each row. The steps must run in that order, since the later two index
 * the arrays divide_history builds.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class History extends AppCompatActivity {
    /**
     * Static, so entries added by IdentifyResult outlive any single History instance. It is keyed
     * by image URI, so a repeat URI replaces the older result; entries keep the order they were
     * added in.
     */
    private static HashMap<String,String> history_list = new LinkedHashMap<>();
    private String[] imageuri_list;
    private String[] results;
    private ImageView imageView;
    private TextView textView;
    private LinearLayout linearLayout;
    private Button BackButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        if(history_list != null){
            divide_history();
            put_image_and_text();
            set_trans_intent();
        }
        BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(History.this,Mainpage.class);
                startActivity(intent);
            }
        });

    }
    private void set_trans_intent(){
        // Row i reopens IdentifyResult with the same extras it first received.
        for(int i=0;i<imageuri_list.length;i++){
            int[] linearLayoutIds = {R.id.linearLayout0,R.id.linearLayout1,R.id.linearLayout2,R.id.linearLayout3};
            // Copied into locals so each listener keeps its own pair rather than the values of a
            // later iteration.
            final String imageuri = imageuri_list[i];
            final String result = results[i];
            linearLayout = findViewById(linearLayoutIds[i]);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(History.this,IdentifyResult.class);
                    intent.putExtra("figureUri",imageuri);
                    intent.putExtra("result",result);
                    startActivity(intent);
                }
            });
        }
    }

    private void put_image_and_text(){
        int[] textViewId = {R.id.textView0,R.id.textView1,R.id.textView2,R.id.textView3};
        int[] imageViewId = {R.id.imageView0,R.id.imageView1,R.id.imageView2,R.id.imageView3};
        // Only as many slots as there are entries are filled; with fewer than four, the remaining
        // views keep their layout content.
        for(int i=0;i<imageuri_list.length;i++){
            textView = findViewById(textViewId[i]);
            String result = results[i];
            try {
                JSONObject jsonObject = new JSONObject(result);
                String org_result = jsonObject.get("result").toString();
                // Drops the first and last characters of the array text, e.g. [{"name":"x"}]
                // becomes {"name":"x"}, which is then parsed as one object.
                String deal_result = org_result.substring(1, org_result.length() - 1);
                JSONObject resultObject = new JSONObject(deal_result);
                String name = resultObject.getString("name");
                textView.setText(name);
            }
            catch (JSONException e) {
                e.printStackTrace();
                System.out.println("Invalid JSON string");
            }

            imageView = findViewById(imageViewId[i]);
            imageView.setImageURI(Uri.parse(imageuri_list[i]));
        }

    }
    /**
     * Adds or replaces the entry for this URI. In a LinkedHashMap a replaced key keeps its old
     * position, so reopening an old result does not make it the newest.
     */
    protected static void change_history(String Uri,String result){
        history_list.put(Uri,result);
    }
    protected void divide_history() {
        // Entries come in the order they were added, so skipping all but four leaves the newest.
        // Keys and values are split from the same list, so imageuri_list[i] stays paired with
        // results[i].
        List<Map.Entry<String, String>> lastFourEntries = history_list.entrySet().stream()
                .skip(Math.max(0, history_list.size() - 4))
                .collect(Collectors.toList());
        imageuri_list = lastFourEntries.stream()
                .map(Map.Entry::getKey)
                .toArray(String[]::new);

        results = lastFourEntries.stream()
                .map(Map.Entry::getValue)
                .toArray(String[]::new);
    }
}
