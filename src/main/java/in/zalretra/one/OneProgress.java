package in.zalretra.one;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that stays up, and can't be cancelled, from show() until dismiss(). The
 * context must be able to host a dialog.
 */
public class OneProgress {
    ProgressDialog progressDialog;

    public OneProgress(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    public void show(){
        progressDialog.show();
    }

    public void dismiss(){
        progressDialog.dismiss();
    }
}
