/*
 * Shows a short toast with the given text as soon as it is constructed.
 */
package in.zalretra.one;

import android.content.Context;
import android.widget.Toast;

public class OneToast {
    public OneToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
