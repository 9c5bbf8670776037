package com.galtario.zxxy.my;

import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.utils.SPUtils;

import java.time.Duration;

import rx.Observable;

/** Steps shared by the "My" area tests: the app's own API client for test data, rows and texts. */
final class MySupport {

    private MySupport() {
    }

    static <T> T call(Observable<T> request) {
        // Blocks until the request ends. single() throws on an error, on no item or on more than
        // one item.
        return request.toBlocking().single();
    }

    /** Logs the user in on another device through the API, which ends the app's login (its token). */
    static void loginElsewhere(String phone) {
        // The code must be sent before it can be read back from the server.
        call(api().sendCode(phone));
        call(api().codeLogin(phone, server().lastSmsCode(phone)));
    }

    /** Runs a gesture, then lets its animations play out and its requests land (the clock moves on). */
    static void drive(Runnable gesture) {
        gesture.run();
        // Fifteen steps of 100 ms move the main looper 1.5 s in all, settling after each so that
        // requests started during one step land.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** The laid-out row view at this adapter position. */
    static View row(RecyclerView list, int position) {
        // Measures and lays out at 1080 by 5000 px so rows get bound. A position whose row falls
        // outside that height has no view holder, and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
