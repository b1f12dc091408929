package net.zaltanix.waterfallframes.cutpaste.util.utils;

import android.app.Application;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;

import net.zaltanix.waterfallframes.R;

public class ApplicationController extends Application {
    private static ApplicationController instance = null;

    public void onCreate() {
        super.onCreate();
        // The static instance is set before the image loader setup below, and it stays null until
        // onCreate has run.
        instance = this;
        com.a.a.c.g.a(getApplicationContext(), "UniversalImageLoader/Cache");
        d_2 options = new e_2().a(R.drawable.loader).a().b().a(com.a.a.b.a.e.EXACTLY).c();
        // 10485760 equals 10 × 1024 × 1024.
        f_2.b().a(new com.a.a.b.i(getApplicationContext()).a(5).b(4).a().a(new com.a.a.a.b.a.d()).a(new com.a.a.a.b.a.b(10485760)).a(new com.a.a.a.a.b.b()).a(options).b());
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
