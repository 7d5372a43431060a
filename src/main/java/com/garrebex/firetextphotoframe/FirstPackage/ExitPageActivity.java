package com.garrebex.firetextphotoframe.FirstPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.firetextphotoframe.R;

import java.util.ArrayList;

/**
 * The page the back key leads to from the home screen: more apps from the back list, and buttons
 * to leave the app or go back home.
 */
public class ExitPageActivity extends AppCompatActivity {

    ArrayList<AppItem> exitAppList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_page);

        // Without a fetched back list, the cached one is shown; it is null if none was saved.
        exitAppList = MainActivity.backAppList;
        // backAppList must not be null here, because isEmpty is called on it.
        if (exitAppList.isEmpty()) {
            exitAppList = MainActivity.loadAppList(this, MainActivity.backListKey);
        }

        GridView gridView = findViewById(R.id.gridExitApps);
        // AppAdapter shows nothing for a null list.
        gridView.setAdapter(new AppAdapter(this, exitAppList, false));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Every failure is swallowed here, including a null or unparsable link and no
                    // app that can open it.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(exitAppList.get(position).getLink()));
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and every activity below it in the task with the same
                // affinity.
                finishAffinity();
            }
        });

        findViewById(R.id.btnBackHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new home screen is started first, then this page is closed so the back key
                // does not return to it.
                startActivity(new Intent(ExitPageActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
