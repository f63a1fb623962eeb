/*
 * Lets the user pick a gallery image or take a camera photo, shows a preview, and sends the
 * picture for dish recognition on a background thread. onActivityResult stores the chosen URI in
 * figureUri. identify then reads that picture, fetches an access token and posts the Base64 image
 * to the dish endpoint, making both calls through post. The reply, or a JSON error built from an
 * exception, reaches show_answer on the main thread, which opens IdentifyResult or shows a toast.
 */
package com.example.duonachi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.duonachi.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Takes a picture from the album or the camera and sends it to the dish-recognition API. An answer
 * with a "result" array opens IdentifyResult with the picture's URI and the raw JSON.
 * The API's address and key pair come from the system properties duonachi.api,
 * duonachi.api_key and duonachi.secret_key.
 */
public class Identify extends AppCompatActivity {
    /**
     * onActivityResult checks only for CHOOSE_PHOTO and treats any other request code as a camera
     * result.
     */
    private static final int CHOOSE_PHOTO = 1;
    private static final int TAKE_PHOTO = 2;
    private ImageView figure_ready_imageview;
    private Button PhotoIdentifyButton;
    private Button TakePhotoButton;
    private Button StartIdentifyButton;
    private Button BackButton;
    /**
     * The picture to send; null until one is chosen or taken.
     */
    private Uri figureUri;
    /**
     * The camera writes here; it becomes figureUri only once the photo is taken.
     */
    private Uri photoUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);

        figure_ready_imageview = findViewById(R.id.figure_ready_imageview);

        PhotoIdentifyButton = findViewById(R.id.PhotoIdentifyButton);
        PhotoIdentifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent,CHOOSE_PHOTO);
            }
        });

        TakePhotoButton = findViewById(R.id.TakePhotoButton);
        TakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each capture gets a timestamped file in private app storage. The camera app can
                // write to it only through this FileProvider URI, whose authority must match the
                // declared provider, and through the write grant added below.
                File photo = new File(getFilesDir(),"photo_"+System.currentTimeMillis()+".jpg");
                // Kept in a field because the camera's result may carry no data; onActivityResult
                // promotes it to figureUri only on success.
                photoUri = FileProvider.getUriForFile(Identify.this,"com.example.duonachi.fileprovider",photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent,TAKE_PHOTO);
            }
        });

        StartIdentifyButton = findViewById(R.id.StartIdentifyButton);
        StartIdentifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(figureUri == null){
                    Toast.makeText(Identify.this,"请先选择或拍摄一张图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pins the picture chosen at click time, so a later pick cannot change what this
                // request sends.
                final Uri uri = figureUri;
                // Android forbids network calls on the main thread. Each click starts its own
                // thread, so repeated clicks send parallel requests.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        identify(uri);
                    }
                }).start();
            }
        });

        BackButton = findViewById(R.id.BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Identify.this,Mainpage.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture keeps the previous picture and preview.
        if(resultCode != RESULT_OK){
            return;
        }
        figureUri = requestCode == CHOOSE_PHOTO ? data.getData() : photoUri;
        figure_ready_imageview.setImageURI(figureUri);
    }

    /**
     * Runs off the main thread: gets an access token, sends the picture and hands the answer back
     * to the main thread.
     */
    private void identify(final Uri uri){
        String answer;
        try {
            String api = System.getProperty("duonachi.api","https://aip.baidubce.com");
            // The Base64 text is URL-encoded below because its '+' would otherwise decode as a
            // space in the form body.
            String image = Base64.encodeToString(read_all(getContentResolver().openInputStream(uri)),Base64.NO_WRAP);
            JSONObject token = new JSONObject(post(api+"/oauth/2.0/token","grant_type=client_credentials&client_id="
                    +URLEncoder.encode(System.getProperty("duonachi.api_key",""),"UTF-8")
                    +"&client_secret="+URLEncoder.encode(System.getProperty("duonachi.secret_key",""),"UTF-8")));
            // optString gives an empty token when the token reply has none, as with a rejected
            // key. The dish call still goes out, and its error reply becomes the answer.
            answer = post(api+"/rest/2.0/image-classify/v2/dish?access_token="+token.optString("access_token"),
                    "image="+URLEncoder.encode(image,"UTF-8")+"&baike_num=5");
        } catch (IOException | JSONException e) {
            // Failures take the service's error_msg shape so that show_answer has a single path;
            // quote escapes the exception text.
            answer = "{\"error_msg\":"+JSONObject.quote(e.toString())+"}";
        }
        final String result = answer;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show_answer(uri,result);
            }
        });
    }

    private void show_answer(Uri uri,String result){
        String message = result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A result key alone means success; the raw JSON is passed on unparsed for
            // IdentifyResult to read.
            if(jsonObject.has("result")){
                Intent intent = new Intent(Identify.this,IdentifyResult.class);
                intent.putExtra("figureUri",uri.toString());
                intent.putExtra("result",result);
                startActivity(intent);
                return;
            }
            // Without an error_msg the whole JSON is shown; text that is not JSON falls to the
            // catch and is toasted as received.
            message = jsonObject.optString("error_msg",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(Identify.this,message,Toast.LENGTH_LONG).show();
    }

    /**
     * getInputStream throws an IOException on HTTP error statuses, which identify turns into an
     * error message.
     */
    private static String post(String address,String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return new String(read_all(connection.getInputStream()),"UTF-8");
    }

    private static byte[] read_all(InputStream in) throws IOException {
        // This closes the stream it is given, so callers hand it over; an empty stream yields an
        // empty array.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for(int n = input.read(buffer); n != -1; n = input.read(buffer)){
                out.write(buffer,0,n);
            }
            return out.toByteArray();
        }
    }
}
