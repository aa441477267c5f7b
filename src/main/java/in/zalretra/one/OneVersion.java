package in.zalretra.one;

import android.content.Context;
import android.content.pm.PackageManager;

public class OneVersion {
    /**
     * The versionName of the app's own package, as the package manager has it; "" if the
     * package can't be found.
     */
    public static String Check(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
