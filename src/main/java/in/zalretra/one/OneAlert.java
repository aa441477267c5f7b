/*
 * Builds and immediately shows an alert dialog when constructed. The object keeps no fields, so it
 * serves only as a one-line way to pop up a dialog with one or two buttons.
 */
package in.zalretra.one;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class OneAlert {
    /**
     * isCancelable decides whether the back key or a tap outside closes the dialog; passing null
     * throws when it is unboxed.
     */
    public OneAlert(Context context, String title, String message,
                    Boolean isCancelable, String posButton, String negButton,
                    DialogInterface.OnClickListener posClick, DialogInterface.OnClickListener negClick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(posButton, posClick)
                .setNegativeButton(negButton, negClick)
                .create()
                .show();
    }

    /**
     * Single-button variant with no negative button.
     */
    public OneAlert(Context context, String title, String message,
                    Boolean isCancelable, String posButton,
                    DialogInterface.OnClickListener posClick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(posButton, posClick)
                .create()
                .show();
    }
}
