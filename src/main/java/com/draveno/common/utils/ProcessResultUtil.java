/*
 * Asks for runtime permissions on behalf of an activity. requestPermissions drops those already
 * granted and, if any remain, attaches a headless PermissionFragment that carries them and the
 * callback. The fragment asks the system in onCreate, reports the combined result in
 * onRequestPermissionsResult, then removes itself.
 */
package com.draveno.common.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draveno.common.interfaces.CommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限。已经全部授予时直接回调 true，否则通过一个无界面的 Fragment 申请缺少的权限，
 * 全部授予才回调 true。
 */
public class ProcessResultUtil {
    private static final String TAG = "ProcessResultUtil";
    private final FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Answered synchronously with no fragment; an empty permissions array also ends here.
            callback.callback(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mCallback = callback;
        // commitNow attaches the fragment at once, so its onCreate runs during this call; allowing
        // state loss lets the commit go through even after the activity has saved its state.
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private String[] mPermissions;
        private CommonCallback<Boolean> mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                requestPermissions(mPermissions, 1);
                // Cleared so that a second onCreate on the same instance does not ask again.
                mPermissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false for an empty result array, so the answer is true only when there is at
            // least one result and every one is granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mCallback != null) {
                mCallback.callback(granted);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
