package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;

import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.permission.FPermissions;
import com.galrelor.permission.callback.FDocPermCallback;
import com.galrelor.permission.callback.FPermissionCallback;
import com.galrelor.utils.PermissionHelper;

import java.io.File;
import java.util.List;

/**
 * Invisible screen that asks for runtime permissions, or for access to a file's folder, and hands
 * the answer to the waiting callback before it finishes.
 */
public class EjPermissionActivity extends Activity implements FPermissionCallback {

    private static final int REQUEST_CODE_PERMISSION = 0x101;
    private static final int REQUEST_CODE_SETTING = 0x102;
    private static final int REQUEST_CODE_DOC = 0x103;

    private static final String KEY_PERMISSIONS = "key_permissions";
    private static final String KEY_FILE_PATH = "key_file_path";

    /**
     * Callbacks are not parcelable, so the one request in progress keeps them here.
     */
    private static RequestPermissionCallback sCallback;
    private static FDocPermCallback sDocCallback;

    private String[] mPermissions;
    private String mFilePath;

    public static void startAction(Context context, String[] permissions, RequestPermissionCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, EjPermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActionOfDocPerm(Context context, String filePath, FDocPermCallback callback) {
        sDocCallback = callback;
        Intent intent = new Intent(context, EjPermissionActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        mFilePath = getIntent().getStringExtra(KEY_FILE_PATH);
        if (mFilePath != null) {
            // The user picks the folder that holds the file and grants access to it.
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_DOC);
        } else {
            FPermissions.requestPermissions(this, mPermissions, REQUEST_CODE_PERMISSION, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Nothing to do here: FPermissions always follows with onPermissionsDenied, which finishes.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
    }

    /**
     * A permission the system will not ask for again leads to the settings dialog; otherwise the
     * result is handed on at once.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        if (FPermissions.somePermissionPermanentlyDenied(this, permissions)) {
            PermissionHelper.showPermissionDialog(this, mPermissions, REQUEST_CODE_SETTING, this::finishWithResult);
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            // Back from the settings page: the permissions are checked again.
            finishWithResult();
        } else if (requestCode == REQUEST_CODE_DOC) {
            finishWithDocResult(resultCode == RESULT_OK && data != null ? data.getData() : null);
        }
    }

    private void finishWithResult() {
        RequestPermissionCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onResult(FPermissions.getGrantedPermissions(this, mPermissions),
                    FPermissions.getDeniedPermissions(this, mPermissions));
        }
        finish();
    }

    /**
     * Hands on the file's Uri inside the granted folder, or null when access was refused or the
     * folder does not hold the file.
     */
    private void finishWithDocResult(Uri treeUri) {
        Uri fileUri = null;
        if (treeUri != null) {
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            DocumentFile folder = DocumentFile.fromTreeUri(this, treeUri);
            DocumentFile file = folder == null ? null : folder.findFile(new File(mFilePath).getName());
            if (file != null) {
                fileUri = file.getUri();
            }
        }
        FDocPermCallback callback = sDocCallback;
        sDocCallback = null;
        if (callback != null) {
            callback.onDocPermResult(fileUri);
        }
        finish();
    }
}
