package com.dorvitix.gifzzq.base;

import android.support.v4.app.Fragment;

/**
 * 碎片的基类
 */
public class Basefragment extends Fragment {
}
