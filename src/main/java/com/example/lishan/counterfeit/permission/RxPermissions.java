/*
 * Checks runtime permissions and asks for missing ones through an invisible fragment added to the
 * activity under tag RxPermissions. request returns Observable.just(true) when all are already
 * granted. Otherwise the fragment issues an Android permission request with a fresh code and
 * returns an AsyncSubject that emits one Boolean and completes when onRequestPermissionsResult
 * arrives. Requests made before the fragment is attached are queued and sent from onAttach.
 */
package com.example.lishan.counterfeit.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限: request(...) emits true when every permission is granted. Missing ones are asked
 * through a headless fragment.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // A single missing permission sends the whole set to the fragment, including ones already
        // granted; an empty array counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        return fragment().request(permissions);
    }

    private PermissionsFragment fragment() {
        if (fragment == null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // An existing fragment is looked up first, so several RxPermissions on one activity
            // share one fragment and its request codes.
            fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                // May run while a fragment is being created, so the add is only queued.
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    /**
     * Asks Android once attached, and answers each request from onRequestPermissionsResult. The
     * answer may come at once (Android refuses a second request while one is open), so it is kept
     * for a later subscriber.
     */
    public static class PermissionsFragment extends Fragment {

        /**
         * Keyed by request code; each entry is removed when its answer arrives.
         */
        private final Map<Integer, AsyncSubject<Boolean>> subjects = new HashMap<>();
        /**
         * Requests made before attach, keyed by code; cleared once sent from onAttach.
         */
        private final Map<Integer, String[]> waiting = new HashMap<>();
        private int nextCode = 1;

        Observable<Boolean> request(String[] permissions) {
            // Codes count up from 1 per fragment instance; support fragments only accept request
            // codes that fit in the lower 16 bits.
            int code = nextCode++;
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            subjects.put(code, subject);
            // A support fragment cannot call requestPermissions before it is attached, so the
            // request waits in waiting.
            if (isAdded()) {
                requestPermissions(permissions, code);
            } else {
                waiting.put(code, permissions);
            }
            // AsyncSubject replays its last value to subscribers that arrive after completion, so
            // an answer that comes before anyone subscribes is not lost.
            return subject;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            for (Map.Entry<Integer, String[]> entry : waiting.entrySet()) {
                requestPermissions(entry.getValue(), entry.getKey());
            }
            waiting.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            AsyncSubject<Boolean> subject = subjects.remove(requestCode);
            if (subject == null) {
                return;
            }
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
