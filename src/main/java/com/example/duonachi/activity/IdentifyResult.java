/*
 * Shows a photo next to the recognition result for it and lets the user step through up to three
 * candidate dishes. onCreate reads the raw JSON and the image URI from the intent and records the
 * pair in History. set_final_result then turns each element of the JSON "result" array into
 * formatted text in final_results. The text view shows final_results[result_index], and the change
 * button moves result_index forward and wraps to 0.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.duonachi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyResult extends AppCompatActivity {
    private TextView Result_textView;
    private ImageView result_imageview;
    private Button BackButton;
    private Button IdentifyAgainButton;
    private Button ChangeResultButton;
    /**
     * Slot i holds the formatted text for array element i. Unfilled slots stay null, which the
     * change button treats as the end of the list.
     */
    private String[] final_results = new String[5];
    private int result_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_result);
        Intent intent = getIntent();
        String idt_result = intent.getStringExtra("result");
        String ImageUri = intent.getStringExtra("figureUri");
        Log.d("figureUri2",ImageUri);
        Uri uri = Uri.parse(ImageUri);

        // Recorded before parsing, so History keeps the raw JSON even if it fails to parse here.
        History.change_history(ImageUri,idt_result);

        set_final_result(idt_result);

        Result_textView = findViewById(R.id.Result_textView);
        Result_textView.setText(final_results[result_index]);
        Result_textView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Result_textView.setMovementMethod(new ScrollingMovementMethod());

        result_imageview = findViewById(R.id.result_imageview);
        result_imageview.setImageURI(uri);

        BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IdentifyResult.this,Mainpage.class);
                startActivity(intent);
            }
        });

        IdentifyAgainButton = findViewById(R.id.IdentifyAgainButton);
        IdentifyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IdentifyResult.this,Identify.class);
                startActivity(intent);
            }
        });

        ChangeResultButton = findViewById(R.id.ChangeResultButton);
        ChangeResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles through indexes 0 to 2. With five filled slots it shows 0, 1, 2, 0. With
                // only slots 0 and 1 filled it shows 0, 1, then finds slot 2 null and returns to
                // 0.
                if(final_results[result_index+1] == null){
                    result_index = 0;
                    Result_textView.setText(final_results[result_index]);
                }
                else if(result_index<2){
                    Result_textView.setText(final_results[++result_index]);
                }
                else{
                    result_index = 0;
                    Result_textView.setText(final_results[result_index]);
                }
            }
        });
    }
    private void set_final_result(String idt_result){
        try {
            JSONObject jsonObject = new JSONObject(idt_result);
            JSONArray resultArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = resultArray.getJSONObject(i);
                String name = resultObject.getString("name");
                // The marker name 非菜 overwrites slot 0 with just that name and ends the loop, so
                // later elements are ignored.
                if(name.equals("非菜"))
                {
                    final_results[0]=name;
                    break;
                }
                String calorie = resultObject.getString("calorie");
                String probability = resultObject.getString("probability");

                JSONObject baike_infoObject = resultObject.getJSONObject("baike_info");
                String description = baike_infoObject.getString("description");
                // Four labeled lines: name, calorie, probability and the baike_info description.
                String final_result = "菜品名称："+name+"\n卡路里："+calorie+"\n可信度："+probability+"\n菜品描述："+description;
                final_results[i]=final_result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("Invalid JSON string");
        }
    }
}
