/*
 * Displays the picture at ImagePaths.savedPath and offers sharing or leaving; the static is read
 * on creation and again on each share, so a save must set it before this screen starts.
 */
package com.evmevex.duallovelyringphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the saved picture. Share sends it; Home finishes with result 2000 and Exit with 4000, which
 * TwoFrame's onActivityResult handles for request 2000.
 */
public class Share_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView image = findViewById(R.id.share_image);
        image.setImageBitmap(BitmapFactory.decodeFile(ImagePaths.savedPath));

        findViewById(R.id.btnShare).setOnClickListener(v -> {
            // The authority must equal the one the app's FileProvider is declared with, and the
            // provider only hands out files inside its configured paths.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(ImagePaths.savedPath));
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets whichever app is chosen read the content URI without holding any storage
            // permission of its own.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, "Share"));
        });
        findViewById(R.id.btnHome).setOnClickListener(v -> {
            setResult(2000);
            finish();
        });
        findViewById(R.id.btnExit).setOnClickListener(v -> {
            setResult(4000);
            finish();
        });
    }
}
