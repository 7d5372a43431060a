/*
 * Lets subclasses request one runtime permission: when the system says a rationale should be
 * shown, an alert with the rationale appears first and the request goes out only when OK is
 * tapped; otherwise the request goes out at once. The result arrives in the activity's
 * onRequestPermissionsResult with the given requestCode.
 */
package com.garrebex.firetextphotoframe;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** Base activity that asks for a runtime permission, explaining why first when needed. */
public class PermissionBaseActivity extends AppCompatActivity {

    public void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing the dialog without tapping OK sends no request.
                            ActivityCompat.requestPermissions(PermissionBaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
