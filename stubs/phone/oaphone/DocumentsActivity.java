/*
 * Part of the phone's stand-in (see Phone): the phone's file picker, the app that answers
 * ACTION_GET_CONTENT. It lists the files in the Download and Documents folders, built in code;
 * tapping one hands its file:// address back as the result. Leaving without a tap hands nothing.
 */
package oaphone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentsActivity extends Activity {

    static List<File> files() {
        List<File> out = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
            File[] found = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (found != null) {
                for (File f : found) {
                    if (f.isFile()) {
                        out.add(f);
                    }
                }
            }
        }
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> files = files();
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "选择文件（没有文件）" : "选择文件");
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files.get(position))));
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
