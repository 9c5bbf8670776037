package com.galtario.zxxy.factory;

import com.galtario.zxxy.ui.main.ClassifyFragment;
import com.galtario.zxxy.ui.main.HomeFragment;
import com.galtario.zxxy.ui.main.MallFragment;
import com.galtario.zxxy.ui.main.MyFragment;

/**
 * Makes the four tab fragments of the main screen. Each call gives a new fragment, so a new main
 * screen never reuses a fragment of an old one.
 */
public class FragmentFactory {

    /**
     * Created once when the class loads. It holds no state, so all callers share it.
     */
    private static final FragmentFactory INSTANCE = new FragmentFactory();

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new fragment; callers that need the same one must keep it.
     */
    public HomeFragment getHomeFragment() {
        return new HomeFragment();
    }

    public ClassifyFragment getClassifyFragment() {
        return new ClassifyFragment();
    }

    public MallFragment getMallFragment() {
        return new MallFragment();
    }

    public MyFragment getMyFragment() {
        return new MyFragment();
    }
}
