// Stands in for es.dmoral.toasty.MyToast (not served): plain android.widget.Toast on the application
// Context; the "Big" variants stay longer on screen.
package es.dmoral.toasty;

import android.widget.Toast;

import com.galtario.zxxy.base.MyApp;

/**
 * Context-free toasts for the whole app.
 */
public final class MyToast {

    private MyToast() {
    }

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void info(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void debug(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void success(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void error(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void successBig(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void errorBig(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void errorBig(int stringRes) {
        toast(MyApp.getApplication().getString(stringRes), Toast.LENGTH_LONG);
    }

    private static void toast(String text, int duration) {
        Toast.makeText(MyApp.getApplication(), text, duration).show();
    }
}
