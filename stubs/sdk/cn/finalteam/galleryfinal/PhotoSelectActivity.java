/* Part of the GalleryFinal stand-in (no GalleryFinal class of this name), also used by the RxGalleryFinal
 * stand-in: the picker screen, built in code. It lists the image files in the device's pictures folder
 * (Environment DIRECTORY_PICTURES, subfolders included, newest first); tap one, then 确定 hands its path
 * to the pending request's listener. Leaving without 确定 hands nothing. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    /** Hears the chosen image's path. */
    public interface Listener {
        void onPicked(String path);
    }

    private static Listener pending;

    /** Opens the picker; the listener hears the choice (one request at a time: a new one replaces it). */
    public static void open(Context context, String title, Listener listener) {
        pending = listener;
        Intent intent = new Intent(context, PhotoSelectActivity.class).putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static List<File> images() {
        List<File> out = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), out);
        Collections.sort(out, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)$")) out.add(f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> files = images();
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setPadding(24, 24, 24, 24);
        root.addView(empty);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chosen = list.getCheckedItemPosition();
                if (chosen == ListView.INVALID_POSITION) return;
                Listener l = pending;
                pending = null;
                finish();
                if (l != null) l.onPicked(files.get(chosen).getAbsolutePath());
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
