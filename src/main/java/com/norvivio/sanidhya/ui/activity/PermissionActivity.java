/*
 * Asks for the storage permission MainActivity needs and returns to MainActivity once it is
 * granted. A denial says so and stays on this screen.
 */
package com.norvivio.sanidhya.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvivio.sanidhya.R;

import es.dmoral.toasty.Toasty;

public class PermissionActivity extends AppCompatActivity {
    public static final int RC_STORAGE = 100;

    AppCompatButton btnAllow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated even when the permission is already granted. In that case the
        // activity finishes right after.
        setContentView(R.layout.activity_permission);
        // The permission is checked on each launch, so once it is granted this screen goes
        // straight on to MainActivity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openMain();
            return;
        }
        btnAllow = findViewById(R.id.btnAllow);
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system dialog reports its result to onRequestPermissionsResult under
                // RC_STORAGE.
                ActivityCompat.requestPermissions(PermissionActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_STORAGE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_STORAGE) {
            // grantResults can be empty when the request is interrupted. That case is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMain();
            } else {
                Toasty.error(this, "Storage permission denied, Please allow it to continue", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    private void openMain() {
        startActivity(new Intent(PermissionActivity.this, MainActivity.class));
        // Called right after startActivity, so the custom enter and exit animations apply to this
        // switch.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        // Finishing keeps this screen out of the back stack behind MainActivity.
        finish();
    }
}
