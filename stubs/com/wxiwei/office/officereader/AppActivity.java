// Stand-in for the office viewer, outside code that is not served here: it shows the file's name
// and its text, read as it is from a text file and through Apache POI's text extractor from Word,
// Excel and PowerPoint files; no page is laid out (see README).
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("filePath"));

        TextView name = new TextView(this);
        name.setText(file.getName());
        name.setTextSize(20);
        TextView text = new TextView(this);
        text.setText(readText(file));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        layout.addView(name);
        layout.addView(scroll);
        setContentView(layout);
    }

    private static String readText(File file) {
        try {
            if (file.getName().toLowerCase().endsWith(".txt")) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            try (POITextExtractor extractor = ExtractorFactory.createExtractor(file)) {
                return extractor.getText();
            }
        } catch (Exception e) {
            return "Cannot read this file: " + e;
        }
    }
}
