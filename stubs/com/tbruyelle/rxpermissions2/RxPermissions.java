// Stand-in for RxPermissions: asks for runtime permissions through a headless fragment, answers as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /**
     * This stub asks at call time, unlike the library, which waits for a subscription; each call
     * also adds its own fragment rather than reusing one.
     */
    public Observable<Boolean> b(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionsFragment fragment = new PermissionsFragment();
                Bundle args = new Bundle();
                args.putStringArray("permissions", permissions);
                fragment.setArguments(args);
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, "RxPermissions").commitAllowingStateLoss();
                return fragment.subject;
            }
        }
        return Observable.just(true);
    }

    public static class PermissionsFragment extends Fragment {

        final PublishSubject<Boolean> subject = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(getArguments().getStringArray("permissions"), 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
